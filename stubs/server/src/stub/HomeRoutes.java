package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (see StandInServer): home tab, info centre, and the medical
 * encyclopedia (catalog/api.md §7.1-7.3, §10.2). Seed tables in data/home.json: banners,
 * articles, categories, appConfig, diseases, drugClasses, drugs, symptoms. (findDoctor is FindRoutes'.)
 */
class HomeRoutes {
    /** Page size of the paged list (cms/article). */
    static final int PAGE = 5;

    static void register() {
        StandInServer.post("/cms/slideShowDoctor", r -> Store.table("banners"));

        // categoryId absent: the home feed (every category); pages newest first
        StandInServer.post("/cms/article", r -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : Store.table("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (r.get("categoryId") == null || r.get("categoryId").equals(Store.str(a, "categoryId"))) {
                    JsonObject c = Store.find("categories", "categoryId", Store.str(a, "categoryId")), bean = copy(a);
                    bean.addProperty("categoryName", c == null ? "" : Store.str(c, "categoryName"));
                    found.add(bean);
                }
            }
            JsonArray newest = new JsonArray();
            for (int i = found.size() - 1; i >= 0; i--) {
                newest.add(found.get(i));
            }
            return page(newest, r.get("pageNum") == null ? 1 : Integer.parseInt(r.get("pageNum")));
        });

        StandInServer.post("/cms/categories", r -> Store.table("categories"));

        StandInServer.post("/usercenter/getAppConfigUrl", r -> {
            JsonObject cfg = Store.find("appConfig", "app_type", r.need("app_type"));
            if (cfg == null) {
                throw new Reply("400", "没有该应用的配置");
            }
            JsonObject data = new JsonObject();
            for (String k : new String[] {"schoolUrl", "communityUrl", "referralUrl", "mangovUrl"}) {
                JsonObject h5 = new JsonObject();
                h5.addProperty("service_remark", Store.str(cfg.getAsJsonObject(k), "service_remark"));
                h5.addProperty("service_url", Store.str(cfg.getAsJsonObject(k), "service_url") + "?doctorId=" + r.get("doctorOrUserId"));
                data.add(k, h5);
            }
            return data;
        });

        // the encyclopedia: each list groups its table's rows by their parent
        StandInServer.post("/user/userFind/diseaseProfile", r -> {
            Map<String, JsonObject> departments = new LinkedHashMap<>();
            for (JsonElement e : Store.table("diseases")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject dep = departments.get(Store.str(d, "departmentId"));
                if (dep == null) {
                    dep = new JsonObject();
                    dep.addProperty("departmentId", Store.str(d, "departmentId"));
                    dep.addProperty("name", Store.str(d, "departmentName"));
                    dep.add("diseaseRelationList", new JsonArray());
                    departments.put(Store.str(d, "departmentId"), dep);
                }
                JsonObject rel = new JsonObject();
                rel.addProperty("disease_name", Store.str(d, "disease_name"));
                rel.addProperty("relationId", Store.str(d, "relationId"));
                dep.getAsJsonArray("diseaseRelationList").add(rel);
            }
            return array(departments.values());
        });
        StandInServer.post("/user/userFind/diseaseDetails", r -> found("diseases", "relationId", r.need("relationId"), "该疾病不存在"));

        StandInServer.post("/user/userFind/drugProfile", r -> {
            JsonArray classes = new JsonArray();
            for (JsonElement e : Store.table("drugClasses")) {
                JsonObject c = e.getAsJsonObject();
                if (Store.str(c, "parentId").equals("0")) {
                    JsonObject top = new JsonObject();
                    top.addProperty("lassifyId", Store.str(c, "lassifyId"));
                    top.addProperty("name", Store.str(c, "name"));
                    JsonArray children = new JsonArray();
                    for (JsonElement s : Store.table("drugClasses")) {
                        if (Store.str(s.getAsJsonObject(), "parentId").equals(Store.str(c, "lassifyId"))) {
                            JsonObject child = new JsonObject();
                            child.addProperty("name", Store.str(s.getAsJsonObject(), "name"));
                            child.addProperty("lassifyId", Store.str(s.getAsJsonObject(), "lassifyId"));
                            child.addProperty("drugclass", Store.str(c, "name"));
                            children.add(child);
                        }
                    }
                    top.add("childList", children);
                    classes.add(top);
                }
            }
            return classes;
        });
        StandInServer.post("/user/userFind/drugList", r -> {
            found("drugClasses", "lassifyId", r.need("lassifyId"), "该药品分类不存在");
            JsonArray drugs = new JsonArray();
            for (JsonElement e : Store.table("drugs")) {
                if (Store.str(e.getAsJsonObject(), "lassifyId").equals(r.get("lassifyId"))) {
                    drugs.add(e);
                }
            }
            return drugs;
        });

        StandInServer.post("/user/userFind/symptomProfile", r -> {
            Map<String, JsonObject> parts = new LinkedHashMap<>();
            for (JsonElement e : Store.table("symptoms")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject part = parts.get(Store.str(s, "partsId"));
                if (part == null) {
                    part = new JsonObject();
                    part.addProperty("partsId", Integer.parseInt(Store.str(s, "partsId")));
                    part.addProperty("partName", Store.str(s, "partName"));
                    part.addProperty("identification", Store.str(s, "identification"));
                    part.add("childList", new JsonArray());
                    parts.put(Store.str(s, "partsId"), part);
                }
                JsonObject child = new JsonObject();
                child.addProperty("symptom_name", Store.str(s, "symptom_name"));
                child.addProperty("symptomId", Integer.parseInt(Store.str(s, "symptomId")));
                part.getAsJsonArray("childList").add(child);
            }
            for (JsonObject part : parts.values()) {  // "皮肤（13）": the part and how many symptoms it has
                part.addProperty("name", Store.str(part, "partName") + "（" + part.getAsJsonArray("childList").size() + "）");
                part.remove("partName");
            }
            return array(parts.values());
        });
        StandInServer.post("/user/userFind/symptomDetails", r -> found("symptoms", "symptomId", r.need("symptomId"), "该症状不存在"));
    }

    static JsonObject found(String table, String field, String value, String missing) throws Reply {
        JsonObject o = Store.find(table, field, value);
        if (o == null) {
            throw new Reply("400", missing);
        }
        return o;
    }

    /** The record without the named fields. */
    static JsonObject copy(JsonObject o, String... without) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!Arrays.asList(without).contains(e.getKey())) {
                c.add(e.getKey(), e.getValue());
            }
        }
        return c;
    }

    static JsonArray array(Collection<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    /** Page n (from 1) of the list; past the end an empty list. */
    static JsonArray page(JsonArray all, int n) {
        JsonArray page = new JsonArray();
        for (int i = (n - 1) * PAGE; i >= 0 && i < all.size() && i < n * PAGE; i++) {
            page.add(all.get(i));
        }
        return page;
    }
}
