/*
 * Replaces the stored department list and queries it by the HasChildren value or by parent id,
 * through the session's DepartmentDao fetched at construction.
 */
package com.obdavia.doctor.greendao.manager;

import com.obdavia.doctor.MyApplication;
import com.obdavia.doctor.greendao.bean.Department;
import com.obdavia.doctor.greendao.dao.DepartmentDao;

import java.util.List;

public class DepartmentManager {
    private DepartmentDao departmentDao=MyApplication.getInstance().getDaoSession().getDepartmentDao();
    public void replaceAll(List<Department> departments){
        // Null or empty input returns early, so neither the delete nor the flag change happens.
        if (departments==null||departments.size()==0)return;
        departmentDao.deleteAll();
        departmentDao.insertOrReplaceInTx(departments);
        // Key "2" is set false after a replace; see SyncFlags.
        SyncFlags.flags.put("2",false);
    }

    public List<Department> loadRootDepartments(){
        // Matches rows whose HasChildren equals the string "1"; distinct() drops rows equal in
        // every column.
        return departmentDao.queryBuilder().where(DepartmentDao.Properties.HasChildren.eq("1")).distinct().list();
    }
   public List<Department> loadByParentId(int parentId){
       return departmentDao.queryBuilder().where(DepartmentDao.Properties.ParentId.eq(parentId+"")).distinct().list();
   }

}
