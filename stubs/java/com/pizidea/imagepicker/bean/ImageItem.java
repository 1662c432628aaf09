// Stand-in for the AndroidImagePicker module (com.pizidea, not served by any registry): the
// picked image. path is a local file or a URL; uploadId and basedUrl are set for images the
// server holds.
package com.pizidea.imagepicker.bean;

public class ImageItem {
    public String path;
    public String name;
    public long time;
    public String uploadId;
    public String basedUrl;

    public ImageItem(String path, String name, long time, String uploadId, String basedUrl) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.uploadId = uploadId;
        this.basedUrl = basedUrl;
    }
}
