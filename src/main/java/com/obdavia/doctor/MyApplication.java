package com.obdavia.doctor;

import android.app.Application;

import com.obdavia.doctor.greendao.dao.DaoMaster;
import com.obdavia.doctor.greendao.dao.DaoSession;

/**
 * The application; holds the greenDAO session used by the managers.
 */
public class MyApplication extends Application {
    /**
     * A new alert came in and was not read yet.
     */
    public static boolean hasNewAlert;
    /**
     * The alert message screen is showing.
     */
    public static boolean alertMsgShowing;

    private static MyApplication instance;
    private DaoSession daoSession;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "doctor-db", null);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
