/*
 * Holds one doctor's profile as a Serializable bean with plain getters and setters and no other
 * logic. Every field is a boxed Integer or a String, so any of them may be null. Prices and
 * coordinates are kept as text exactly as given, and nothing here checks or parses them.
 */
package com.obdavia.doctor.greendao.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or retyping a field changes that ID, and older serialized copies then fail to
 * deserialize.
 */
public class Doctor implements Serializable{

    /**
     * The Integer fields can be null. Unboxing one into an int, as in `int r = getDoctorRole()`,
     * throws NullPointerException when the value is absent.
     */
    private Integer isUserChat;
    private String thumbnailIcon;
    /**
     * Latitude and longitude are strings, so a caller needing numbers must parse them and handle
     * null or non-numeric text.
     */
    private String latitude;
    /**
     * The price fields are stored as strings with no format check. The paired show* fields are
     * separate values that no code here derives from these.
     */
    private String triagePrice;
    private String departmentsName;
    private String hospitalName;
    private String skilled;
    private String visitPrice;
    private Integer doctorRole;
    private String trueName;
    private Integer doctorId;
    private String imUserId;
    private String positionalTitlesName;
    private String directPrice;
    private String longitude;
    private String showDirectPrice;
    private String showTriagePrice;
    private String showVisitPrice;

    /**
     * Leaves every field null until its setter is called.
     */
    public Doctor() {

    }

    /**
     * All 18 arguments are positional, in the same order as the field declarations. Fifteen are
     * Strings, so swapping two of them, for example latitude (third) and longitude (fifteenth),
     * still compiles and silently stores them in the wrong fields.
     */
    public Doctor(Integer isUserChat, String thumbnailIcon, String latitude, String triagePrice, String departmentsName, String hospitalName, String skilled, String visitPrice, Integer doctorRole, String trueName, Integer doctorId, String imUserId, String positionalTitlesName, String directPrice, String longitude, String showDirectPrice, String showTriagePrice, String showVisitPrice) {
        this.isUserChat = isUserChat;
        this.thumbnailIcon = thumbnailIcon;
        this.latitude = latitude;
        this.triagePrice = triagePrice;
        this.departmentsName = departmentsName;
        this.hospitalName = hospitalName;
        this.skilled = skilled;
        this.visitPrice = visitPrice;
        this.doctorRole = doctorRole;
        this.trueName = trueName;
        this.doctorId = doctorId;
        this.imUserId = imUserId;
        this.positionalTitlesName = positionalTitlesName;
        this.directPrice = directPrice;
        this.longitude = longitude;
        this.showDirectPrice = showDirectPrice;
        this.showTriagePrice = showTriagePrice;
        this.showVisitPrice = showVisitPrice;
    }

    /**
     * Each accessor returns or stores the reference as is, with no copy and no null check. Integer
     * and String are immutable, so sharing them cannot change this object later.
     */
    public Integer getIsUserChat() {
        return isUserChat;
    }

    public void setIsUserChat(Integer isUserChat) {
        this.isUserChat = isUserChat;
    }

    public String getThumbnailIcon() {
        return thumbnailIcon;
    }

    public void setThumbnailIcon(String thumbnailIcon) {
        this.thumbnailIcon = thumbnailIcon;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getTriagePrice() {
        return triagePrice;
    }

    public void setTriagePrice(String triagePrice) {
        this.triagePrice = triagePrice;
    }

    public String getDepartmentsName() {
        return departmentsName;
    }

    public void setDepartmentsName(String departmentsName) {
        this.departmentsName = departmentsName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getSkilled() {
        return skilled;
    }

    public void setSkilled(String skilled) {
        this.skilled = skilled;
    }

    public String getVisitPrice() {
        return visitPrice;
    }

    public void setVisitPrice(String visitPrice) {
        this.visitPrice = visitPrice;
    }

    public Integer getDoctorRole() {
        return doctorRole;
    }

    public void setDoctorRole(Integer doctorRole) {
        this.doctorRole = doctorRole;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public Integer getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Integer doctorId) {
        this.doctorId = doctorId;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getPositionalTitlesName() {
        return positionalTitlesName;
    }

    public void setPositionalTitlesName(String positionalTitlesName) {
        this.positionalTitlesName = positionalTitlesName;
    }

    public String getDirectPrice() {
        return directPrice;
    }

    public void setDirectPrice(String directPrice) {
        this.directPrice = directPrice;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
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
}
