/*
 * Holds the full detail of one record, behind a getter and setter for each field. It covers
 * patient fields such as name, age, gender and mobile, clinical text such as symptoms and
 * primaryDiagnosis, doctor display fields, and image data. Images appear twice: as the raw strings
 * auxiliaryImage and medicalImages, and as the ImageBean lists auxiliaryImages and medicalImagess.
 * Nothing here derives one form from the other, so whoever fills the bean decides which form is
 * populated.
 */
package com.obdavia.doctor.bean;

import com.obdavia.uicore.bean.ImageBean;

import java.io.Serializable;
import java.util.List;

public class ConsultDetailBean implements Serializable {
    private String creatTime;
    /**
     * age, doctorId, startDoctorId, userId, singleId and diagnosisType are ints, so missing values
     * read as 0, not null.
     */
    private int age;
    private String primaryDiagnosis;
    private String symptoms;
    private String auxiliaryImage;
    private String medicalImages;
    /**
     * isEndConsultation is held as text, not a boolean; callers compare it against whatever string
     * the source supplies.
     */
    private String isEndConsultation;
    private String doctorName;
    /**
     * doctorId and startDoctorId are separate ids with separate accessors. Nothing keeps them
     * equal or ties either one to doctorName.
     */
    private int doctorId;
    private int startDoctorId;
    private String name;
    private String mobile;
    /**
     * gender is free text, and no fixed set of values is enforced.
     */
    private String gender;
    private String thumbnailIcon;
    private int userId;
    private String departmentsName;
    private String hospitalName;
    private String positionalTitlesName;
    private int singleId;
    /**
     * diagnosisType is a bare int code; no constants or validation here limit its range.
     */
    private int diagnosisType;

    /**
     * Both list fields default to null, not an empty list, when never set, so callers must
     * null-check them before iterating.
     */
    private List<ImageBean> auxiliaryImages;
    /**
     * medicalImagess is a different field from the string medicalImages; getMedicalImagess and
     * getMedicalImages return different types and different data.
     */
    private List<ImageBean> medicalImagess;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAuxiliaryImage() {
        return auxiliaryImage;
    }

    public void setAuxiliaryImage(String auxiliaryImage) {
        this.auxiliaryImage = auxiliaryImage;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getDepartmentsName() {
        return departmentsName;
    }

    public void setDepartmentsName(String departmentsName) {
        this.departmentsName = departmentsName;
    }

    public int getDiagnosisType() {
        return diagnosisType;
    }

    public void setDiagnosisType(int diagnosisType) {
        this.diagnosisType = diagnosisType;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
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

    public String getMedicalImages() {
        return medicalImages;
    }

    public void setMedicalImages(String medicalImages) {
        this.medicalImages = medicalImages;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPositionalTitlesName() {
        return positionalTitlesName;
    }

    public void setPositionalTitlesName(String positionalTitlesName) {
        this.positionalTitlesName = positionalTitlesName;
    }

    public String getPrimaryDiagnosis() {
        return primaryDiagnosis;
    }

    public void setPrimaryDiagnosis(String primaryDiagnosis) {
        this.primaryDiagnosis = primaryDiagnosis;
    }

    public int getSingleId() {
        return singleId;
    }

    public void setSingleId(int singleId) {
        this.singleId = singleId;
    }

    public int getStartDoctorId() {
        return startDoctorId;
    }

    public void setStartDoctorId(int startDoctorId) {
        this.startDoctorId = startDoctorId;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public String getThumbnailIcon() {
        return thumbnailIcon;
    }

    public void setThumbnailIcon(String thumbnailIcon) {
        this.thumbnailIcon = thumbnailIcon;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getIsEndConsultation() {
        return isEndConsultation;
    }

    public void setIsEndConsultation(String isEndConsultation) {
        this.isEndConsultation = isEndConsultation;
    }


    /**
     * Returns the stored list itself, so changes made through it are visible in this bean.
     */
    public List<ImageBean> getAuxiliaryImages() {
        return auxiliaryImages;
    }

    public void setAuxiliaryImages(List<ImageBean> auxiliaryImages) {
        this.auxiliaryImages = auxiliaryImages;
    }

    public List<ImageBean> getMedicalImagess() {
        return medicalImagess;
    }

    public void setMedicalImagess(List<ImageBean> medicalImagess) {
        this.medicalImagess = medicalImagess;
    }
}
