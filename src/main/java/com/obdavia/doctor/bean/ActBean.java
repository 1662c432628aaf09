/*
 * Read-only Serializable record of one activity list entry; all four fields are strings with
 * getters only.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

/**
 * 活动
 */
public class ActBean implements Serializable {
    private String activityId;
    private String title;
    private String time;
    private String image;

    public String getActivityId() {
        return activityId;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getImage() {
        return image;
    }
}
