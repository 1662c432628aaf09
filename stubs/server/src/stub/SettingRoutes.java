package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the backend stand-in (see StandInServer): settings, app update, customer service, feedback and
 * system notices (catalog/api.md §2.11, §9.1, §10.1). Seed: data/setting.json (tables appUpdates,
 * customerService, notices); feedback goes to table "feedbacks".
 */
class SettingRoutes {
    static void register() {
        // The release's package is made (a zip naming its version) and served at /files/ on first ask.
        StandInServer.post("/membershipProfile/getAppUpdate", r -> {
            JsonObject up = Store.find("appUpdates", "name", r.need("name"));
            if (up == null) {
                throw new Reply("400", "没有该应用的版本信息");
            }
            if (Store.str(up, "url").isEmpty()) {
                ByteArrayOutputStream apk = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                    zip.putNextEntry(new ZipEntry("version.txt"));
                    zip.write((Store.str(up, "appName") + " " + Store.str(up, "code")).getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                up.addProperty("url", Store.saveFile("doctor_" + Store.str(up, "code") + ".apk", apk.toByteArray()));
            }
            return up;
        });

        StandInServer.post("/membershipProfile/customerService", r -> Store.table("customerService").get(0));

        StandInServer.post("/doctor/doctorUser/feedbackAddUpdate", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("feedbackId", Store.nextId("feedbacks", "feedbackId"));
            f.addProperty("doctorId", Store.str(r.doctor, "doctorId"));
            f.addProperty("content", r.need("content"));
            f.addProperty("mobile", r.get("mobile"));
            Store.table("feedbacks").add(f);
            return f;
        });

        StandInServer.post("/user/userProfile/noticeList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.table("notices")) {
                if (Store.str(e.getAsJsonObject(), "doctorId").equals(Store.str(r.doctor, "doctorId"))) {
                    list.add(e);
                }
            }
            return list;
        });

        StandInServer.post("/user/userProfile/noticeDetails", r -> {
            JsonObject n = Store.find("notices", "noticeId", r.need("noticeId"));
            if (n == null || !Store.str(n, "doctorId").equals(Store.str(r.doctor, "doctorId"))) {
                throw new Reply("400", "该消息不存在");
            }
            n.addProperty("isRead", 1);
            return n;
        });

    }
}
