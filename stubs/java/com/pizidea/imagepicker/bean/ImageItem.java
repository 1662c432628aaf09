// Stand-in for the AndroidImagePicker module (com.pizidea, not served by any registry): the
// picked image, under its obfuscated name (a.a = bean.ImageItem). Fields: a = path (local file
// or URL), b = name, c = time, d = uploadId and e = basedUrl (set for images the server holds).
package com.pizidea.imagepicker.a;

public class a {
    public String a;
    public String b;
    public long c;
    public String d;
    public String e;

    public a(String path, String name, long time, String uploadId, String basedUrl) {
        this.a = path;
        this.b = name;
        this.c = time;
        this.d = uploadId;
        this.e = basedUrl;
    }
}
