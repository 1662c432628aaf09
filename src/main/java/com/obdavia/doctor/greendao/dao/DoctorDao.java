/*
 * Maps Doctor objects to and from the eighteen-column DOCTOR SQLite table for greenDAO's
 * AbstractDao. Properties gives each field an ordinal, and the code depends on that ordinal in
 * three places: createTable lays out the columns in that order, bindValues writes each field to
 * statement parameter ordinal plus one, and readEntity reads cursor column offset plus ordinal.
 * All of these must change together when a column is added, removed or reordered. The key type is
 * Void and no property is marked primary, so getKey, readKey and updateKeyAfterInsert yield null
 * and hasKey yields false. Nullable Integer and String fields round-trip as SQL NULL in both
 * directions.
 */
package com.obdavia.doctor.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obdavia.doctor.greendao.bean.Doctor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "DOCTOR" 的 DAO.
 */
public class DoctorDao extends AbstractDao<Doctor, Void> {

    /**
     * Table name given unquoted here; the SQL built by createTable and dropTable quotes the same
     * name, so the two must be edited together.
     */
    public static final String TABLENAME = "DOCTOR";

    /** 实体 Doctor 的各列属性. */
    public static class Properties {
        /**
         * Each Property takes an ordinal, the Java type, the field name, a primary-key flag (false
         * for every column here) and the column name. The ordinal is the zero-based position used
         * by createTable, by bindValues (as ordinal plus one) and by readEntity (as offset plus
         * ordinal).
         */
        public static final Property IsUserChat = new Property(0, Integer.class, "isUserChat", false, "IS_USER_CHAT");
        public static final Property ThumbnailIcon = new Property(1, String.class, "thumbnailIcon", false, "THUMBNAIL_ICON");
        /**
         * Latitude, and Longitude at ordinal 14, are stored as TEXT strings rather than numbers,
         * so any numeric use needs parsing by the caller.
         */
        public static final Property Latitude = new Property(2, String.class, "latitude", false, "LATITUDE");
        public static final Property TriagePrice = new Property(3, String.class, "triagePrice", false, "TRIAGE_PRICE");
        public static final Property DepartmentsName = new Property(4, String.class, "departmentsName", false, "DEPARTMENTS_NAME");
        public static final Property HospitalName = new Property(5, String.class, "hospitalName", false, "HOSPITAL_NAME");
        public static final Property Skilled = new Property(6, String.class, "skilled", false, "SKILLED");
        public static final Property VisitPrice = new Property(7, String.class, "visitPrice", false, "VISIT_PRICE");
        public static final Property DoctorRole = new Property(8, Integer.class, "doctorRole", false, "DOCTOR_ROLE");
        public static final Property TrueName = new Property(9, String.class, "trueName", false, "TRUE_NAME");
        /**
         * DoctorId is an ordinary Integer column at ordinal 10, not a key, and createTable
         * declares no UNIQUE constraint, so two rows may hold the same doctorId.
         */
        public static final Property DoctorId = new Property(10, Integer.class, "doctorId", false, "DOCTOR_ID");
        public static final Property ImUserId = new Property(11, String.class, "imUserId", false, "IM_USER_ID");
        public static final Property PositionalTitlesName = new Property(12, String.class, "positionalTitlesName", false,
                "POSITIONAL_TITLES_NAME");
        public static final Property DirectPrice = new Property(13, String.class, "directPrice", false, "DIRECT_PRICE");
        public static final Property Longitude = new Property(14, String.class, "longitude", false, "LONGITUDE");
        public static final Property ShowDirectPrice = new Property(15, String.class, "showDirectPrice", false, "SHOW_DIRECT_PRICE");
        public static final Property ShowTriagePrice = new Property(16, String.class, "showTriagePrice", false, "SHOW_TRIAGE_PRICE");
        public static final Property ShowVisitPrice = new Property(17, String.class, "showVisitPrice", false, "SHOW_VISIT_PRICE");
    }

