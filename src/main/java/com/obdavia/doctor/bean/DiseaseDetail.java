/*
 * Read-only Serializable record of a disease, with eleven string fields, one getter each and no
 * setters. Some topics come in pairs such as symptom with symptomtext, food with foodtext and
 * checks with checktext, while drug, causetext and prevention stand alone.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

/**
 * 疾病详情
 */
public class DiseaseDetail implements Serializable {
    private String descriptions;
    private String diseasetext;
    private String symptom;
    private String symptomtext;
    private String food;
    private String foodtext;
    private String checks;
    private String checktext;
    private String drug;
    private String causetext;
    private String prevention;

    public String getDescriptions() {
        return descriptions;
    }

    public String getDiseasetext() {
        return diseasetext;
    }

    public String getSymptom() {
        return symptom;
    }

    public String getSymptomtext() {
        return symptomtext;
    }

    public String getFood() {
        return food;
    }

    public String getFoodtext() {
        return foodtext;
    }

    public String getChecks() {
        return checks;
    }

    public String getChecktext() {
        return checktext;
    }

    public String getDrug() {
        return drug;
    }

    public String getCausetext() {
        return causetext;
    }

    public String getPrevention() {
        return prevention;
    }
}
