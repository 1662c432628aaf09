/*
 * Maps Department objects to the DEPARTMENT table through greenDAO. createTable and dropTable run
 * the DDL. The bindValues overloads write an entity's six fields into statement parameters 1 to 6,
 * and the readEntity methods read them back from cursor columns offset+0 to offset+5. The key type
 * is Void and there is no key column, so every key method returns null or false. Column order must
 * stay the same across createTable, bindValues, readEntity and Properties, because each one refers
 * to columns only by position.
 */
package com.obdavia.doctor.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obdavia.doctor.greendao.bean.Department;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Void key type means entities are never addressed by a primary key here.
 */
public class DepartmentDao extends AbstractDao<Department, Void> {

    /**
     * createTable and dropTable spell out the table name in their own string literals instead of
     * using this constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "DEPARTMENT";

    public DepartmentDao(DaoConfig config) {
        super(config);
    }

    public DepartmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DEPARTMENT"
        // (...), which does nothing if the table already exists instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no PRIMARY KEY and no NOT NULL or UNIQUE constraint, so duplicate rows and
        // all-NULL rows are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"DEPARTMENT\" (" + //
                "\"DEPARTMENTS_ID\" INTEGER," + // 0: departmentsId
                "\"HAS_CHILDREN\" INTEGER," + // 1: hasChildren
                "\"IMAGE\" TEXT," + // 2: image
                "\"NAME\" TEXT," + // 3: name
                "\"IS_DISPLAY\" INTEGER," + // 4: isDisplay
                "\"PARENT_ID\" INTEGER);"); // 5: parentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this is DROP TABLE "DEPARTMENT", which fails if the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPARTMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Department entity) {
        // The statement is reused across entities, and a null field skips its bind call. Clearing
        // first resets every parameter to NULL. Without it, a null field would keep the previous
        // entity's value at that position.
        stmt.clearBindings();
 
        Integer departmentsId = entity.getDepartmentsId();
        if (departmentsId != null) {
            // Parameter indexes are 1-based, so index 1 is the DEPARTMENTS_ID column, which
            // readEntity reads at offset+0.
            stmt.bindLong(1, departmentsId);
        }
 
        Integer hasChildren = entity.getHasChildren();
        if (hasChildren != null) {
            stmt.bindLong(2, hasChildren);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer isDisplay = entity.getIsDisplay();
        if (isDisplay != null) {
            stmt.bindLong(5, isDisplay);
        }
 
        Integer parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(6, parentId);
        }
    }

    /**
     * Same binding for the Android SQLiteStatement type. Both overloads must keep identical
     * indexes and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Department entity) {
        stmt.clearBindings();
 
        Integer departmentsId = entity.getDepartmentsId();
        if (departmentsId != null) {
            stmt.bindLong(1, departmentsId);
        }
 
        Integer hasChildren = entity.getHasChildren();
        if (hasChildren != null) {
            stmt.bindLong(2, hasChildren);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer isDisplay = entity.getIsDisplay();
        if (isDisplay != null) {
            stmt.bindLong(5, isDisplay);
        }
 
        Integer parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(6, parentId);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so null is returned whatever the offset.
        return null;
    }

    @Override
    public Department readEntity(Cursor cursor, int offset) {
        // offset is the first cursor column belonging to this entity, and columns follow table
        // order. The isNull check keeps an SQL NULL as a Java null instead of turning it into a
        // number.
        Department entity = new Department( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // departmentsId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // hasChildren
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // isDisplay
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // parentId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Department entity, int offset) {
        // Overwrites the given entity in place from the same column positions, setting a field to
        // null where the column is NULL.
        entity.setDepartmentsId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setHasChildren(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsDisplay(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setParentId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(Department entity, long rowId) {
        return null;
    }
    
    @Override
    public Void getKey(Department entity) {
        // Always null, since entities carry no key.
        return null;
    }

    @Override
    public boolean hasKey(Department entity) {
        // Always false, so an entity is never treated as having a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true.
        return true;
    }
    
    /** Properties of entity Department.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag (false for every
         * column) and column name. Each ordinal equals the column's offset in readEntity and is
         * one less than its bind index.
         */
        public final static Property DepartmentsId = new Property(0, Integer.class, "departmentsId", false, "DEPARTMENTS_ID");
        public final static Property HasChildren = new Property(1, Integer.class, "hasChildren", false, "HAS_CHILDREN");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property IsDisplay = new Property(4, Integer.class, "isDisplay", false, "IS_DISPLAY");
        public final static Property ParentId = new Property(5, Integer.class, "parentId", false, "PARENT_ID");
    }

}
