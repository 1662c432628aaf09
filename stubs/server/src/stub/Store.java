package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in (see StandInServer): its in-memory data. Each data/*.json file is an object
 * whose members are named tables (JSON arrays of records, fields named as the app's beans name them);
 * routes read and change these records in place. Files (uploads, and the seed "images" drawn as solid
 * PNGs) are kept by name and served at http://api.example/files/<name>.
 */
public class Store {
    static final SecureRandom RANDOM = new SecureRandom();
    static String dir;
    static JsonObject tables;
    static final Map<String, byte[]> files = new HashMap<>();

    /** (Re)loads the seed state from the data directory. */
    static void load(String dataDir) {
        dir = dataDir;
        tables = new JsonObject();
        files.clear();
        File[] seeds = new File(dataDir).listFiles();
        Arrays.sort(seeds);
        try {
            for (File f : seeds) {
                if (f.getName().endsWith(".json")) {
                    try (Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> e : new JsonParser().parse(in).getAsJsonObject().entrySet()) {
                            table(e.getKey()).addAll(e.getValue().getAsJsonArray());  // files may share a table
                        }
                    }
                }
            }
            for (JsonElement e : table("images")) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < 64 * 64; i++) {
                    img.setRGB(i % 64, i / 64, Integer.parseInt(str(e.getAsJsonObject(), "rgb"), 16));
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                files.put(str(e.getAsJsonObject(), "name"), png.toByteArray());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The named table, created empty when absent. */
    static JsonArray table(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    /** The first record of the table whose field, as text, equals value; null if none (or value is null). */
    static JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The field as text, "" when absent or null. */
    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** One more than the largest numeric value of the field in the table. */
    static String nextId(String table, String field) {
        long max = 0;
        for (JsonElement e : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), field)));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** The doctor a login token was issued to, or null. */
    static JsonObject byToken(String token) {
        return token == null || token.isEmpty() ? null : find("doctors", "token", token);
    }

    /** A fresh random token. */
    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    static String saveFile(String name, byte[] data) {
        String key = (files.size() + 1) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, data);
        return "http://api.example/files/" + key;
    }
}
