package stub;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see StandInServer): one call, with its normalised path, its parameters
 * (query string, then url-encoded or multipart form body), its uploaded file parts and, for routes that
 * need a token, the doctor record the token belongs to.
 */
public class Request {
    /** One multipart part that carried a filename (the app names them all "file"). */
    public static class Part {
        public String name, filename, type;
        public byte[] data;
    }

    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final List<Part> files = new ArrayList<>();
    public JsonObject doctor;

    Request(String raw, String contentType, byte[] body) {
        int q = raw.indexOf('?');
        String p = (q < 0 ? raw : raw.substring(0, q)).replaceFirst("(?i)^https?://[^/]*", "");
        // "//a" -> "/a"; trailing "/", " " and "%20" dropped
        p = decode(p.replace("+", "%2B")).replaceAll("/{2,}", "/").replaceAll("[/\\s]+$", "");
        path = p.isEmpty() ? "/" : p;
        if (q >= 0) {
            form(raw.substring(q + 1));
        }
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            multipart(contentType.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), body);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The parameter, or null. */
    public String get(String name) {
        return params.get(name);
    }

    /** The parameter; a missing or empty one is an error reply. */
    public String need(String name) throws Reply {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new Reply("400", "缺少参数: " + name);
        }
        return v;
    }

    private void form(String s) {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) {
                params.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }
    }

    private void multipart(String boundary, byte[] body) {
        String all = new String(body, StandardCharsets.ISO_8859_1);  // one char per byte
        for (String chunk : all.split(Pattern.quote("--" + boundary))) {
            int h = chunk.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;  // preamble and the closing "--"
            }
            String head = chunk.substring(0, h);
            byte[] data = chunk.substring(h + 4, chunk.endsWith("\r\n") ? chunk.length() - 2 : chunk.length())
                    .getBytes(StandardCharsets.ISO_8859_1);
            String name = header(head, "[;\\s]name=\"([^\"]*)\""), filename = header(head, "filename=\"([^\"]*)\"");
            if (filename == null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                Part part = new Part();
                part.name = name;
                part.filename = filename;
                part.type = header(head, "(?im)^content-type:\\s*(\\S+)");
                part.data = data;
                files.add(part);
            }
        }
    }

    private static String header(String head, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
