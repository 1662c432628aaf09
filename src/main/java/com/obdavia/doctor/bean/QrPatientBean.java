/*
 * Holds a patient's profile: name, birthday, gender, mobile, four disease-history texts, state,
 * icon and userId. The class has plain accessors and is Serializable. Every field except userId is
 * a String that is stored exactly as given, with no parsing, trimming or checking. Code that needs
 * a date or a numeric state must convert these fields itself.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

/**
 * 扫码获取的用户信息
 */
public class QrPatientBean implements Serializable {
    /**
     * The birthday is raw text, so nothing here parses it or works out an age from it.
     */
    private String birthday;
    /**
     * The family, now, past and personal disease fields are each free text. They are independent
     * of one another, and any of them can be null.
     */
    private String familyDisease;
    private String gender;
    private String mobile;
    private String nowDisease;
    private String pastDisease;
    private String personalDisease;
    /**
     * State is a String here, while OrderBean holds an int state, so comparing the two needs a
     * conversion.
     */
    private String state;
    private String trueName;
    private String thumbnailIcon;
    /**
     * The userId is an int here that reads 0 when unset, whereas MedicalRecordBean keeps userId as
     * a String.
     */
    private int userId;

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getFamilyDisease() {
        return familyDisease;
    }

    public void setFamilyDisease(String familyDisease) {
        this.familyDisease = familyDisease;
    }

    public String getThumbnailIcon() {
        return thumbnailIcon;
    }

    public void setThumbnailIcon(String thumbnailIcon) {
        this.thumbnailIcon = thumbnailIcon;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNowDisease() {
        return nowDisease;
    }

    public void setNowDisease(String nowDisease) {
        this.nowDisease = nowDisease;
    }

    public String getPastDisease() {
        return pastDisease;
    }

    public void setPastDisease(String pastDisease) {
        this.pastDisease = pastDisease;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPersonalDisease() {
        return personalDisease;
    }

    public void setPersonalDisease(String personalDisease) {
        this.personalDisease = personalDisease;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
