package com.obdavia.doctor.greendao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Doctor rows to the DOCTOR table. There is no primary key, so the key type is Void; doctorId
 * is an ordinary column and does not make rows unique.
 */
public class DoctorDao extends AbstractDao<Doctor, Void> {

    /**
     * Must stay equal to the "DOCTOR" literal written in createTable and dropTable.
     */
    public static final String TABLENAME = "DOCTOR";

    public DoctorDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed up so this DAO works within that session.
     */
    public DoctorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the CREATE is skipped when the table already exists, so repeated
        // setup does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The 18 columns here define ordinals 0 to 17; bind indexes (ordinal plus one), cursor
        // offsets and Properties must all use the same order.
        db.execSQL("CREATE TABLE " + constraint + "\"DOCTOR\" (" + //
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

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOCTOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Doctor entity) {
        // A null field is skipped instead of bound, so clearing first makes it NULL; otherwise a
        // reused statement keeps the previous doctor's value in that column.
        stmt.clearBindings();
 
        Integer isUserChat = entity.getIsUserChat();
        if (isUserChat != null) {
            // Index 1 is column 0; every bind index below is the column ordinal plus one, for
            // example doctorId, column 10, is bound at 11.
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
            // The Integer is widened to long for binding; SQLite INTEGER holds it without loss.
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

    @Override
    protected final void bindValues(SQLiteStatement stmt, Doctor entity) {
        // Must mirror the DatabaseStatement overload exactly; a change to one and not the other
        // makes the two insert paths store different rows.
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

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column, so no key is ever read.
        return null;
    }

    @Override
    public Doctor readEntity(Cursor cursor, int offset) {
        // Arguments are positional and several neighbours are all String, so a wrong offset here
        // still compiles but fills the wrong field. NULL columns become null, not 0 or an empty
        // string.
        Doctor entity = new Doctor( //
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
     
    @Override
    public void readEntity(Cursor cursor, Doctor entity, int offset) {
        // Refreshes an existing Doctor in place, using the same offsets as the constructing
        // readEntity.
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
    
    @Override
    protected final Void updateKeyAfterInsert(Doctor entity, long rowId) {
        // Nothing receives the insert rowid, because the entity has no key field.
        return null;
    }
    
    @Override
    public Void getKey(Doctor entity) {
        // Always null, since there is no key property to return.
        return null;
    }

    @Override
    public boolean hasKey(Doctor entity) {
        // Always false; no Doctor is ever seen as having a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marked updateable, but with no key no row can be located from an entity.
        return true;
    }
    
    /** Properties of entity Doctor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 must match the first column in createTable; false means this is not a primary
         * key column.
         */
        public final static Property IsUserChat = new Property(0, Integer.class, "isUserChat", false, "IS_USER_CHAT");
        public final static Property ThumbnailIcon = new Property(1, String.class, "thumbnailIcon", false, "THUMBNAIL_ICON");
        public final static Property Latitude = new Property(2, String.class, "latitude", false, "LATITUDE");
        public final static Property TriagePrice = new Property(3, String.class, "triagePrice", false, "TRIAGE_PRICE");
        public final static Property DepartmentsName = new Property(4, String.class, "departmentsName", false, "DEPARTMENTS_NAME");
        public final static Property HospitalName = new Property(5, String.class, "hospitalName", false, "HOSPITAL_NAME");
        public final static Property Skilled = new Property(6, String.class, "skilled", false, "SKILLED");
        public final static Property VisitPrice = new Property(7, String.class, "visitPrice", false, "VISIT_PRICE");
        public final static Property DoctorRole = new Property(8, Integer.class, "doctorRole", false, "DOCTOR_ROLE");
        public final static Property TrueName = new Property(9, String.class, "trueName", false, "TRUE_NAME");
        /**
         * doctorId is declared as not the primary key, so queries on it may return several rows.
         */
        public final static Property DoctorId = new Property(10, Integer.class, "doctorId", false, "DOCTOR_ID");
        public final static Property ImUserId = new Property(11, String.class, "imUserId", false, "IM_USER_ID");
        public final static Property PositionalTitlesName = new Property(12, String.class, "positionalTitlesName", false, "POSITIONAL_TITLES_NAME");
        public final static Property DirectPrice = new Property(13, String.class, "directPrice", false, "DIRECT_PRICE");
        public final static Property Longitude = new Property(14, String.class, "longitude", false, "LONGITUDE");
        public final static Property ShowDirectPrice = new Property(15, String.class, "showDirectPrice", false, "SHOW_DIRECT_PRICE");
        public final static Property ShowTriagePrice = new Property(16, String.class, "showTriagePrice", false, "SHOW_TRIAGE_PRICE");
        public final static Property ShowVisitPrice = new Property(17, String.class, "showVisitPrice", false, "SHOW_VISIT_PRICE");
    }

}
