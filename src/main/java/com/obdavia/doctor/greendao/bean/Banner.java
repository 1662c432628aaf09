/*
 * Holds one row of the BANNER table as four nullable strings. BannerDao's readEntity builds it
 * through the four-argument constructor from cursor columns 0 to 3, and its bindValues reads the
 * getters to fill insert parameters 1 to 4.
 */
package com.obdavia.doctor.greendao.bean;

import java.io.Serializable;

/**
 * 首页轮播图, stored in the BANNER table by BannerDao.
 */
public class Banner implements Serializable {

    private String title;
    private String summary;
    private String image;
    private String url;

    /**
     * Leaves all four fields null until the setters fill them.
     */
    public Banner() {
    }

    /**
     * Argument order is the column order of the DAO.
     */
    public Banner(String title, String summary, String image, String url) {
        this.title = title;
        this.summary = summary;
        this.image = image;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
