/*
 * One invitation record of mobile, trueName and inviteTime, all kept as strings, so the time is
 * held as text and never parsed here; getter-only.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

/**
 * 邀请记录
 */
public class Invite implements Serializable {
    private String mobile;
    private String trueName;
    private String inviteTime;

    public String getMobile() {
        return mobile;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getInviteTime() {
        return inviteTime;
    }
}
