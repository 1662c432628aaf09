/*
 * Holds one medical record as a mutable object with a getter and setter for each field and no
 * logic of its own. Each image set is kept twice: once as a single String (auxiliaryImage,
 * medicalImages) and once as a List<ImageBean> (auxiliaryImages, medicalImagess). Nothing keeps
 * the two forms in step, so a caller that sets one form must also set the other if both are read
 * later. Because the class is Serializable, any ImageBean elements in the lists must also be
 * serializable when an instance is serialized.
 */
package com.obdavia.doctor.bean;

import com.obdavia.uicore.bean.ImageBean;

import java.io.Serializable;
import java.util.List;

/**
 病历实体类
 */
public class MedicalRecordBean implements Serializable {
    /**
     * Age is held as text, so nothing here parses it or checks its range.
     */
    private String age;
    private String auxiliaryImage;
    private List<ImageBean> auxiliaryImages;
    private String gender;
    private String medicalImages;
    private List<ImageBean> medicalImagess;
    /**
     * The record, user and single identifiers are all Strings, so they are compared as text and
     * not as numbers.
     */
    private String medicalRecordsId;
    private String mobile;
    private String name;
    private String primaryDiagnosis;
    private String symptoms;
    private String userId;
    private String singleId;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAuxiliaryImage() {
        return auxiliaryImage;
    }

    public void setAuxiliaryImage(String auxiliaryImage) {
        this.auxiliaryImage = auxiliaryImage;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMedicalImages() {
        return medicalImages;
    }

    public void setMedicalImages(String medicalImages) {
        this.medicalImages = medicalImages;
    }

    public String getMedicalRecordsId() {
        return medicalRecordsId;
    }

    public void setMedicalRecordsId(String medicalRecordsId) {
        this.medicalRecordsId = medicalRecordsId;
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

    public String getPrimaryDiagnosis() {
        return primaryDiagnosis;
    }

    public void setPrimaryDiagnosis(String primaryDiagnosis) {
        this.primaryDiagnosis = primaryDiagnosis;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored List itself, so changes the caller makes to it change this record too.
     */
    public List<ImageBean> getAuxiliaryImages() {
        return auxiliaryImages;
    }

    /**
     * Stores the reference it is given, null included, without copying it. The same holds for
     * setMedicalImagess.
     */
    public void setAuxiliaryImages(List<ImageBean> auxiliaryImages) {
        this.auxiliaryImages = auxiliaryImages;
    }

    public List<ImageBean> getMedicalImagess() {
        return medicalImagess;
    }

    public void setMedicalImagess(List<ImageBean> medicalImagess) {
        this.medicalImagess = medicalImagess;
    }

    public String getSingleId() {
        return singleId;
    }

    public void setSingleId(String singleId) {
        this.singleId = singleId;
    }
}
