/*
 * Replaces or loads the whole stored notice list through the session's SysNoticeDao, which is
 * fetched from the application singleton when the manager is constructed.
 */
package com.obdavia.doctor.greendao.manager;

import com.obdavia.doctor.MyApplication;
import com.obdavia.doctor.greendao.bean.SysNotice;
import com.obdavia.doctor.greendao.dao.SysNoticeDao;

import java.util.List;

public class SysNoticeManager {
     private SysNoticeDao sysNoticeDao= MyApplication.getInstance().getDaoSession().getSysNoticeDao();
     public void replaceAll(List<SysNotice> sysNotices){
         // Null or empty input returns before deleteAll, so the current notices are kept.
         if (sysNotices==null||sysNotices.size()==0)return;
         sysNoticeDao.deleteAll();
         sysNoticeDao.insertOrReplaceInTx(sysNotices);
     }

     public List<SysNotice> loadAll(){
        return sysNoticeDao.loadAll();
     }
}
