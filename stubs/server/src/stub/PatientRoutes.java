package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

/**
 * Part of the backend stand-in (see StandInServer): patients (catalog/api.md §3, §12.1). Table "users" holds
 * the platform's patients, "doctorUsers" the doctor-patient links (request 1 = asked by the doctor, 2 = by
 * the patient; state 1 = asking, 2 = added, 3 = refused), "medicalRecords" one record per patient and doctor,
 * whose images are the medicalRecords uploads (BL_ record images, FZ_ auxiliary exams).
 * A patient's QR code holds dxyy://api.example/qrCode/userInfo?userId=N.
 */
class PatientRoutes {
    static void register() {
        StandInServer.post("/doctor/doctorUser/doctorUserList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.table("doctorUsers")) {
                JsonObject link = e.getAsJsonObject();
                if (mine(r, link) && Store.str(link, "state").equals("2")) {
                    JsonObject u = user(Store.str(link, "userId"));
                    JsonObject bean = copy(u, "trueName", "mobile", "gender", "thumbnailIcon", "latitude", "longitude", "imToken", "imUserId");
                    bean.addProperty("userId", Integer.parseInt(Store.str(u, "userId")));
                    bean.addProperty("birthday", Long.parseLong(Store.str(u, "birthday")));
                    bean.addProperty("age", String.valueOf(age(u)));
                    list.add(bean);
                }
            }
            return list;
        });

        StandInServer.post("/doctor/doctorUser/doctorUserDel", r -> {
            JsonObject link = link(r, r.need("userId"));
            if (link == null || !Store.str(link, "state").equals("2")) {
                throw new Reply("400", "该患者不在您的患者列表中");
            }
            Store.table("doctorUsers").remove(link);
            return Reply.ok(null, "删除成功");
        });

        StandInServer.post("/doctor/doctorUser/doctorAddNewUser", r -> {
            if (Store.find("users", "mobile", r.need("mobile")) != null) {
                throw new Reply("400", "该手机号的患者已存在，请搜索添加");
            }
            JsonObject u = new JsonObject();
            u.addProperty("userId", Store.nextId("users", "userId"));
            u.addProperty("trueName", r.need("name"));
            u.addProperty("mobile", r.get("mobile"));
            u.addProperty("gender", r.need("gender"));
            u.addProperty("birthday", String.valueOf(Long.parseLong(r.need("birthday"))));
            for (String k : new String[] {"thumbnailIcon", "latitude", "longitude", "imToken", "imUserId"}) {
                u.addProperty(k, "");
            }
            Store.table("users").add(u);
            addLink(r, Store.str(u, "userId"), "1", "2");
            return Integer.parseInt(Store.str(u, "userId"));
        });

        // details of the record the doctor keeps for the patient; medicalRecordsId "0" when there is none yet
        StandInServer.post("/user/userProfile/userMedicalRecordsDetails", r -> {
            JsonObject u = user(r.need("userId"));
            JsonObject rec = record(u, r.need("startDoctorId"));
            JsonObject bean = rec == null ? new JsonObject() : copy(rec, "medicalRecordsId", "symptoms", "primaryDiagnosis");
            if (rec == null) {
                bean.addProperty("medicalRecordsId", "0");
            }
            bean.addProperty("userId", Store.str(u, "userId"));
            bean.addProperty("name", Store.str(u, "trueName"));
            bean.addProperty("gender", Store.str(u, "gender"));
            bean.addProperty("age", String.valueOf(age(u)));
            bean.addProperty("mobile", Store.str(u, "mobile"));
            bean.add("medicalImagess", ImageRoutes.images("medicalRecords", Store.str(bean, "medicalRecordsId"), "BL_"));
            bean.add("auxiliaryImages", ImageRoutes.images("medicalRecords", Store.str(bean, "medicalRecordsId"), "FZ_"));
            return bean;
        });

        StandInServer.post("/user/userProfile/userMedicalRecordsAddUpdate", r -> {
            JsonObject u = user(r.need("userId"));
            JsonObject rec = record(u, r.need("startDoctorId"));
            String id = r.get("medicalRecordsId");
            if (id != null && (rec == null || !Store.str(rec, "medicalRecordsId").equals(id))) {
                throw new Reply("400", "病历不存在");
            } else if (rec == null) {
                rec = new JsonObject();
                rec.addProperty("medicalRecordsId", Store.nextId("medicalRecords", "medicalRecordsId"));
                rec.addProperty("userId", Store.str(u, "userId"));
                rec.addProperty("startDoctorId", r.get("startDoctorId"));
                Store.table("medicalRecords").add(rec);
            }
            rec.addProperty("symptoms", r.get("symptoms"));
            rec.addProperty("primaryDiagnosis", r.get("primaryDiagnosis"));
            return Reply.ok(copy(rec, "medicalRecordsId", "userId", "symptoms", "primaryDiagnosis"), "保存成功");
        });

        // every link of the doctor, as QrNewPatientBeans
        StandInServer.post("/qrCode/doctorUserList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.table("doctorUsers")) {
                JsonObject link = e.getAsJsonObject();
                if (mine(r, link)) {
                    JsonObject bean = copy(user(Store.str(link, "userId")), "trueName", "mobile", "thumbnailIcon");
                    for (String k : new String[] {"doctorUserId", "request", "state"}) {
                        bean.addProperty(k, Integer.parseInt(Store.str(link, k)));
                    }
                    list.add(bean);
                }
            }
            return list;
        });

        StandInServer.post("/qrCode/updateState", r -> {
            JsonObject link = Store.find("doctorUsers", "doctorUserId", r.need("doctorUserId"));
            String state = r.need("state");
            if (link == null || !mine(r, link)) {
                throw new Reply("400", "该申请不存在");
            } else if (!Store.str(link, "state").equals("1") || !state.matches("[23]")) {
                throw new Reply("400", "该申请已处理");
            }
            link.addProperty("state", state);
            return Reply.ok(null, state.equals("2") ? "已添加该患者" : "已拒绝该患者");
        });

        // the doctor adds a scanned or found patient: the link is made (or a refused/pending one accepted)
        StandInServer.post("/qrCode/doctorUserApplyAdd", r -> {
            String userId = Store.str(user(r.need("userId")), "userId");
            JsonObject link = link(r, userId);
            if (link == null) {
                addLink(r, userId, r.need("request"), "2");
            } else if (Store.str(link, "state").equals("2")) {
                throw new Reply("400", "您已添加该患者");
            } else {
                link.addProperty("state", "2");
            }
            return Reply.ok(null, "添加成功");
        });

        // the path patient QR codes carry (catalog/api.md §12.1): the patient as QrPatientBean, state "1" if already added
        StandInServer.post("/qrCode/userInfo", r -> {
            JsonObject u = user(r.need("userId"));
            JsonObject bean = copy(u, "trueName", "mobile", "gender", "birthday", "thumbnailIcon", "nowDisease", "pastDisease",
                    "personalDisease", "familyDisease");
            bean.addProperty("userId", Integer.parseInt(Store.str(u, "userId")));
            JsonObject link = link(r, Store.str(u, "userId"));
            bean.addProperty("state", link != null && Store.str(link, "state").equals("2") ? "1" : "0");
            return bean;
        });

        // patients found by part of their name or mobile, as ExistsPatientBeans, leaving out those already added
        StandInServer.post("/doctor/doctorUser/searchUser", r -> {
            String info = r.need("info").trim();
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.table("users")) {
                JsonObject u = e.getAsJsonObject();
                JsonObject link = link(r, Store.str(u, "userId"));
                if ((Store.str(u, "trueName").contains(info) || Store.str(u, "mobile").contains(info))
                        && (link == null || !Store.str(link, "state").equals("2"))) {
                    JsonObject bean = copy(u, "trueName", "mobile", "birthday");
                    bean.addProperty("userId", Integer.parseInt(Store.str(u, "userId")));
                    bean.addProperty("gender", Integer.parseInt(Store.str(u, "gender")));
                    list.add(bean);
                }
            }
            return list;
        });
    }

    static JsonObject user(String userId) throws Reply {
        JsonObject u = Store.find("users", "userId", userId);
        if (u == null) {
            throw new Reply("400", "该患者不存在");
        }
        return u;
    }

    static boolean mine(Request r, JsonObject link) {
        return Store.str(link, "doctorId").equals(Store.str(r.doctor, "doctorId"));
    }

    /** The logged-in doctor's link to the patient, or null. */
    static JsonObject link(Request r, String userId) {
        for (JsonElement e : Store.table("doctorUsers")) {
            if (mine(r, e.getAsJsonObject()) && Store.str(e.getAsJsonObject(), "userId").equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static void addLink(Request r, String userId, String request, String state) {
        JsonObject link = new JsonObject();
        link.addProperty("doctorUserId", Store.nextId("doctorUsers", "doctorUserId"));
        link.addProperty("doctorId", Store.str(r.doctor, "doctorId"));
        link.addProperty("userId", userId);
        link.addProperty("request", request);
        link.addProperty("state", state);
        Store.table("doctorUsers").add(link);
    }

    /** The record the doctor keeps for the patient, or null. */
    static JsonObject record(JsonObject u, String doctorId) {
        for (JsonElement e : Store.table("medicalRecords")) {
            JsonObject rec = e.getAsJsonObject();
            if (Store.str(rec, "userId").equals(Store.str(u, "userId")) && Store.str(rec, "startDoctorId").equals(doctorId)) {
                return rec;
            }
        }
        return null;
    }

    static JsonObject copy(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String k : fields) {
            to.addProperty(k, Store.str(from, k));
        }
        return to;
    }

    /** Whole years from the birthday (ms) to now. */
    static int age(JsonObject u) {
        Calendar born = Calendar.getInstance(), now = Calendar.getInstance();
        born.setTimeInMillis(Long.parseLong(Store.str(u, "birthday")));
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) - born.get(Calendar.MONTH);
        return month < 0 || month == 0 && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH) ? age - 1 : age;
    }
}
