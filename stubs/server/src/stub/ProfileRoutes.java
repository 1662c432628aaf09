package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see StandInServer): the doctor's own profile (catalog/api.md §2.1-2.8; honours
 * of any doctor), hospitals and the profile's department tree (§8.3, 8.5-8.7), invitations (§10.3, §12.2) and
 * share articles (§7.5). Profile fields live on the
 * doctor records (table "doctors"); ids sent by doctorUpdateInfo are resolved to the names the app shows.
 */
class ProfileRoutes {
    /** doctorUpdateInfo fields stored as sent (EditPersonInfo, Setting, Charge). */
    static final String[] PLAIN = {"trueName", "gender", "birthday", "address", "isUserChat", "triagePrice", "visitPrice",
            "directPrice", "showTriagePrice", "showVisitPrice", "showDirectPrice"};

    static void register() {
        StandInServer.post("/doctor/doctorProfile/doctorInfo", r -> pick(doctor(r), "birthday", "departmentsName",
                "directPrice", "doctorRole", "gender", "hospitalName", "mobile", "positionalTitlesName", "showDirectPrice",
                "showTriagePrice", "showVisitPrice", "status", "thumbnailIcon", "triagePrice", "trueName", "visitPrice"));

        StandInServer.post("/doctor/doctorProfile/doctorUpdateInfo", r -> {
            for (String f : PLAIN) {
                if (r.get(f) != null) {
                    r.doctor.addProperty(f, r.get(f));
                }
            }
            if (r.get("hospitalId") != null) {
                bind(r, "hospitalId", "hospitalName", Store.find("hospitals", "hospitalId", r.get("hospitalId")), "医院");
            }
            if (r.get("positionalTitlesId") != null) {
                bind(r, "positionalTitlesId", "positionalTitlesName",
                        Store.find("titles", "positionaltitlesId", r.get("positionalTitlesId")), "职称");
            }
            if (r.get("departmentsId") != null) {
                bind(r, "departmentsId", "departmentsName", department(Store.table("departmentTree"), r.get("departmentsId")), "科室");
            }
            // the online consultation switch (SettingActivity) shows this message
            return Reply.ok(null, r.get("isUserChat") == null ? "修改成功" : "1".equals(r.get("isUserChat")) ? "已开启在线咨询" : "已关闭在线咨询");
        });

        // two parts named "file": the full picture, then the thumbnail
        StandInServer.post("/doctor/doctorProfile/doctorIcon", r -> {
            if (r.files.isEmpty()) {
                throw new Reply("400", "没有上传文件");
            }
            Request.Part full = r.files.get(0), thumb = r.files.get(r.files.size() - 1);
            r.doctor.addProperty("userIcon", Store.saveFile(full.filename, full.data));
            r.doctor.addProperty("thumbnailIcon", Store.saveFile(thumb.filename, thumb.data));
            JsonObject data = new JsonObject();
            data.addProperty("doctorIcon", Store.str(r.doctor, "userIcon"));
            data.addProperty("thumbnailIcon", Store.str(r.doctor, "thumbnailIcon"));
            return data;
        });

        StandInServer.post("/qrCode/doctorUserInfo", r -> {
            JsonObject qr = pick(doctor(r), "trueName", "thumbnailIcon", "departmentsName", "positionalTitlesName", "hospitalName");
            qr.addProperty("url", "http://service.example/qrCode/doctorCard?doctorId=" + r.need("doctorId"));
            return qr;
        });

        StandInServer.post("/doctor/doctorProfile/honorsInfo", r -> {
            JsonObject honor = Store.find("honors", "doctorId", r.need("doctorId"));
            return honor != null ? honor : pick(new JsonObject(), "creatTime", "doctorId", "experience", "honorId",
                    "honorResults", "reasons", "skilled");
        });

        StandInServer.post("/doctor/doctorProfile/honorsAddUpdate", r -> {
            JsonObject honor = Store.find("honors", "doctorId", Store.str(r.doctor, "doctorId"));
            if (r.get("honorId") != null && (honor == null || !Store.str(honor, "honorId").equals(r.get("honorId")))) {
                throw new Reply("400", "荣誉资料不存在");
            }
            if (honor == null) {
                honor = new JsonObject();
                honor.addProperty("honorId", Store.nextId("honors", "honorId"));
                honor.addProperty("doctorId", Store.str(r.doctor, "doctorId"));
                honor.addProperty("creatTime", String.valueOf(System.currentTimeMillis()));
                Store.table("honors").add(honor);
            }
            for (String f : new String[] {"reasons", "experience", "skilled", "honorResults"}) {
                honor.addProperty(f, r.get(f));
            }
            return honor;
        });

        // a new application; its pictures arrive by /image/upload (feature certificate, sessionId = certificateId)
        StandInServer.post("/doctor/doctorProfile/doctorCertificate", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("certificateId", Store.nextId("certificates", "certificateId"));
            c.addProperty("doctorId", Store.str(r.doctor, "doctorId"));
            c.addProperty("creatTime", String.valueOf(System.currentTimeMillis()));
            Store.table("certificates").add(c);
            return c;
        });

