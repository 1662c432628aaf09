/*
 * Read-only Serializable record of an activity's detail: ten string fields plus two int counts,
 * appointmentQuota and rRemaining, each with a getter and no setter. The int fields default to 0
 * whenever nothing assigns them, so a missing count reads as zero rather than null.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

/**
 * 活动详情
 */
public class ActDetailBean implements Serializable {
    private String title;
    private String content;
    private String time;
    private String temps;
    private String address;
    private String dxTelephone;
    private String hoTelephone;
    private String visitCost;
    private String instructions;
    private int appointmentQuota;
    private int rRemaining;
    private String endTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getTemps() {
        return temps;
    }

    public String getAddress() {
        return address;
    }

    public String getDxTelephone() {
        return dxTelephone;
    }

    public String getHoTelephone() {
        return hoTelephone;
    }

    public String getVisitCost() {
        return visitCost;
    }

    public String getInstructions() {
        return instructions;
    }

    public int getAppointmentQuota() {
        return appointmentQuota;
    }

    public int getRRemaining() {
        return rRemaining;
    }

    public String getEndTime() {
        return endTime;
    }
}
