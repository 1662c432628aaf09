/*
 * Holds one record's patient details as strings (name, gender, age, mobile, symptoms,
 * primaryDiagnosis) plus two ImageBean lists; getter-only, so everything comes from
 * deserialization and the lists are null, not empty, when absent.
 */
package com.obdavia.doctor.bean;

import com.obdavia.uicore.bean.ImageBean;

import java.io.Serializable;
import java.util.List;

/**
 * 预约病历
 */
public class ResMedicalRecordBean implements Serializable {
    private String name;
    private String gender;
    private String age;
    private String mobile;
    private String symptoms;
    private String primaryDiagnosis;
    /**
     * The accessor below is named to match this field exactly, so a rename must change both.
     */
    private List<ImageBean> medicalImagess;
    private List<ImageBean> auxiliaryImages;

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public String getPrimaryDiagnosis() {
        return primaryDiagnosis;
    }

    public List<ImageBean> getMedicalImagess() {
        return medicalImagess;
    }

    public List<ImageBean> getAuxiliaryImages() {
        return auxiliaryImages;
    }
}