        // the pictures of the doctor's latest application
        StandInServer.post("/doctor/doctorProfile/getDoctorCertificate", r -> {
            String id = "";
            for (JsonElement e : Store.table("certificates")) {
                if (Store.str(e.getAsJsonObject(), "doctorId").equals(r.need("doctorId"))) {
                    id = Store.str(e.getAsJsonObject(), "certificateId");
                }
            }
            return ImageRoutes.images("certificate", id, "");
        });

        StandInServer.post("/user/userFind/departmentsProfile", r -> Store.table("departmentTree"));

        StandInServer.post("/user/userFind/hospitalProfile", r -> hospitals("areaId", r.need("areaId")));
        StandInServer.post("/user/userFind/findHospitalByName", r -> hospitals("name", r.need("name")));

        StandInServer.post("/user/userFind/addHospital", r -> {
            JsonObject h = new JsonObject();
            h.addProperty("hospitalId", Integer.parseInt(Store.nextId("hospitals", "hospitalId")));
            h.addProperty("name", r.need("name").trim());
            for (String f : new String[] {"provinceId", "cityId", "areaId"}) {
                h.addProperty(f, r.need(f));
            }
            Store.table("hospitals").add(h);
            return h;
        });

        // page of 10 people the member invited in one role (1 doctors, 2 users), with the member's code and counts
        StandInServer.post("/membershipProfile/getinviteCode", r -> {
            String member = r.need("MembershipId"), role = r.need("accountRole");
            JsonObject code = Store.find("inviteCodes", "membershipId", member);
            String inviteCode = code == null ? "" : Store.str(code, "inviteCode");
            int page = Integer.parseInt(r.need("pageNum")), doctors = 0, users = 0;
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.table("invites")) {
                JsonObject i = e.getAsJsonObject();
                if (!inviteCode.isEmpty() && Store.str(i, "inviterCode").equals(inviteCode)) {
                    boolean doctor = Store.str(i, "accountRole").equals("1");
                    int index = doctor ? doctors++ : users++;  // its place in its role's list
                    if (Store.str(i, "accountRole").equals(role) && index >= (page - 1) * 10 && index < page * 10) {
                        list.add(pick(i, "mobile", "trueName", "inviteTime"));
                    }
                }
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("inviteCode", inviteCode);
            bean.addProperty("doctors", String.valueOf(doctors));
            bean.addProperty("users", String.valueOf(users));
            bean.add("list", list);
            return bean;
        });

        // a scanned invite QR: the scanning doctor (membershipId) joins the inviter's list once
        StandInServer.post("/membershipProfile/inviteCode", r -> {
            JsonObject code = Store.find("inviteCodes", "inviteCode", r.need("inviterCode"));
            JsonObject who = Store.find("doctors", "membershipId", r.need("membershipId"));
            if (code == null || who == null) {
                throw new Reply("400", "邀请码无效");
            } else if (Store.find("invites", "membershipId", r.get("membershipId")) != null) {
                throw new Reply("302", "该用户已经被邀请");
            }
            JsonObject i = pick(who, "membershipId", "mobile", "trueName");
            i.addProperty("inviterCode", r.get("inviterCode"));
            i.addProperty("accountRole", "1");
            i.addProperty("inviteTime", String.valueOf(System.currentTimeMillis()));
            Store.table("invites").add(i);
            return Reply.ok(null, "邀请成功");
        });

        StandInServer.post("/cms/weChatShareList", r -> Store.table("shares"));
    }

    /** The doctor named by the doctorId parameter. */
    static JsonObject doctor(Request r) throws Reply {
        JsonObject d = Store.find("doctors", "doctorId", r.need("doctorId"));
        if (d == null) {
            throw new Reply("400", "医生不存在");
        }
        return d;
    }

    /** The fields as text ("" when absent). */
    static JsonObject pick(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            o.addProperty(f, Store.str(from, f));
        }
        return o;
    }

    /** Stores the sent id and the name of the record it names on the logged-in doctor. */
    static void bind(Request r, String idField, String nameField, JsonObject named, String what) throws Reply {
        if (named == null) {
            throw new Reply("400", what + "不存在");
        }
        r.doctor.addProperty(idField, r.get(idField));
        r.doctor.addProperty(nameField, Store.str(named, "name"));
    }

    /** The department of the tree (a top level or one of its children) with that id, or null. */
    static JsonObject department(JsonArray tree, String id) {
        for (JsonElement e : tree) {
            JsonObject d = e.getAsJsonObject();
            JsonObject found = Store.str(d, "departmentsId").equals(id) ? d : department(d.getAsJsonArray("list"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** HospitalBeans {hospitalId, name} whose area is the value (field areaId) or whose name contains it (field name). */
    static JsonArray hospitals(String field, String value) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.table("hospitals")) {
            JsonObject h = e.getAsJsonObject();
            if (field.equals("areaId") ? Store.str(h, field).equals(value) : Store.str(h, field).contains(value)) {
                JsonObject bean = new JsonObject();
                bean.add("hospitalId", h.get("hospitalId"));
                bean.add("name", h.get("name"));
                list.add(bean);
            }
        }
        return list;
    }
}
