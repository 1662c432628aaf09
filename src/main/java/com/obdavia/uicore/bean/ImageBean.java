/*
 * Read-only record of an uploaded image: an upload id and two URLs with getters only, so their
 * values come from whatever fills the private fields.
 */
package com.obdavia.uicore.bean;

import java.io.Serializable;

/**
 * An uploaded image as the server returns it.
 */
public class ImageBean implements Serializable {
    private String uploadId;
    private String basedUrl;
    private String accessUrl;

    public String getUploadId() {
        return uploadId;
    }

    public String getBasedUrl() {
        return basedUrl;
    }

    public String getAccessUrl() {
        return accessUrl;
    }
}
