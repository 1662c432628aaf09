/*
 * Holds one system notice. SysMsgFragment fills a list of these with Gson from the server's JSON
 * data array, matching by field name, then stores them through SysNoticeManager and shows them in
 * its list.
 */
package com.obdavia.doctor.greendao.bean;

import java.io.Serializable;

/**
 * 系统通知, stored in the SYS_NOTICE table by SysNoticeDao.
 */
public class SysNotice implements Serializable {

    /**
     * Gson writes these fields directly by name, so the JSON keys must equal these names,
     * including creatTime as spelled; a renamed field is silently left null after parsing.
     */
    private Integer noticeId;
    private String content;
    private String creatTime;
    private String title;
    private Integer doctorId;
    private Integer userId;
    private Integer isRead;

    public SysNotice() {
    }

    /**
     * Argument order is the column order of the DAO.
     */
    public SysNotice(Integer noticeId, String content, String creatTime, String title, Integer doctorId, Integer userId, Integer isRead) {
        this.noticeId = noticeId;
        this.content = content;
        this.creatTime = creatTime;
        this.title = title;
        this.doctorId = doctorId;
        this.userId = userId;
        this.isRead = isRead;
    }

    /**
     * Returns the boxed id. SysMsgFragment passes it to Bundle.putInt, which unboxes it, so
     * tapping a notice whose id is null throws NullPointerException.
     */
    public Integer getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(Integer noticeId) {
        this.noticeId = noticeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Integer doctorId) {
        this.doctorId = doctorId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }
}
