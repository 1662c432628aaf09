/*
 * One row of ResOptFragment's surgery list, parsed by Gson there from the server's data array; a
 * tap passes getSurgeryId to the record screen, and rduId is not read by that fragment.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

/**
 * 预约患者
 */
public class ResPatient implements Serializable {
    private int rduId;
    private int surgeryId;
    private String trueName;
    private String birthday;
    private String gender;
    private String creatTime;

    public int getRduId() {
        return rduId;
    }

    public int getSurgeryId() {
        return surgeryId;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getCreatTime() {
        return creatTime;
    }
}
