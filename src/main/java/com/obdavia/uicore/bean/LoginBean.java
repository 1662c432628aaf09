/*
 * Holds the logged-in doctor's session and profile: the token and ids from the login reply, text
 * profile fields, and the IM user id and token. Being Serializable, it can be stored whole through
 * ACache.put(key, Serializable). No serialVersionUID is declared, so adding, removing or retyping
 * a field changes the default one, and beans cached before such a change no longer read back.
 */
package com.obdavia.uicore.bean;

import java.io.Serializable;

/**
 * The logged-in doctor, parsed from the login reply and kept in the cache.
 */
public class LoginBean implements Serializable {
    /**
     * token, doctorId, membershipId and name have getters only, so nothing in this class changes
     * them after the bean is built; the profile fields below have setters for edits.
     */
    private String token;
    private String doctorId;
    private String membershipId;
    private String name;
    private String trueName;
    /**
     * mobile and userIcon have setters but no getters here, so they can be updated and cached but
     * not read back through this class.
     */
    private String mobile;
    private String gender;
    private String birthday;
    private String address;
    private String status;
    private String doctorRole;
    private String thumbnailIcon;
    private String userIcon;
    private String hospitalName;
    private String departmentsName;
    private String positionalTitlesName;
    private String imUserId;
    private String imToken;
    // Set on this side once the IM connection is up; not sent by the server.
    public boolean isConnectedRong;

    public String getToken() {
        return token;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getMembershipId() {
        return membershipId;
    }

    public String getName() {
        return name;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDoctorRole() {
        return doctorRole;
    }

    public void setDoctorRole(String doctorRole) {
        this.doctorRole = doctorRole;
    }

    public String getThumbnailIcon() {
        return thumbnailIcon;
    }

    public void setThumbnailIcon(String thumbnailIcon) {
        this.thumbnailIcon = thumbnailIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentsName() {
        return departmentsName;
    }

    public void setDepartmentsName(String departmentsName) {
        this.departmentsName = departmentsName;
    }

    public String getPositionalTitlesName() {
        return positionalTitlesName;
    }

    public void setPositionalTitlesName(String positionalTitlesName) {
        this.positionalTitlesName = positionalTitlesName;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    /**
     * Same as assigning the public field; the field is not transient, so a cached bean keeps the
     * flag it had when it was stored.
     */
    public void setConnectedRong(boolean connectedRong) {
        isConnectedRong = connectedRong;
    }
}
