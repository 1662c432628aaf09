/*
 * Maps Bank objects to the three-column BANK table for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, the two bindValues overloads copy an entity into a statement's
 * parameters, and the readEntity overloads copy a cursor row back. The table has no key column, so
 * the key type is Void and every key method returns null or false.
 */
package com.obdavia.doctor.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obdavia.doctor.greendao.bean.Bank;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "BANK" 的 DAO.
 */
public class BankDao extends AbstractDao<Bank, Void> {

    public static final String TABLENAME = "BANK";

    /** 实体 Bank 的各列属性. */
    public static class Properties {
        /**
         * The first argument is the column's position, and each bind index below is that position
         * plus one because SQLite parameters count from 1; for example, Name at 1 binds at 2.
         */
        public static final Property BankId = new Property(0, Integer.class, "bankId", false, "BANK_ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Logo = new Property(2, String.class, "logo", false, "LOGO");
    }

    public BankDao(DaoConfig config) {
        super(config);
    }

    public BankDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * @param ifNotExists 为true如果不存在表,则创建该表.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "BANK" (...), so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BANK\" (" +
                "\"BANK_ID\" INTEGER," + // 0: bankId
                "\"NAME\" TEXT," + // 1: name
                "\"LOGO\" TEXT);"); // 2: logo
    }

    /** 删除该表; ifExists 为true时仅在表存在时删除. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Bank entity) {
        // The statement is reused for each entity, so it is reset first; a null field skipped
        // below then stays bound as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Integer bankId = entity.getBankId();
        if (bankId != null) {
            stmt.bindLong(1, bankId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
    }

    /**
     * Same binding as the overload above, for Android's own SQLiteStatement type; both must change
     * together when a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Bank entity) {
        stmt.clearBindings();
 
        Integer bankId = entity.getBankId();
        if (bankId != null) {
            stmt.bindLong(1, bankId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
    }

    @Override
    protected final Void updateKeyAfterInsert(Bank entity, long rowId) {
        // There is no key field to copy the row id into, so the id SQLite assigned is dropped.
        return null;
    }

    @Override
    public Void getKey(Bank entity) {
        return null;
    }

    @Override
    public boolean hasKey(Bank entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Bank readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor. isNull is checked first
        // because getInt returns 0 for a NULL column, which would turn a missing bankId into 0.
        Bank entity = new Bank(
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // bankId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // logo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Bank entity, int offset) {
        entity.setBankId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

}
