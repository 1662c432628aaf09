/*
 * Maps DbVersion objects to the DB_VERSION table for greenDAO: an integer version and a boolean
 * flag stored in an INTEGER column. bindValues writes the flag as 1 or 0 and readEntity turns it
 * back into a Boolean, so a stored row round-trips with its nulls kept. With no primary key, the
 * key type is Void and the key hooks return null or false.
 */
package com.obdavia.doctor.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obdavia.doctor.greendao.bean.DbVersion;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "DB_VERSION" 的 DAO.
 */
public class DbVersionDao extends AbstractDao<DbVersion, Void> {

    public static final String TABLENAME = "DB_VERSION";

    /** 实体 DbVersion 的各列属性. */
    public static class Properties {
        /**
         * NeedUpdate is declared Boolean but lives in an INTEGER column; bindValues and readEntity
         * do the conversion by hand.
         */
        public static final Property VersionId = new Property(0, Integer.class, "versionId", false, "VERSION_ID");
        public static final Property NeedUpdate = new Property(1, Boolean.class, "needUpdate", false, "NEED_UPDATE");
    }

    public DbVersionDao(DaoConfig config) {
        super(config);
    }

    public DbVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * @param ifNotExists 为true如果不存在表,则创建该表.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // VERSION_ID is UNIQUE, so insertOrReplace replaces the row of a version instead of adding
        // a second one.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_VERSION\" (" +
                "\"VERSION_ID\" INTEGER UNIQUE," + // 0: versionId
                "\"NEED_UPDATE\" INTEGER);"); // 1: needUpdate
    }

    /** 删除该表; ifExists 为true时仅在表存在时删除. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_VERSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbVersion entity) {
        // The statement is reused, so it is cleared first; a null versionId or needUpdate then
        // lands as NULL instead of the last row's value.
        stmt.clearBindings();
 
        Integer versionId = entity.getVersionId();
        if (versionId != null) {
            stmt.bindLong(1, versionId);
        }
 
        Boolean needUpdate = entity.getNeedUpdate();
        if (needUpdate != null) {
            // true binds 1 and false binds 0; for example, needUpdate = Boolean.TRUE stores 1 in
            // NEED_UPDATE.
            stmt.bindLong(2, needUpdate ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbVersion entity) {
        stmt.clearBindings();
 
        Integer versionId = entity.getVersionId();
        if (versionId != null) {
            stmt.bindLong(1, versionId);
        }
 
        Boolean needUpdate = entity.getNeedUpdate();
        if (needUpdate != null) {
            stmt.bindLong(2, needUpdate ? 1L: 0L);
        }
    }

    @Override
    protected final Void updateKeyAfterInsert(DbVersion entity, long rowId) {
        // The rowid SQLite returns after an insert has no field to go into and is ignored.
        return null;
    }

    @Override
    public Void getKey(DbVersion entity) {
        return null;
    }

    @Override
    public boolean hasKey(DbVersion entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public DbVersion readEntity(Cursor cursor, int offset) {
        DbVersion entity = new DbVersion(
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // versionId
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0 // needUpdate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DbVersion entity, int offset) {
        entity.setVersionId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        // Same decoding as the constructor path, but written into an entity the caller already
        // holds.
        entity.setNeedUpdate(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

}
