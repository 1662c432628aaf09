/*
 * Wraps one Area, set in the constructor and read only through getArea.
 */
package com.obdavia.doctor.holder;

import com.obdavia.doctor.greendao.bean.Area;

/**
 * 地区
 */
public class AreaHolder {
    private Area area;
    public AreaHolder(Area area) {
        this.area = area;
    }

    public Area getArea() {
        return area;
    }
}
