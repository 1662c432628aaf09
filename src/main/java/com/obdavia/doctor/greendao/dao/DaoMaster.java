/*
 * Defines the database schema at version 20 and the entry point that turns an open database into
 * sessions. Table creation and dropping go through the same nine DAO classes in the same order.
 * OpenHelper builds every table on a new database. DevOpenHelper rebuilds them on any version
 * change by dropping and recreating, which discards stored rows. The constructor registers each
 * DAO class, and newSession hands the resulting config map to DaoSession.
 */
package com.obdavia.doctor.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 数据库操作主类
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to both the open helper and the base class; raising it sends an installed database
     * through onUpgrade on next open, which in DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 20;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AreaDao.createTable(db, ifNotExists);
        DbVersionDao.createTable(db, ifNotExists);
        DepartmentDao.createTable(db, ifNotExists);
        PositionDao.createTable(db, ifNotExists);
        SysNoticeDao.createTable(db, ifNotExists);
        BankDao.createTable(db, ifNotExists);
        BannerDao.createTable(db, ifNotExists);
        ArticleDao.createTable(db, ifNotExists);
        DoctorDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AreaDao.dropTable(db, ifExists);
        DbVersionDao.dropTable(db, ifExists);
        DepartmentDao.dropTable(db, ifExists);
        PositionDao.dropTable(db, ifExists);
        SysNoticeDao.dropTable(db, ifExists);
        BankDao.dropTable(db, ifExists);
        BannerDao.dropTable(db, ifExists);
        ArticleDao.dropTable(db, ifExists);
        DoctorDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because it leaves onUpgrade to subclasses; its onCreate builds the full schema for
     * the current version.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in every table is lost here, then onCreate rebuilds empty tables; a helper
            // that must keep data needs its own onUpgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each DAO must be registered here for its config to appear in daoConfigMap; DaoSession
        // looks each one up by class and clones it, so an unregistered one yields null and fails
        // there.
        registerDaoClass(AreaDao.class);
        registerDaoClass(DbVersionDao.class);
        registerDaoClass(DepartmentDao.class);
        registerDaoClass(PositionDao.class);
        registerDaoClass(SysNoticeDao.class);
        registerDaoClass(BankDao.class);
        registerDaoClass(BannerDao.class);
        registerDaoClass(ArticleDao.class);
        registerDaoClass(DoctorDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
