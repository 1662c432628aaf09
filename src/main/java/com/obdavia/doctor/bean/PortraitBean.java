/*
 * Holds two image references, doctorIcon and thumbnailIcon, as independent Strings with plain
 * accessors. Neither one is derived from or falls back to the other.
 */
package com.obdavia.doctor.bean;

public class PortraitBean {
    private String doctorIcon;
    private String thumbnailIcon;

    public String getThumbnailIcon() {
        return thumbnailIcon;
    }

    public void setThumbnailIcon(String thumbnailIcon) {
        this.thumbnailIcon = thumbnailIcon;
    }

    public String getDoctorIcon() {
        return doctorIcon;
    }

    public void setDoctorIcon(String doctorIcon) {
        this.doctorIcon = doctorIcon;
    }
}
