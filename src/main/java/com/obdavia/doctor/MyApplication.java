package com.obdavia.doctor;

import android.app.Application;

import com.obdavia.doctor.greendao.dao.DaoMaster;
import com.obdavia.doctor.greendao.dao.DaoSession;
import com.obdavia.doctor.holder.AlertEvent;
import com.obdavia.doctor.holder.NewAlertHolder;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * The application; holds the greenDAO session used by the managers and marks chat messages that
 * arrive while the messages screen is not showing as a new alert.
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

    /**
     * Null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // DevOpenHelper drops and recreates all tables when the schema version changes.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "doctor-db", null);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        // Runs for every received chat message.
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                // Flags an alert only while the alert screen is not showing; hasNewAlert is never
                // cleared here.
                if (!alertMsgShowing) {
                    hasNewAlert = true;
                    EventBus.getDefault().post(new AlertEvent());
                    EventBus.getDefault().post(new NewAlertHolder());
                }
                return false;
            }
        });
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
