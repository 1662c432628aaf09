/*
 * Read-only Serializable record of an existing patient. userId and gender are ints and the rest
 * are strings, so an unset gender reads as 0 rather than null.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

/**
 * 已有患者
 */
public class ExistsPatientBean implements Serializable {
    private int userId;
    private String trueName;
    private String mobile;
    private String birthday;
    private int gender;

    public int getUserId() {
        return userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }
}
