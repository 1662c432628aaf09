/*
 * Maps Area objects to and from the four-column AREA table through greenDAO's AbstractDao.
 * createTable and dropTable manage the table itself. bindValues writes an entity's fields into
 * statement parameters by position, and readEntity reads them back from cursor columns by
 * position. So the column order in createTable, the bind indexes 1 to 4, the cursor offsets 0 to 3
 * and the Properties ordinals must all agree. The key type is Void and every key hook returns null
 * or false, so entities carry no key.
 */
package com.obdavia.doctor.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obdavia.doctor.greendao.bean.Area;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AreaDao extends AbstractDao<Area,Void> {

    public static final String TABLENAME="AREA";
    public AreaDao(DaoConfig config) {
        super(config);
    }

    public AreaDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    public static void createTable(Database db,boolean ifNotExists){
        // With ifNotExists true the statement does nothing when AREA already exists; with false,
        // execSQL fails on an existing table.
        String constraint=ifNotExists?"IF NOT EXISTS ":"";
        // No column has PRIMARY KEY, UNIQUE or NOT NULL, so any field may be NULL and duplicate
        // rows are allowed; this column order fixes the cursor positions readEntity uses.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"AREA_ID\" INTEGER," + // 0: areaId
                "\"AREA_CODE\" TEXT," + // 1: areaCode
                "\"AREA_NAME\" TEXT," + // 2: areaName
                "\"PARENT_ID\" INTEGER);"); // 3: parentId
    }
    /**
     * With ifExists false, dropping a table that does not exist makes execSQL fail.
     */
    public static void dropTable(Database db,boolean ifExists){
        String sql ="DROP TABLE "+(ifExists?"IF EXISTS ":"")+"\""+TABLENAME+"\"";
        db.execSQL(sql);
    }
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final Void updateKeyAfterInsert(Area entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(Area entity) {
        return null;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Area entity) {
        // Clearing first matters because a null field skips its bind. Without it, a value left
        // bound from the previous entity would be written instead of NULL: after binding an area
        // named "X", a later entity with a null areaName would also be stored as "X".
        stmt.clearBindings();
        Integer areaId = entity.getAreaId();
        if (areaId!=null){
            // The Integer is unboxed and widened to long; parameters start at 1, so areaId fills
            // AREA_ID, the first column.
            stmt.bindLong(1,areaId);
        }
        String areaCode=entity.getAreaCode();
        if (areaCode!=null){
            stmt.bindString(2,areaCode);
        }
        String areaName = entity.getAreaName();
        if (areaName!=null){
            stmt.bindString(3,areaName);
        }
        Integer parentId = entity.getParentId();
        if (parentId!=null){
            stmt.bindLong(4,parentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Area entity) {
        // Same binding as the DatabaseStatement overload above, for Android's SQLiteStatement;
        // both must change together when a column is added or moved.
        stmt.clearBindings();
        Integer areaId = entity.getAreaId();
        if (areaId!=null){
            stmt.bindLong(1,areaId);
        }
        String areaCode=entity.getAreaCode();
        if (areaCode!=null){
            stmt.bindString(2,areaCode);
        }
        String areaName = entity.getAreaName();
        if (areaName!=null){
            stmt.bindString(3,areaName);
        }
        Integer parentId = entity.getParentId();
        if (parentId!=null){
            stmt.bindLong(4,parentId);
        }
    }

    @Override
    public boolean hasKey(Area entity) {
        return false;
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public Area readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its createTable position, so the row can start later
        // in a cursor that holds other columns first; the isNull checks turn SQL NULL into null
        // rather than a value from getInt or getString.
        Area area = new Area(
                cursor.isNull(offset+0)?null:cursor.getInt(offset+0),
                cursor.isNull(offset+1)?null:cursor.getString(offset+1),
                cursor.isNull(offset+2)?null:cursor.getString(offset+2),
                cursor.isNull(offset+3)?null:cursor.getInt(offset+3)
        );
        return area;
    }

    @Override
    public void readEntity(Cursor cursor, Area entity, int offset) {
        // Fills an existing Area in place using the same positions as the constructor form above;
        // a NULL column sets the field to null.
        entity.setAreaId(cursor.isNull(offset+0)?null:cursor.getInt(offset+0));
        entity.setAreaCode(cursor.isNull(offset+1)?null:cursor.getString(offset+1));
        entity.setAreaName(cursor.isNull(offset+2)?null:cursor.getString(offset+2));
        entity.setParentId(cursor.isNull(offset+3)?null:cursor.getInt(offset+3));
    }

    /**
     * Column metadata used by query builders, such as AreaManager's where clauses; each ordinal
     * equals the column position, and the false flag marks no column as primary key.
     */
    public static class Properties{
        public final static Property AreaId=new Property(0,Integer.class,"areaId",false,"AREA_ID");
        public final static Property AreaCode = new Property(1,String.class,"areaCode",false,"AREA_CODE");
        public final static Property AreaName=new Property(2,String.class,"areaName",false,"AREA_NAME");
        public final static Property ParentId=new Property(3,Integer.class,"parentId",false,"PARENT_ID");
    }
}
