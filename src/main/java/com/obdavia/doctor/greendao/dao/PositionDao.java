/*
 * Maps Position objects to the two-column POSITION table, with positionaltitlesId at ordinal 0 and
 * name at ordinal 1. createTable, both bindValues overloads and both readEntity methods use that
 * same column order. With a Void key type and no primary-key column, the key methods return null
 * or false.
 */
package com.obdavia.doctor.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obdavia.doctor.greendao.bean.Position;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "POSITION" 的 DAO.
 */
public class PositionDao extends AbstractDao<Position, Void> {

    public static final String TABLENAME = "POSITION";

    /** 实体 Position 的各列属性. */
    public static class Properties {
        /**
         * positionaltitlesId is an ordinary nullable INTEGER column, not a primary key, so rows
         * with equal ids may coexist.
         */
        public static final Property PositionaltitlesId = new Property(0, Integer.class, "positionaltitlesId", false,
                "POSITIONALTITLES_ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public PositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * @param ifNotExists 为true如果不存在表,则创建该表.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No constraints are declared, so both columns accept NULL and duplicates.
        db.execSQL("CREATE TABLE " + constraint + "\"POSITION\" (" +
                "\"POSITIONALTITLES_ID\" INTEGER," + // 0: positionaltitlesId
                "\"NAME\" TEXT);"); // 1: name
    }

    /** 删除该表; ifExists 为true时仅在表存在时删除. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POSITION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Position entity) {
        // Clearing first makes a null field bind as NULL instead of keeping the value from the
        // entity bound before it.
        stmt.clearBindings();
 
        // Each field binds at its ordinal plus one: positionaltitlesId goes to parameter 1 and
        // name to parameter 2. The SQLiteStatement overload below must keep the same indices.
        Integer positionaltitlesId = entity.getPositionaltitlesId();
        if (positionaltitlesId != null) {
            stmt.bindLong(1, positionaltitlesId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Position entity) {
        stmt.clearBindings();
 
        Integer positionaltitlesId = entity.getPositionaltitlesId();
        if (positionaltitlesId != null) {
            stmt.bindLong(1, positionaltitlesId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /**
     * There is no key field to fill in, so the insert rowId is dropped.
     */
    @Override
    protected final Void updateKeyAfterInsert(Position entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(Position entity) {
        return null;
    }

    @Override
    public boolean hasKey(Position entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public Position readEntity(Cursor cursor, int offset) {
        // Column offset gives positionaltitlesId and offset plus 1 gives name. The isNull test
        // keeps a NULL id as null rather than a primitive int.
        Position entity = new Position(
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // positionaltitlesId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Position entity, int offset) {
        entity.setPositionaltitlesId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

}
