/*
 * Holds one area row: areaId, areaCode, areaName and parentId, with a getter and setter for each.
 * The ids are Integer wrappers, so an unset id reads null rather than 0, and unboxing it into an
 * int would throw.
 */
package com.obdavia.doctor.greendao.bean;

import java.io.Serializable;

/**
 * 地区, stored in the AREA table by AreaDao.
 */
public class Area implements Serializable {

    private Integer areaId;
    private String areaCode;
    private String areaName;
    private Integer parentId;

    /**
     * Leaves all four fields null; values then come from the setters.
     */
    public Area() {
    }

    /**
     * Argument order is the column order of the DAO.
     */
    public Area(Integer areaId, String areaCode, String areaName, Integer parentId) {
        this.areaId = areaId;
        this.areaCode = areaCode;
        this.areaName = areaName;
        this.parentId = parentId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }
}