    /**
     * Builds the DAO from a DaoConfig alone, without a DaoSession.
     */
    public DoctorDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-aware constructor; the session is handed straight to AbstractDao.
     */
    public DoctorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * @param ifNotExists 为true如果不存在表,则创建该表.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true this yields CREATE TABLE IF NOT EXISTS, so a second call does
        // nothing instead of failing because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns carry no PRIMARY KEY, NOT NULL or UNIQUE constraint, so any field may be NULL
        // and duplicate rows are allowed. Their order here must match the Property ordinals noted
        // at the end of each line.
        db.execSQL("CREATE TABLE " + constraint + "\"DOCTOR\" (" +
                "\"IS_USER_CHAT\" INTEGER," + // 0: isUserChat
                "\"THUMBNAIL_ICON\" TEXT," + // 1: thumbnailIcon
                "\"LATITUDE\" TEXT," + // 2: latitude
                "\"TRIAGE_PRICE\" TEXT," + // 3: triagePrice
                "\"DEPARTMENTS_NAME\" TEXT," + // 4: departmentsName
                "\"HOSPITAL_NAME\" TEXT," + // 5: hospitalName
                "\"SKILLED\" TEXT," + // 6: skilled
                "\"VISIT_PRICE\" TEXT," + // 7: visitPrice
                "\"DOCTOR_ROLE\" INTEGER," + // 8: doctorRole
                "\"TRUE_NAME\" TEXT," + // 9: trueName
                "\"DOCTOR_ID\" INTEGER," + // 10: doctorId
                "\"IM_USER_ID\" TEXT," + // 11: imUserId
                "\"POSITIONAL_TITLES_NAME\" TEXT," + // 12: positionalTitlesName
                "\"DIRECT_PRICE\" TEXT," + // 13: directPrice
                "\"LONGITUDE\" TEXT," + // 14: longitude
                "\"SHOW_DIRECT_PRICE\" TEXT," + // 15: showDirectPrice
                "\"SHOW_TRIAGE_PRICE\" TEXT," + // 16: showTriagePrice
                "\"SHOW_VISIT_PRICE\" TEXT);"); // 17: showVisitPrice
    }

    /** 删除该表; ifExists 为true时仅在表存在时删除. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error;
        // with true the call is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOCTOR\"";
        db.execSQL(sql);
    }

    /**
     * Binds through greenDAO's DatabaseStatement. The SQLiteStatement overload below repeats the
     * same index and type mapping, and the two must be changed together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Doctor entity) {
        // A statement may be reused for several entities, and a parameter keeps its last bound
        // value until cleared. Clearing first means each field skipped below as null reaches the
        // database as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        // Parameter indices are one-based, so each field binds at its ordinal plus one: isUserChat
        // (ordinal 0) goes to parameter 1, and showVisitPrice (ordinal 17) goes to 18. Integer
        // fields are unboxed and widened to long for bindLong.
        Integer isUserChat = entity.getIsUserChat();
        if (isUserChat != null) {
            stmt.bindLong(1, isUserChat);
        }
 
        String thumbnailIcon = entity.getThumbnailIcon();
        if (thumbnailIcon != null) {
            stmt.bindString(2, thumbnailIcon);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(3, latitude);
        }
 
        String triagePrice = entity.getTriagePrice();
        if (triagePrice != null) {
            stmt.bindString(4, triagePrice);
        }
 
        String departmentsName = entity.getDepartmentsName();
        if (departmentsName != null) {
            stmt.bindString(5, departmentsName);
        }
 
        String hospitalName = entity.getHospitalName();
        if (hospitalName != null) {
            stmt.bindString(6, hospitalName);
        }
 
        String skilled = entity.getSkilled();
        if (skilled != null) {
            stmt.bindString(7, skilled);
        }
 
        String visitPrice = entity.getVisitPrice();
        if (visitPrice != null) {
            stmt.bindString(8, visitPrice);
        }
 
        Integer doctorRole = entity.getDoctorRole();
        if (doctorRole != null) {
            stmt.bindLong(9, doctorRole);
        }
 
        String trueName = entity.getTrueName();
        if (trueName != null) {
            stmt.bindString(10, trueName);
        }
 
        Integer doctorId = entity.getDoctorId();
        if (doctorId != null) {
            stmt.bindLong(11, doctorId);
        }
 
        String imUserId = entity.getImUserId();
        if (imUserId != null) {
            stmt.bindString(12, imUserId);
        }
 
        String positionalTitlesName = entity.getPositionalTitlesName();
        if (positionalTitlesName != null) {
            stmt.bindString(13, positionalTitlesName);
        }
 
        String directPrice = entity.getDirectPrice();
        if (directPrice != null) {
            stmt.bindString(14, directPrice);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(15, longitude);
        }
 
        String showDirectPrice = entity.getShowDirectPrice();
        if (showDirectPrice != null) {
            stmt.bindString(16, showDirectPrice);
        }

        String showTriagePrice = entity.getShowTriagePrice();
        if (showTriagePrice != null) {
            stmt.bindString(17, showTriagePrice);
        }

        // Index 18 is the highest parameter, one for each of the eighteen columns from
        // createTable.
        String showVisitPrice = entity.getShowVisitPrice();
        if (showVisitPrice != null) {
            stmt.bindString(18, showVisitPrice);
        }
    }

    /**
     * Android SQLiteStatement counterpart of the method above, with identical parameter indices. A
     * column change left out of either copy breaks binding through that path only.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Doctor entity) {
        // Cleared for the same reason as in the other overload.
        stmt.clearBindings();
 
        Integer isUserChat = entity.getIsUserChat();
        if (isUserChat != null) {
            stmt.bindLong(1, isUserChat);
        }
 
        String thumbnailIcon = entity.getThumbnailIcon();
        if (thumbnailIcon != null) {
            stmt.bindString(2, thumbnailIcon);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(3, latitude);
        }
 
        String triagePrice = entity.getTriagePrice();
        if (triagePrice != null) {
            stmt.bindString(4, triagePrice);
        }
 
        String departmentsName = entity.getDepartmentsName();
        if (departmentsName != null) {
            stmt.bindString(5, departmentsName);
        }
 
        String hospitalName = entity.getHospitalName();
        if (hospitalName != null) {
            stmt.bindString(6, hospitalName);
        }
 
        String skilled = entity.getSkilled();
        if (skilled != null) {
            stmt.bindString(7, skilled);
        }
 
        String visitPrice = entity.getVisitPrice();
        if (visitPrice != null) {
            stmt.bindString(8, visitPrice);
        }
 
        Integer doctorRole = entity.getDoctorRole();
        if (doctorRole != null) {
            stmt.bindLong(9, doctorRole);
        }
 
        String trueName = entity.getTrueName();
        if (trueName != null) {
            stmt.bindString(10, trueName);
        }
 
        Integer doctorId = entity.getDoctorId();
        if (doctorId != null) {
            stmt.bindLong(11, doctorId);
        }
 
        String imUserId = entity.getImUserId();
        if (imUserId != null) {
            stmt.bindString(12, imUserId);
        }
 
        String positionalTitlesName = entity.getPositionalTitlesName();
        if (positionalTitlesName != null) {
            stmt.bindString(13, positionalTitlesName);
        }
 
        String directPrice = entity.getDirectPrice();
        if (directPrice != null) {
            stmt.bindString(14, directPrice);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(15, longitude);
        }
 
        String showDirectPrice = entity.getShowDirectPrice();
        if (showDirectPrice != null) {
            stmt.bindString(16, showDirectPrice);
        }

        String showTriagePrice = entity.getShowTriagePrice();
        if (showTriagePrice != null) {
            stmt.bindString(17, showTriagePrice);
        }

        String showVisitPrice = entity.getShowVisitPrice();
        if (showVisitPrice != null) {
            stmt.bindString(18, showVisitPrice);
        }
    }

    /**
     * No key column exists, so the SQLite rowId from an insert is ignored and nothing is written
     * back to the entity.
     */
    @Override
    protected final Void updateKeyAfterInsert(Doctor entity, long rowId) {
        return null;
    }

    /**
     * Returns null because no key is defined for this table, so an entity cannot be identified by
     * key.
     */
    @Override
    public Void getKey(Doctor entity) {
        return null;
    }

    /**
     * Reports false for every entity, consistent with the Void key type.
     */
    @Override
    public boolean hasKey(Doctor entity) {
        return false;
    }

    /**
     * Returning true lets an existing Doctor instance be overwritten in place through the
     * three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new Doctor from the cursor row, reading column offset plus ordinal for each field:
     * with offset 0, doctorId comes from column 10, and with offset 5 it comes from column 15.
     * Constructor arguments must follow the Property order.
     */
    @Override
    public Doctor readEntity(Cursor cursor, int offset) {
        // isNull is checked first because getInt returns a primitive int and cannot express NULL.
        // Without the check, a NULL isUserChat, doctorRole or doctorId would come back as a number
        // rather than null.
        Doctor entity = new Doctor(
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // isUserChat
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // thumbnailIcon
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // triagePrice
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // departmentsName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hospitalName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // skilled
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // visitPrice
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // doctorRole
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // trueName
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // doctorId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // imUserId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // positionalTitlesName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // directPrice
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // longitude
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // showDirectPrice
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // showTriagePrice
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // showVisitPrice
        );
        return entity;
    }
     
    /**
     * Refreshes an existing Doctor using the same offset-plus-ordinal scheme. It calls every
     * setter, so stale field values are replaced, with null when a column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, Doctor entity, int offset) {
        entity.setIsUserChat(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setThumbnailIcon(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTriagePrice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDepartmentsName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHospitalName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSkilled(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVisitPrice(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDoctorRole(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTrueName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDoctorId(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setImUserId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPositionalTitlesName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDirectPrice(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLongitude(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShowDirectPrice(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setShowTriagePrice(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setShowVisitPrice(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /**
     * The table stores no key, so there is no key column to read, and null is returned whatever
     * the offset.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

}
