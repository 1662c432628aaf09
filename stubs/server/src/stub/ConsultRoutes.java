package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the backend stand-in (see StandInServer): consultations and evaluations (catalog/api.md §4.1-4.3,
 * §6, and the endpoints of the screens written for this app: singleDetails, consultationAdd, evaluationList).
 * Table "singles" holds each consultation sheet (userOrder) with its order once one is made (creatPayOrder):
 * the consulted doctorId, orderNumber, paymentId, payAmount and state 1 unpaid, 2 paid (waiting for the
 * consulted doctor's opinion), 3 opinion written (ended), 4 evaluated. Opinions go to table "opinions",
 * evaluations to table "evaluations"; their images are the uploads of ImageRoutes.
 */
class ConsultRoutes {
    static void register() {
        StandInServer.post("/user/userProfile/userOrder", r -> {
            JsonObject s = new JsonObject();
            s.addProperty("singleId", Store.nextId("singles", "singleId"));
            s.addProperty("startDoctorId", Store.str(r.doctor, "doctorId"));
            for (String k : new String[] {"userId", "name", "gender", "age", "mobile", "symptoms"}) {
                s.addProperty(k, r.need(k));
            }
            s.addProperty("primaryDiagnosis", r.get("primaryDiagnosis"));
            s.addProperty("diagnosisType", r.need("diagnosisType"));
            s.addProperty("creatTime", String.valueOf(System.currentTimeMillis()));
            s.addProperty("state", "0");
            Store.table("singles").add(s);
            JsonObject bean = new JsonObject();
            for (String k : new String[] {"singleId", "userId", "name", "gender", "age", "mobile", "symptoms", "primaryDiagnosis"}) {
                bean.add(k, s.get(k));
            }
            return bean;
        });

        StandInServer.post("/doctor/doctorConsultation/doctorOrderList", r -> list(r, "startDoctorId", 1));
        StandInServer.post("/doctor/doctorProfile/doctorDHZ", r -> list(r, "doctorId", 2));

        StandInServer.post("/doctor/doctorConsultation/singleDetails", r -> {
            JsonObject s = Store.find("singles", "singleId", r.need("singleId"));
            String me = Store.str(r.doctor, "doctorId");
            if (s == null || state(s) == 0 || !me.equals(Store.str(s, "startDoctorId")) && !me.equals(Store.str(s, "doctorId"))) {
                throw new Reply("400", "会诊不存在");
            }
            JsonObject d = doctor(Store.str(s, "doctorId")), bean = new JsonObject();
            for (String k : new String[] {"singleId", "startDoctorId", "doctorId", "userId", "name", "gender", "age", "mobile",
                    "symptoms", "primaryDiagnosis", "diagnosisType"}) {
                bean.add(k, s.get(k));
            }
            bean.addProperty("creatTime", time(s));
            bean.addProperty("isEndConsultation", state(s) >= 3 ? "1" : "0");
            bean.addProperty("doctorName", Store.str(d, "trueName"));
            for (String k : new String[] {"hospitalName", "departmentsName", "positionalTitlesName"}) {
                bean.add(k, d.get(k));
            }
            // the sheet's images carry no kind in their names: all are shown as examination images
            bean.add("auxiliaryImages", ImageRoutes.images("interrogationSingle", Store.str(s, "singleId"), ""));
            bean.add("medicalImagess", new JsonArray());
            return bean;
        });

        StandInServer.post("/doctor/doctorConsultation/consultationAdd", r -> {
            JsonObject s = mine(r.need("singleId"), "doctorId", r);
            if (state(s) != 2) {
                throw new Reply("400", state(s) < 2 ? "该会诊尚未支付" : "该会诊已结束");
            }
            JsonObject o = new JsonObject();
            o.addProperty("icId", Integer.parseInt(Store.nextId("opinions", "icId")));
            o.addProperty("singleId", Store.str(s, "singleId"));
            o.addProperty("information", r.need("information"));
            o.addProperty("creatTime", String.valueOf(System.currentTimeMillis()));
            Store.table("opinions").add(o);
            s.addProperty("state", "3");
            JsonObject data = new JsonObject();
            data.add("icId", o.get("icId"));
            return data;
        });

        StandInServer.post("/doctor/doctorUser/evaluationDetails", r -> {
            for (JsonElement e : Store.table("evaluations")) {
                JsonObject ev = e.getAsJsonObject();
                if (Store.str(ev, "orderNumber").equals(r.need("orderNumber"))
                        && Store.str(ev, "experienceProject").equals(r.need("experienceProject"))) {
                    return evaluation(ev);
                }
            }
            return new JsonObject();
        });

        StandInServer.post("/doctor/doctorUser/evaluationAdd", r -> {
            JsonObject s = Store.find("singles", "orderNumber", r.need("orderNumber"));
            if (s == null || !Store.str(s, "startDoctorId").equals(Store.str(r.doctor, "doctorId"))
                    || !Store.str(s, "doctorId").equals(r.get("doctorId"))) {
                throw new Reply("400", "订单不存在");
            } else if (state(s) != 3) {
                throw new Reply("400", state(s) < 3 ? "会诊尚未结束，不能评价" : "该订单已评价");
            }
            JsonObject ev = new JsonObject();
            ev.addProperty("evaluationId", Store.nextId("evaluations", "evaluationId"));
            for (String k : new String[] {"orderNumber", "doctorId", "experienceProject", "info", "doctorStarLevel", "dxyyStarLevel"}) {
                ev.addProperty(k, r.get(k));
            }
            ev.addProperty("evaluateDoctorId", Store.str(r.doctor, "doctorId"));
            ev.addProperty("creatTime", String.valueOf(System.currentTimeMillis()));
            ev.addProperty("auditInfo", "1");
            ev.addProperty("auditRevert", "0");
            Store.table("evaluations").add(ev);
            s.addProperty("state", "4");
            JsonObject data = new JsonObject();
            data.addProperty("evaluationId", Integer.parseInt(Store.str(ev, "evaluationId")));
            return data;
        });

        StandInServer.post("/doctor/doctorUser/evaluationList", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : Store.table("evaluations")) {
                if (Store.str(e.getAsJsonObject(), "doctorId").equals(r.need("doctorId"))) {
                    all.add(0, evaluation(e.getAsJsonObject()));
                }
            }
            JsonArray page = new JsonArray();
            for (int i = (Integer.parseInt(r.need("pageNum")) - 1) * 10; i >= 0 && i < all.size() && page.size() < 10; i++) {
                page.add(all.get(i));
            }
            return page;
        });

        StandInServer.post("/doctor/doctorUser/evaluationRevert", r -> {
            JsonObject ev = Store.find("evaluations", "evaluationId", r.need("evaluationId"));
            if (ev == null || !Store.str(ev, "doctorId").equals(Store.str(r.doctor, "doctorId"))) {
                throw new Reply("400", "评价不存在");
            } else if ("1".equals(Store.str(ev, "auditRevert"))) {
                throw new Reply("400", "该评价已回复");
            }
            ev.addProperty("revert", r.need("revert"));
            ev.addProperty("revertTime", String.valueOf(System.currentTimeMillis()));
            ev.addProperty("auditRevert", "1");
            return Reply.ok(null, "回复成功");
        });
    }

    /** The consultation, if the logged-in doctor is its `who` (startDoctorId or doctorId); else an error reply. */
    static JsonObject mine(String singleId, String who, Request r) throws Reply {
        JsonObject s = Store.find("singles", "singleId", singleId);
        if (s == null || !Store.str(s, who).equals(Store.str(r.doctor, "doctorId"))) {
            throw new Reply("400", "会诊不存在");
        }
        return s;
    }

    /** A doctor's record. */
    static JsonObject doctor(String id) {
        return Store.find("doctors", "doctorId", id);
    }

    static int state(JsonObject s) {
        return Integer.parseInt(Store.str(s, "state"));
    }

    static String time(JsonObject o) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(Store.str(o, "creatTime"))));
    }

    /**
     * Type 1: the ordered consultations I started (OrderBean, the other side is the consulted doctor); type 2:
     * the paid ones sent to me (ConsultBean, the other side is the doctor who started it). State 1-4 filters, 0 all.
     */
    static JsonArray list(Request r, String mine, int type) throws Reply {
        int want = Integer.parseInt(r.need("state"));
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.table("singles")) {
            JsonObject s = e.getAsJsonObject();
            if (!Store.str(s, mine).equals(Store.str(r.doctor, "doctorId")) || state(s) < type || want != 0 && want != state(s)) {
                continue;
            }
            JsonObject d = doctor(Store.str(s, type == 1 ? "doctorId" : "startDoctorId")), bean = new JsonObject();
            for (String k : new String[] {"singleId", "paymentId", "orderNumber", "age", "payAmount", "state"}) {
                bean.add(k, s.get(k));
            }
            for (String k : new String[] {"hospitalName", "departmentsName", "positionalTitlesName"}) {
                bean.add(k, d.get(k));
            }
            bean.add("triagePrice", s.get("payAmount"));
            bean.addProperty("creatTime", time(s));
            if (type == 1) {
                bean.add("userName", s.get("name"));
                bean.add("userMobile", s.get("mobile"));
                bean.add("doctorName", d.get("trueName"));
                bean.add("imUserId", d.get("imUserId"));
                bean.add("thumbnailIcon", d.get("thumbnailIcon"));
            } else {
                bean.add("userNmae", s.get("name"));
                bean.add("doctorId", d.get("doctorId"));
                bean.add("trueName", d.get("trueName"));
                bean.add("doctorImUserId", d.get("imUserId"));
                bean.add("thumbnailIconD", d.get("thumbnailIcon"));
                bean.addProperty("thumbnailIcon", "");
                bean.addProperty("imUserId", "");
                bean.addProperty("userImUserId", "");
            }
            list.add(bean);
        }
        return list;
    }

    /** An EvaluationBean: the record with the evaluating doctor's mobile and avatar and the uploaded images. */
    static JsonObject evaluation(JsonObject ev) {
        JsonObject bean = new JsonObject(), by = Store.find("doctors", "doctorId", Store.str(ev, "evaluateDoctorId"));
        for (java.util.Map.Entry<String, JsonElement> e : ev.entrySet()) {
            bean.add(e.getKey(), e.getValue());
        }
        bean.add("mobile", by.get("mobile"));
        bean.add("thumbnailIcon", by.get("thumbnailIcon"));
        bean.add("evaluationList", ImageRoutes.images("evaluation", Store.str(ev, "evaluationId"), ""));
        return bean;
    }
}
