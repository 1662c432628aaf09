/*
 * Holds one patient's profile: userId, trueName, gender, birthday as a long, mobile, age as text,
 * latitude and longitude as strings, a thumbnail icon, and an IM token and IM user id. Only
 * userId, trueName, gender, birthday and mobile have setters, so code can build or edit those,
 * while age, location, icon and IM values can be filled only by deserialization.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

/**
 * 患者信息
 */
public class PatientBean implements Serializable {
    private int userId;
    private String trueName;
    private String gender;
    /**
     * Kept as a long with no conversion in this class; age is a separate string field, so neither
     * is ever derived from the other here.
     */
    private long birthday;
    private String mobile;
    private String age;
    private String latitude;
    private String longitude;
    private String thumbnailIcon;
    private String imToken;
    private String imUserId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAge() {
        return age;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getThumbnailIcon() {
        return thumbnailIcon;
    }

    public String getImToken() {
        return imToken;
    }

    public String getImUserId() {
        return imUserId;
    }
}
