/*
 * Holds one doctor profile through getters and setters. It covers identity and contact strings,
 * department, hospital and title names, a status int, and three prices, each paired with a
 * separate show value. Every price is a String, so no arithmetic or rounding happens here, and
 * formatting is up to whoever supplies or reads it.
 */
package com.obdavia.doctor.bean;

public class DoctorInfo {

    /**
     * birthday is unparsed text; no date format is checked.
     */
    private String birthday;
    private String departmentsName;
    /**
     * directPrice and showDirectPrice are independent fields, so setting one never updates the
     * other. The same holds for the triage and visit pairs.
     */
    private String directPrice;
    /**
     * doctorRole is text, not an enum, so any value the source sends is kept as is.
     */
    private String doctorRole;
    private String gender;
    private String hospitalName;
    /**
     * mobile is stored as a String, which keeps leading zeros and any formatting characters.
     */
    private String mobile;
    private String positionalTitlesName;
    private String showDirectPrice;
    private String showTriagePrice;
    private String showVisitPrice;
    /**
     * status is the only int field and defaults to 0 when unset; no constants here name its
     * values.
     */
    private int status;
    private String thumbnailIcon;
    private String triagePrice;
    /**
     * trueName is stored and read exactly as given; nothing trims or checks it.
     */
    private String trueName;
    private String visitPrice;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDepartmentsName() {
        return departmentsName;
    }

    public void setDepartmentsName(String departmentsName) {
        this.departmentsName = departmentsName;
    }

    public String getDirectPrice() {
        return directPrice;
    }

    public void setDirectPrice(String directPrice) {
        this.directPrice = directPrice;
    }

    public String getDoctorRole() {
        return doctorRole;
    }

    public void setDoctorRole(String doctorRole) {
        this.doctorRole = doctorRole;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPositionalTitlesName() {
        return positionalTitlesName;
    }

    public void setPositionalTitlesName(String positionalTitlesName) {
        this.positionalTitlesName = positionalTitlesName;
    }

    public String getShowDirectPrice() {
        return showDirectPrice;
    }

    public void setShowDirectPrice(String showDirectPrice) {
        this.showDirectPrice = showDirectPrice;
    }

    public String getShowTriagePrice() {
        return showTriagePrice;
    }

    public void setShowTriagePrice(String showTriagePrice) {
        this.showTriagePrice = showTriagePrice;
    }

    public String getShowVisitPrice() {
        return showVisitPrice;
    }

    public void setShowVisitPrice(String showVisitPrice) {
        this.showVisitPrice = showVisitPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getThumbnailIcon() {
        return thumbnailIcon;
    }

    public void setThumbnailIcon(String thumbnailIcon) {
        this.thumbnailIcon = thumbnailIcon;
    }

    public String getTriagePrice() {
        return triagePrice;
    }

    public void setTriagePrice(String triagePrice) {
        this.triagePrice = triagePrice;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getVisitPrice() {
        return visitPrice;
    }

    public void setVisitPrice(String visitPrice) {
        this.visitPrice = visitPrice;
    }
}
