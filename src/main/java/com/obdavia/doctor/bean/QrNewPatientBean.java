/*
 * Carries doctorUserId, trueName, mobile and thumbnailIcon plus two int fields, request and state;
 * getter-only, so the ints read 0 whenever the source lacks them.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

/**
 * 扫码申请的新患者
 */
public class QrNewPatientBean implements Serializable {
    private int doctorUserId;
    private String trueName;
    private String mobile;
    private String thumbnailIcon;
    private int request;
    private int state;

    public int getDoctorUserId() {
        return doctorUserId;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getThumbnailIcon() {
        return thumbnailIcon;
    }

    public int getRequest() {
        return request;
    }

    public int getState() {
        return state;
    }
}
