/*
 * Holds the data of one order as a Serializable object with a getter and setter for each field and
 * no validation. The identifiers, state and age are primitive ints, so a field that was never set
 * reads as 0 and cannot be told apart from a real 0. Money amounts and the creation time are
 * Strings that pass through untouched, with no parsing or arithmetic in this class.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {

    /**
     * State is a bare int with no constants defined here, so the meaning of each value comes from
     * whatever code fills it.
     */
    private int state;
    /**
     * The creation time is kept as text in whatever format it was given, so nothing here parses it
     * or sorts by it.
     */
    private String creatTime;
    private int paymentId;
    private String orderNumber;
    /**
     * Unlike the String singleId in MedicalRecordBean, this one is an int, so matching the two
     * needs a conversion.
     */
    private int singleId;
    private int age;
    private String hospitalName;
    private String userMobile;
    private String doctorName;
    private String imUserId;
    private String userName;
    private String thumbnailIcon;
    private String departmentsName;
    /**
     * The triage price, like payAmount, is a String, so it must be parsed before any sum or
     * comparison is made with it.
     */
    private String triagePrice;
    private String positionalTitlesName;
    /**
     * The payment result id is an int that defaults to 0 when it is never set.
     */
    private int payResultsId;
    private String payAmount;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getThumbnailIcon() {
        return thumbnailIcon;
    }

    public void setThumbnailIcon(String thumbnailIcon) {
        this.thumbnailIcon = thumbnailIcon;
    }

    public String getDepartmentsName() {
        return departmentsName;
    }

    public void setDepartmentsName(String departmentsName) {
        this.departmentsName = departmentsName;
    }

    public int getSingleId() {
        return singleId;
    }

    public void setSingleId(int singleId) {
        this.singleId = singleId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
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

    /**
     * Returns the raw int state. A freshly built OrderBean returns 0.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPayResultsId() {
        return payResultsId;
    }

    public void setPayResultsId(int payResultsId) {
        this.payResultsId = payResultsId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getTriagePrice() {
        return triagePrice;
    }

    public void setTriagePrice(String triagePrice) {
        this.triagePrice = triagePrice;
    }
}
