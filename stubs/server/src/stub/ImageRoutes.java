package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see StandInServer): image upload and delete (catalog/api.md §11). Each upload
 * is kept in table "uploads" with its feature and owner id; images(..) gives an owner's ImageBean list.
 */
class ImageRoutes {
    static void register() {
        StandInServer.post("/image/upload", r -> {
            if (r.files.isEmpty()) {
                throw new Reply("400", "没有上传文件");
            }
            JsonObject up = new JsonObject();
            up.addProperty("uploadId", Store.nextId("uploads", "uploadId"));
            up.addProperty("feature", r.need("feature"));
            up.addProperty("sessionId", r.get("sessionId") != null ? r.get("sessionId") : r.get("feedbackId"));
            up.addProperty("fileName", r.files.get(0).filename);
            String url = Store.saveFile(r.files.get(0).filename, r.files.get(0).data);
            up.addProperty("basedUrl", url.substring(url.lastIndexOf('/') + 1));
            up.addProperty("accessUrl", url);
            Store.table("uploads").add(up);
            return up;
        });
        StandInServer.post("/image/delete", r -> {
            JsonObject up = Store.find("uploads", "uploadId", r.need("uploadId"));
            if (up == null || !Store.str(up, "basedUrl").equals(r.get("basedUrl"))) {
                throw new Reply("400", "图片不存在");
            }
            Store.table("uploads").remove(up);
            Store.files.remove(Store.str(up, "basedUrl"));
            return null;
        });
    }

    /** The ImageBeans {uploadId, basedUrl, accessUrl} uploaded for (feature, owner id) whose file name starts with prefix. */
    static JsonArray images(String feature, String sessionId, String prefix) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.table("uploads")) {
            JsonObject up = e.getAsJsonObject();
            if (Store.str(up, "feature").equals(feature) && Store.str(up, "sessionId").equals(sessionId)
                    && Store.str(up, "fileName").startsWith(prefix)) {
                JsonObject bean = new JsonObject();
                for (String k : new String[] {"uploadId", "basedUrl", "accessUrl"}) {
                    bean.add(k, up.get(k));
                }
                list.add(bean);
            }
        }
        return list;
    }
}
