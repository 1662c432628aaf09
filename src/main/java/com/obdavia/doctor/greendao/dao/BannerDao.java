/*
 * Stores Banner objects in the BANNER table as four TEXT columns and reads them back, filling the
 * hooks greenDAO's AbstractDao calls for insert, query and update. The static createTable and
 * dropTable run plain DDL on the given Database, while bindValues and readEntity convert between
 * an entity and one row. Banner rows have no key column, so getKey, readKey and
 * updateKeyAfterInsert return null and hasKey returns false.
 */
package com.obdavia.doctor.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obdavia.doctor.greendao.bean.Banner;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "BANNER" 的 DAO.
 */
public class BannerDao extends AbstractDao<Banner, Void> {

    public static final String TABLENAME = "BANNER";

    /** 实体 Banner 的各列属性. */
    public static class Properties {
        /**
         * Ordinals 0 to 3 follow the CREATE TABLE column order, and readEntity reads cursor column
         * offset plus ordinal, so the two must stay in step.
         */
        public static final Property Title = new Property(0, String.class, "title", false, "TITLE");
        public static final Property Summary = new Property(1, String.class, "summary", false, "SUMMARY");
        public static final Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public static final Property Url = new Property(3, String.class, "url", false, "URL");
    }

    public BannerDao(DaoConfig config) {
        super(config);
    }

    public BannerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * @param ifNotExists 为true如果不存在表,则创建该表.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column is TEXT with no NOT NULL or UNIQUE constraint, so duplicate banners and
        // null fields are both accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"BANNER\" (" +
                "\"TITLE\" TEXT," + // 0: title
                "\"SUMMARY\" TEXT," + // 1: summary
                "\"IMAGE\" TEXT," + // 2: image
                "\"URL\" TEXT);"); // 3: url
    }

    /** 删除该表; ifExists 为true时仅在表存在时删除. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false gives DROP TABLE "BANNER", which fails when the table is absent; true
        // adds IF EXISTS.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANNER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Banner entity) {
        // Clearing binds every parameter to NULL, so each field skipped by its null check below is
        // written as NULL, and values from the entity bound before cannot leak into this row.
        stmt.clearBindings();
 
        String title = entity.getTitle();
        if (title != null) {
            // Parameters count from 1, so title, ordinal 0, binds at 1.
            stmt.bindString(1, title);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(2, summary);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Banner entity) {
        // Mirrors the DatabaseStatement overload for the framework SQLiteStatement type; both must
        // change together when a column is added.
        stmt.clearBindings();
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(2, summary);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
    }

    @Override
    protected final Void updateKeyAfterInsert(Banner entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(Banner entity) {
        return null;
    }

    @Override
    public boolean hasKey(Banner entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Banner readEntity(Cursor cursor, int offset) {
        // Builds a new Banner from the four columns starting at offset; a NULL column becomes
        // null, not an empty string.
        Banner entity = new Banner(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // title
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // summary
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // url
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Banner entity, int offset) {
        // Overwrites every field of an existing entity, setting a field to null wherever its
        // column is NULL.
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSummary(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

}
