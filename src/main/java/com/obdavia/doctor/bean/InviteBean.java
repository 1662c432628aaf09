/*
 * Groups an invite code, the doctors and users values as strings, and a list of Invite records;
 * getter-only, and getList returns the held list itself, which is null when nothing filled it.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请信息
 */
public class InviteBean implements Serializable {
    private String inviteCode;
    private String doctors;
    private String users;
    private List<Invite> list;

    public String getInviteCode() {
        return inviteCode;
    }

    public String getDoctors() {
        return doctors;
    }

    public String getUsers() {
        return users;
    }

    public List<Invite> getList() {
        return list;
    }
}
