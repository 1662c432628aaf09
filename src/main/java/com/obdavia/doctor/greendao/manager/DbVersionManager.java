/*
 * Stores and reads DbVersion rows through the session's DbVersionDao. Unlike the replaceAll
 * managers, saveAll adds or replaces rows without deleting the existing ones first.
 */
package com.obdavia.doctor.greendao.manager;

import com.obdavia.doctor.MyApplication;
import com.obdavia.doctor.greendao.bean.DbVersion;
import com.obdavia.doctor.greendao.dao.DbVersionDao;

import java.util.List;

public class DbVersionManager {
    private DbVersionDao dbVersionDao= MyApplication.getInstance().getDaoSession().getDbVersionDao();

    public void saveAll(List<DbVersion> dbVersions){
        if (dbVersions==null||dbVersions.isEmpty())return;
        dbVersionDao.insertOrReplaceInTx(dbVersions);
    }

    public List<DbVersion> loadAll(){
        return dbVersionDao.loadAll();
    }

    public DbVersion findById(long versionId){
        // unique() returns null when no row matches and throws when more than one does; versionId
        // is passed as its decimal string.
        return dbVersionDao.queryBuilder()
                .where(DbVersionDao.Properties.VersionId.eq(versionId+""))
                .distinct().build().unique();
    }

}
