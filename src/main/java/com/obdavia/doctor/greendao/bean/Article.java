/*
 * Holds one article row of eight string fields, from image and articleTitle through url and
 * createDate, with a getter and setter for each. Ids, category and date are all kept as text, so
 * no parsing or number handling happens here; the eight-argument constructor fills every field at
 * once.
 */
package com.obdavia.doctor.greendao.bean;

import java.io.Serializable;

/**
 * 资讯文章, stored in the ARTICLE table by ArticleDao.
 */
public class Article implements Serializable {

    private String image;
    private String articleTitle;
    /**
     * articleId is a String, so comparing two ids must use equals rather than ==.
     */
    private String articleId;
    private String digest;
    private String categoryName;
    private String categoryId;
    private String url;
    /**
     * createDate is stored exactly as given; ordering or formatting it is left to callers.
     */
    private String createDate;

    /**
     * Leaves every field null; an article built this way needs its setters called before use, and
     * any unset getter returns null.
     */
    public Article() {
    }

    /**
     * Argument order is the column order of the DAO.
     */
    public Article(String image, String articleTitle, String articleId, String digest, String categoryName, String categoryId, String url, String createDate) {
        // Each argument goes to the same-named field, so swapping two string arguments at a call
        // site compiles but stores them in the wrong fields.
        this.image = image;
        this.articleTitle = articleTitle;
        this.articleId = articleId;
        this.digest = digest;
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        this.url = url;
        this.createDate = createDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
