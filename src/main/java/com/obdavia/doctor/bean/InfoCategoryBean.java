/*
 * Holds one category's id and name, both as strings; getter-only, so its values arrive through
 * reflection-based deserialization rather than through code here.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

/**
 * 资讯分类
 */
public class InfoCategoryBean implements Serializable {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
