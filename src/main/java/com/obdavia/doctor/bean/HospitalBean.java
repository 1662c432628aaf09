/*
 * Carries a hospital's numeric id and name; with getters only and no setters, its fields can be
 * filled only by reflection-based deserialization.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

/**
 * 医院
 */
public class HospitalBean implements Serializable {
    private int hospitalId;
    private String name;

    public int getHospitalId() {
        return hospitalId;
    }

    public String getName() {
        return name;
    }
}
