/*
 * Replaces or loads the whole stored doctor list through the session's DoctorDao, which is fetched
 * from the application singleton when the manager is constructed.
 */
package com.obdavia.doctor.greendao.manager;

import com.obdavia.doctor.MyApplication;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.doctor.greendao.dao.DoctorDao;

import java.util.List;

public class DoctorManager {
    private DoctorDao doctorDao=MyApplication.getInstance().getDaoSession().getDoctorDao();
    public void replaceAll(List<Doctor> doctors){
        // Null or empty input returns before deleteAll, keeping the current doctors.
        if (doctors==null||doctors.size()==0)return;
        doctorDao.deleteAll();
        doctorDao.insertOrReplaceInTx(doctors);
    }

    public List<Doctor> loadAll(){
        return doctorDao.loadAll();
    }
}
