/*
 * Holds one department as six boxed fields, so any of them, numeric or text, can be null rather
 * than zero. The constructor and setters store values without checks, and the getters return them
 * unchanged.
 */
package com.obdavia.doctor.greendao.bean;

import java.io.Serializable;

/**
 * 科室, stored in the DEPARTMENT table by DepartmentDao.
 */
public class Department implements Serializable {

    /**
     * Numbers are kept as Integer, not int, so a missing value reads back as null; callers that
     * unbox them into int must check first.
     */
    private Integer departmentsId;
    private Integer hasChildren;
    private String image;
    private String name;
    private Integer isDisplay;
    private Integer parentId;

    public Department() {
    }

    /**
     * Argument order is the column order of the DAO.
     */
    public Department(Integer departmentsId, Integer hasChildren, String image, String name, Integer isDisplay, Integer parentId) {
        // Fields are assigned in parameter order, and passing values in another order swaps
        // same-typed fields without a compile error; for example, name and image are both String.
        this.departmentsId = departmentsId;
        this.hasChildren = hasChildren;
        this.image = image;
        this.name = name;
        this.isDisplay = isDisplay;
        this.parentId = parentId;
    }

    public Integer getDepartmentsId() {
        return departmentsId;
    }

    public void setDepartmentsId(Integer departmentsId) {
        this.departmentsId = departmentsId;
    }

    public Integer getHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(Integer hasChildren) {
        this.hasChildren = hasChildren;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(Integer isDisplay) {
        this.isDisplay = isDisplay;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }
}
