/*
 * Holds one record that ties together user, doctor, payment and messaging ids with display strings
 * such as name, title, department and hospital, all behind getters and setters. The ids come in
 * two kinds: the ints doctorId, paymentId, singleId and payResultsId, and the strings
 * doctorImUserId, userImUserId and imUserId. The ints default to 0 and the strings to null when
 * absent.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

public class ConsultBean implements Serializable{
    /**
     * Held as a plain string with no parsing or format check.
     */
    private String creatTime;
    private String doctorImUserId;
    /**
     * age is an int, so an absent value reads as 0 rather than null.
     */
    private int age;
    private int doctorId;
    private String userNmae;
    private int paymentId;
    private String userImUserId;
    private int singleId;
    private String trueName;
    private String positionalTitlesName;
    /**
     * thumbnailIconD and thumbnailIcon are two separate strings with their own accessors; setting
     * one never changes the other.
     */
    private String thumbnailIconD;
    private String thumbnailIcon;
    private String departmentsName;
    private String hospitalName;
    private int payResultsId;
    /**
     * imUserId is a third, independent string id alongside doctorImUserId and userImUserId;
     * nothing here keeps the three consistent.
     */
    private String imUserId;
    /**
     * orderNumber is text, unlike the int id fields, so leading zeros or letters survive
     * unchanged.
     */
    private String orderNumber;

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

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public int getSingleId() {
        return singleId;
    }

    public void setSingleId(int singleId) {
        this.singleId = singleId;
    }

    public String getDoctorImUserId() {
        return doctorImUserId;
    }

    public void setDoctorImUserId(String doctorImUserId) {
        this.doctorImUserId = doctorImUserId;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getThumbnailIconD() {
        return thumbnailIconD;
    }

    public void setThumbnailIconD(String thumbnailIconD) {
        this.thumbnailIconD = thumbnailIconD;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getUserNmae() {
        return userNmae;
    }

    public void setUserNmae(String userNmae) {
        this.userNmae = userNmae;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public String getUserImUserId() {
        return userImUserId;
    }

    public void setUserImUserId(String userImUserId) {
        this.userImUserId = userImUserId;
    }

    public String getPositionalTitlesName() {
        return positionalTitlesName;
    }

    public void setPositionalTitlesName(String positionalTitlesName) {
        this.positionalTitlesName = positionalTitlesName;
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

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
