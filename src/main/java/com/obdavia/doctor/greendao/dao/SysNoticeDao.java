/*
 * Maps SysNotice objects to the seven-column SYS_NOTICE table, which has four Integer columns and
 * three String columns, one of them a creation time stored as TEXT. Properties, createTable, the
 * two bindValues overloads and the two readEntity methods all rely on the same column order, from
 * ordinal 0 to 6. No column is a primary key and the key type is Void, so getKey, readKey and
 * updateKeyAfterInsert return null and hasKey returns false. Stored notices therefore have no key
 * that identifies them.
 */
package com.obdavia.doctor.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obdavia.doctor.greendao.bean.SysNotice;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "SYS_NOTICE" 的 DAO.
 */
public class SysNoticeDao extends AbstractDao<SysNotice, Void> {

    public static final String TABLENAME = "SYS_NOTICE";

    /** 实体 SysNotice 的各列属性. */
    public static class Properties {
        /**
         * noticeId sits at ordinal 0, but its primary-key flag is false, so it is an ordinary
         * column that may repeat or be NULL.
         */
        public static final Property NoticeId = new Property(0, Integer.class, "noticeId", false, "NOTICE_ID");
        public static final Property Content = new Property(1, String.class, "content", false, "CONTENT");
        /**
         * creatTime is kept as a String in a TEXT column, so ordering or comparing times in SQL
         * follows text comparison of whatever format is stored.
         */
        public static final Property CreatTime = new Property(2, String.class, "creatTime", false, "CREAT_TIME");
        public static final Property Title = new Property(3, String.class, "title", false, "TITLE");
        public static final Property DoctorId = new Property(4, Integer.class, "doctorId", false, "DOCTOR_ID");
        public static final Property UserId = new Property(5, Integer.class, "userId", false, "USER_ID");
        /**
         * isRead is a nullable Integer rather than a boolean, so SQL filters on it must consider
         * NULL as well as its numeric values.
         */
        public static final Property IsRead = new Property(6, Integer.class, "isRead", false, "IS_READ");
    }

    public SysNoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * @param ifNotExists 为true如果不存在表,则创建该表.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, and in that case repeated creation
        // is harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYS_NOTICE\" (" +
                "\"NOTICE_ID\" INTEGER," + // 0: noticeId
                "\"CONTENT\" TEXT," + // 1: content
                "\"CREAT_TIME\" TEXT," + // 2: creatTime
                "\"TITLE\" TEXT," + // 3: title
                "\"DOCTOR_ID\" INTEGER," + // 4: doctorId
                "\"USER_ID\" INTEGER," + // 5: userId
                "\"IS_READ\" INTEGER);"); // 6: isRead
    }

    /** 删除该表; ifExists 为true时仅在表存在时删除. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYS_NOTICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SysNotice entity) {
        // Bindings are cleared so that fields left null below reach SQLite as NULL rather than as
        // the prior entity's value.
        stmt.clearBindings();
 
        // Each parameter index is the ordinal plus one: noticeId binds at 1 and isRead (ordinal 6)
        // at 7. The SQLiteStatement overload below must match these indices.
        Integer noticeId = entity.getNoticeId();
        if (noticeId != null) {
            stmt.bindLong(1, noticeId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String creatTime = entity.getCreatTime();
        if (creatTime != null) {
            stmt.bindString(3, creatTime);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        Integer doctorId = entity.getDoctorId();
        if (doctorId != null) {
            stmt.bindLong(5, doctorId);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(6, userId);
        }
 
        Integer isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(7, isRead);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SysNotice entity) {
        stmt.clearBindings();
 
        Integer noticeId = entity.getNoticeId();
        if (noticeId != null) {
            stmt.bindLong(1, noticeId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String creatTime = entity.getCreatTime();
        if (creatTime != null) {
            stmt.bindString(3, creatTime);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        Integer doctorId = entity.getDoctorId();
        if (doctorId != null) {
            stmt.bindLong(5, doctorId);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(6, userId);
        }
 
        Integer isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(7, isRead);
        }
    }

    /**
     * The rowId from the insert is discarded because no key field exists to receive it.
     */
    @Override
    protected final Void updateKeyAfterInsert(SysNotice entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(SysNotice entity) {
        return null;
    }

    @Override
    public boolean hasKey(SysNotice entity) {
        return false;
    }

    /**
     * Returning true allows the three-argument readEntity to refresh an existing SysNotice in
     * place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public SysNotice readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 2 isRead comes from
        // column 8. isNull turns NULL into null for the Integer fields, which getInt alone cannot
        // express.
        SysNotice entity = new SysNotice(
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // noticeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // creatTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // doctorId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // userId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // isRead
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SysNotice entity, int offset) {
        // Every setter is called, so a NULL column clears the matching field of the existing
        // object.
        entity.setNoticeId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDoctorId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsRead(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

}
