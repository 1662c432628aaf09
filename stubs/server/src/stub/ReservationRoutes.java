package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Map;

/**
 * Part of the backend stand-in (see StandInServer): reservations (catalog/api.md §4.4-4.11). A doctor's
 * "activities" are booked by patients ("reservations", id rduId); "surgeries" (id surgeryId) are surgery
 * requests to a doctor. Each booking or request carries the patient's record. Opinions go to tables
 * reservationOpinions (rcId) / surgeryOpinions (scId), their images to /image/upload with that id as
 * sessionId; requests for more data go to reservationSupplies / surgerySupplies.
 */
class ReservationRoutes {
    static void register() {
        StandInServer.post("/reservation/activityList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.table("activities")) {
                if (Store.str(e.getAsJsonObject(), "doctorId").equals(Store.str(r.doctor, "doctorId"))) {
                    list.add(pick(e.getAsJsonObject(), "activityId", "title", "time", "image"));
                }
            }
            return list;
        });
        StandInServer.post("/reservation/activityDetails", r -> {
            JsonObject detail = new JsonObject();
            for (Map.Entry<String, JsonElement> e : activity(r).entrySet()) {
                detail.add(e.getKey(), e.getValue());
            }
            detail.addProperty("rRemaining", detail.get("appointmentQuota").getAsInt() - bookings(r).size());
            return detail;
        });
        StandInServer.post("/reservation/myUserList", r -> {
            activity(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : bookings(r)) {
                list.add(pick(e.getAsJsonObject(), "rduId", "trueName", "birthday", "gender", "creatTime"));
            }
            return list;
        });
        StandInServer.post("/surgery/surgeryList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.table("surgeries")) {
                if (Store.str(e.getAsJsonObject(), "doctorId").equals(Store.str(r.doctor, "doctorId"))) {
                    list.add(pick(e.getAsJsonObject(), "surgeryId", "trueName", "birthday", "gender", "creatTime"));
                }
            }
            return list;
        });
        // {area, id field, opinion id field, upload feature}
        for (final String[] k : new String[][] {{"reservation", "rduId", "rcId", "reservationConsultation"},
                {"surgery", "surgeryId", "scId", "surgeryConsultation"}}) {
            StandInServer.post("/" + k[0] + "/singleDetails", r -> {
                JsonObject p = patient(r, k[1]);
                JsonObject bean = pick(p, "gender", "mobile", "symptoms", "primaryDiagnosis", "medicalImagess", "auxiliaryImages");
                bean.addProperty("name", Store.str(p, "trueName"));
                long birthday = Long.parseLong(Store.str(p, "birthday"));
                bean.addProperty("age", birthday == 0 ? "" : String.valueOf(Period.between(
                        Instant.ofEpochMilli(birthday).atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.now()).getYears()));
                return bean;
            });
            StandInServer.post("/" + k[0] + "/consultationDetails", r -> {
                JsonObject o = Store.find(k[0] + "Opinions", k[1], Store.str(patient(r, k[1]), k[1]));
                JsonObject bean = new JsonObject();
                bean.addProperty("information", o == null ? "" : Store.str(o, "information"));
                bean.add("consultation", o == null ? new JsonArray() : ImageRoutes.images(k[3], Store.str(o, k[2]), ""));
                return bean;
            });
            // one opinion per booking: writing again replaces its text and keeps its id (and images)
            StandInServer.post("/" + k[0] + "/consultationAdd", r -> {
                String id = Store.str(patient(r, k[1]), k[1]);
                JsonObject o = Store.find(k[0] + "Opinions", k[1], id);
                if (o == null) {
                    o = new JsonObject();
                    o.addProperty(k[2], Integer.parseInt(Store.nextId(k[0] + "Opinions", k[2])));
                    o.addProperty(k[1], id);
                    o.addProperty("doctorId", Store.str(r.doctor, "doctorId"));
                    Store.table(k[0] + "Opinions").add(o);
                }
                o.addProperty("information", r.need("information"));
                return pick(o, k[2]);
            });
            StandInServer.post("/" + k[0] + "/supplyRecord", r -> {
                JsonObject s = new JsonObject();
                s.addProperty(k[1], Store.str(patient(r, k[1]), k[1]));
                s.addProperty("doctorId", Store.str(r.doctor, "doctorId"));
                s.addProperty("information", r.need("information"));
                s.addProperty("time", String.valueOf(System.currentTimeMillis()));
                Store.table(k[0] + "Supplies").add(s);
                return Reply.ok(null, "已通知患者补充资料");
            });
        }
    }

    /** The activity named by activityId, when it is the logged-in doctor's. */
    static JsonObject activity(Request r) throws Reply {
        JsonObject a = Store.find("activities", "activityId", r.need("activityId"));
        if (a == null || !Store.str(a, "doctorId").equals(Store.str(r.doctor, "doctorId"))) {
            throw new Reply("400", "活动不存在");
        }
        return a;
    }

    /** The bookings of the activity named by activityId. */
    static JsonArray bookings(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.table("reservations")) {
            if (Store.str(e.getAsJsonObject(), "activityId").equals(r.get("activityId"))) {
                list.add(e);
            }
        }
        return list;
    }

    /** The booking (rduId) on one of the doctor's activities, or the surgery request (surgeryId) to the doctor. */
    static JsonObject patient(Request r, String idField) throws Reply {
        String doctorId = Store.str(r.doctor, "doctorId");
        if (idField.equals("rduId")) {
            JsonObject p = Store.find("reservations", "rduId", r.need("rduId"));
            JsonObject a = p == null ? null : Store.find("activities", "activityId", Store.str(p, "activityId"));
            if (a != null && Store.str(a, "doctorId").equals(doctorId)) {
                return p;
            }
            throw new Reply("400", "预约不存在");
        }
        JsonObject p = Store.find("surgeries", "surgeryId", r.need("surgeryId"));
        if (p == null || !Store.str(p, "doctorId").equals(doctorId)) {
            throw new Reply("400", "手术预约不存在");
        }
        return p;
    }

    static JsonObject pick(JsonObject o, String... fields) {
        JsonObject bean = new JsonObject();
        for (String f : fields) {
            bean.add(f, o.get(f));
        }
        return bean;
    }
}
