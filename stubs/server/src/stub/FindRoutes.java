package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see StandInServer): reference data and the doctor directory (catalog/api.md
 * §8.1, 8.2, 8.4, 8.8), from tables "areas", "departments", "titles" of data/find.json (also the profile pickers'
 * areas and titles) and "doctors", one record per doctor: the accounts of data/accounts.json and the other doctors
 * of data/find.json. The directory lists the certified ones (status 2): a greendao Doctor plus the fields it is
 * filtered on (areaId, departmentsId, positionalTitlesId, famous); areas and departments match their descendants.
 */
class FindRoutes {
    static void register() {
        StandInServer.post("/user/userFind/areaProfileAndroid", r -> Store.table("areas"));
        StandInServer.post("/user/userFind/departmentsProfileAndroid", r -> Store.table("departments"));
        StandInServer.post("/user/userFind/positionalTitlesProfile", r -> Store.table("titles"));

        // every filter optional; pages of 5 from pageNum 1, the whole list without pageNum
        StandInServer.post("/user/userFind/findDoctor", r -> {
            String[] fields = {"isUserChat", "thumbnailIcon", "latitude", "longitude", "triagePrice", "visitPrice",
                    "directPrice", "showTriagePrice", "showVisitPrice", "showDirectPrice", "departmentsName", "hospitalName",
                    "skilled", "doctorRole", "trueName", "doctorId", "imUserId", "positionalTitlesName"};
            int page = r.get("pageNum") == null ? 1 : Integer.parseInt(r.get("pageNum")), n = 0;
            int size = r.get("pageNum") == null ? Integer.MAX_VALUE : 5;
            String info = r.get("info") == null ? "" : r.get("info").trim();
            JsonArray data = new JsonArray();
            for (JsonElement e : Store.table("doctors")) {
                JsonObject d = e.getAsJsonObject();
                boolean match = Store.str(d, "status").equals("2") && (!"1".equals(r.get("famous")) || Store.str(d, "famous").equals("1"))
                        && (r.get("doctorRole") == null || Store.str(d, "doctorRole").equals(r.get("doctorRole")))
                        && (r.get("positionalTitlesId") == null || Store.str(d, "positionalTitlesId").equals(r.get("positionalTitlesId")))
                        && (Store.str(d, "trueName").contains(info) || Store.str(d, "hospitalName").contains(info)
                        || Store.str(d, "departmentsName").contains(info));
                // areaId / departmentsId: the record's own or one of its ancestors
                String[][] trees = {{"areaId", "areas", "areaId"}, {"departmentsId", "departments", "departmentsId"}};
                for (String[] t : trees) {
                    if (match && r.get(t[0]) != null) {
                        String id = Store.str(d, t[0]);
                        for (JsonObject node; !id.isEmpty() && !id.equals(r.get(t[0])); id = node == null ? "" : Store.str(node, "parentId")) {
                            node = Store.find(t[1], t[2], id);
                        }
                        match = !id.isEmpty();
                    }
                }
                if (match && n++ >= (page - 1) * size && data.size() < size) {
                    JsonObject doctor = new JsonObject();
                    for (String k : fields) {
                        doctor.add(k, d.get(k));
                    }
                    data.add(doctor);
                }
            }
            return data;
        });
    }
}
