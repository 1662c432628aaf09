/*
 * Serializable pair of an Integer id and a name, created empty or from both values. The fields are
 * declared after the constructors, which does not change their behaviour.
 */
package com.obdavia.doctor.greendao.bean;

import java.io.Serializable;

public class Position implements Serializable{

    public Position() {

    }

    /**
     * Stores both arguments as given, including nulls.
     */
    public Position(Integer positionaltitlesId, String name) {
        this.positionaltitlesId = positionaltitlesId;
        this.name = name;
    }

    private Integer positionaltitlesId;
    private String name;

    public Integer getPositionaltitlesId() {
        return positionaltitlesId;
    }

    public void setPositionaltitlesId(Integer positionaltitlesId) {
        this.positionaltitlesId = positionaltitlesId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
