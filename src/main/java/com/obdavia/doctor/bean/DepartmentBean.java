/*
 * Each department can hold child departments of the same type, forming a tree. list stays null
 * unless filled, and the picker text of every node is its name.
 */
package com.obdavia.doctor.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/**
 * 科室, with its child departments in list. The interface a requires getPickerViewText.
 */
public class DepartmentBean implements IPickerViewData, Serializable {
    private String departmentsId;
    private String name;
    private List<DepartmentBean> list;

    public String getDepartmentsId() {
        return departmentsId;
    }

    public String getName() {
        return name;
    }

    public List<DepartmentBean> getList() {
        return list;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
