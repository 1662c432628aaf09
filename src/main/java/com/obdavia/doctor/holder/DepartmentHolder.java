/*
 * Wraps one Department given to the constructor; getDepartment returns that same reference
 * unchanged.
 */
package com.obdavia.doctor.holder;

import com.obdavia.doctor.greendao.bean.Department;

/**
 * 科室信息
 */
public class DepartmentHolder {
    private Department department;

    public DepartmentHolder(Department department) {
        this.department = department;
    }

    public Department getDepartment() {
        return department;
    }
}
