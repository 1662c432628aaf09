/*
 * Holds a share's title, url, summary and image in public fields with matching getters, plus
 * createTime, which has no getter.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

/**
 * 分享内容
 */
public class Share implements Serializable {
    public String title;
    public String url;
    public String summary;
    public String image;
    /**
     * Set by the page that shares, not sent by the server.
     */
    public String createTime;

    public Share() {
    }

    /**
     * Leaves createTime null; the no-arg constructor leaves all five fields null.
     */
    public Share(String title, String url, String summary, String image) {
        this.title = title;
        this.url = url;
        this.summary = summary;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSummary() {
        return summary;
    }

    public String getImage() {
        return image;
    }
}
