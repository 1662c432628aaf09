/*
 * Maps Article objects to and from the eight-column ARTICLE table through greenDAO's AbstractDao,
 * with every column stored as TEXT. bindValues writes each getter into statement parameters 1 to
 * 8, and readEntity reads cursor positions offset+0 to offset+7 back. Both follow the column order
 * set by createTable, which the Properties ordinals repeat; changing one of these orders without
 * the others shifts values into the wrong fields. The key type is Void and the key hooks return
 * null or false, so articleId is an ordinary column rather than a key.
 */
package com.obdavia.doctor.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obdavia.doctor.greendao.bean.Article;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ArticleDao extends AbstractDao<Article,Void> {

    /**
     * The name is wrapped in double quotes in both the CREATE and the DROP statement below.
     */
    public static final String TABLENAME="ARTICLE";
    public ArticleDao(DaoConfig config) {
        super(config);
    }

    public ArticleDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    public static void createTable(Database db,boolean ifNotExists){
        // With ifNotExists true, creating over an existing ARTICLE table is skipped instead of
        // failing.
        String constraint=ifNotExists?"IF NOT EXISTS ":"";
        // There is no PRIMARY KEY or UNIQUE column, so two rows with the same ARTICLE_ID can
        // coexist, and SQLite's OR REPLACE conflict handling has no constraint to act on. Saving
        // the same article twice therefore stores two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"IMAGE\" TEXT," + // 0: image
                "\"ARTICLE_TITLE\" TEXT," + // 1: articleTitle
                "\"ARTICLE_ID\" TEXT," + // 2: articleId
                "\"DIGEST\" TEXT," + // 3: digest
                "\"CATEGORY_NAME\" TEXT," + // 4: categoryName
                "\"CATEGORY_ID\" TEXT," + // 5: categoryId
                "\"URL\" TEXT," + // 6: url
                "\"CREATE_DATE\" TEXT);"); // 7: createDate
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
    protected final Void updateKeyAfterInsert(Article entity, long rowId) {
        // Nothing is written back after insert; the rowId SQLite assigns is not kept on the
        // entity.
        return null;
    }

    @Override
    public Void getKey(Article entity) {
        return null;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Article entity) {
        // The reset is needed because each null field below skips its bind. Example: the first
        // article binds createDate "2020" and the second has createDate null. Without clearing,
        // the second row would also get "2020" in CREATE_DATE.
        stmt.clearBindings();
        String image = entity.getImage();
        if (image!=null){
            // Parameter indexes are 1-based, so image at 1 lands in IMAGE, column position 0 in
            // createTable; the rest follow the same shift by one.
            stmt.bindString(1,image);
        }
        String articleTitle = entity.getArticleTitle();
        if (articleTitle!=null){
            stmt.bindString(2,articleTitle);
        }
        String articleId= entity.getArticleId();
        if (articleId!=null){
            stmt.bindString(3,articleId);
        }
        String digest = entity.getDigest();
        if (digest!=null){
            stmt.bindString(4,digest);
        }
        String categoryName =entity.getCategoryName();
        if (categoryName!=null){
            stmt.bindString(5,categoryName);
        }
        String categoryId= entity.getCategoryId();
        if (categoryId!=null){
            stmt.bindString(6,categoryId);
        }
        String url = entity.getUrl();
        if (url!=null){
            stmt.bindString(7,url);
        }
        String createDate = entity.getCreateDate();
        if (createDate!=null){
            stmt.bindString(8,createDate);
        }
    }

    /**
     * This overload, for Android's SQLiteStatement, repeats the DatabaseStatement version line for
     * line, so any column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Article entity) {
        stmt.clearBindings();
        String image = entity.getImage();
        if (image!=null){
            stmt.bindString(1,image);
        }
        String articleTitle = entity.getArticleTitle();
        if (articleTitle!=null){
            stmt.bindString(2,articleTitle);
        }
        String articleId= entity.getArticleId();
        if (articleId!=null){
            stmt.bindString(3,articleId);
        }
        String digest = entity.getDigest();
        if (digest!=null){
            stmt.bindString(4,digest);
        }
        String categoryName =entity.getCategoryName();
        if (categoryName!=null){
            stmt.bindString(5,categoryName);
        }
        String categoryId= entity.getCategoryId();
        if (categoryId!=null){
            stmt.bindString(6,categoryId);
        }
        String url = entity.getUrl();
        if (url!=null){
            stmt.bindString(7,url);
        }
        String createDate = entity.getCreateDate();
        if (createDate!=null){
            stmt.bindString(8,createDate);
        }
    }

    @Override
    public boolean hasKey(Article entity) {
        return false;
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public Article readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, so they must line up with the Article
        // constructor's parameter order; isNull keeps SQL NULL as null instead of a string read
        // from an empty column.
        Article article = new Article(
                cursor.isNull(offset+0)?null:cursor.getString(offset+0),
                cursor.isNull(offset+1)?null:cursor.getString(offset+1),
                cursor.isNull(offset+2)?null:cursor.getString(offset+2),
                cursor.isNull(offset+3)?null:cursor.getString(offset+3),
                cursor.isNull(offset+4)?null:cursor.getString(offset+4),
                cursor.isNull(offset+5)?null:cursor.getString(offset+5),
                cursor.isNull(offset+6)?null:cursor.getString(offset+6),
                cursor.isNull(offset+7)?null:cursor.getString(offset+7)
        );
        return article;
    }

    @Override
    public void readEntity(Cursor cursor, Article entity, int offset) {
        // Refreshes an existing Article with the same positions; a NULL column overwrites the
        // field with null rather than leaving its old value.
        entity.setImage(cursor.isNull(offset+0)?null:cursor.getString(offset+0));
        entity.setArticleTitle(cursor.isNull(offset+1)?null:cursor.getString(offset+1));
        entity.setArticleId(cursor.isNull(offset+2)?null:cursor.getString(offset+2));
        entity.setDigest(cursor.isNull(offset+3)?null:cursor.getString(offset+3));
        entity.setCategoryName(cursor.isNull(offset+4)?null:cursor.getString(offset+4));
        entity.setCategoryId(cursor.isNull(offset+5)?null:cursor.getString(offset+5));
        entity.setUrl(cursor.isNull(offset+6)?null:cursor.getString(offset+6));
        entity.setCreateDate(cursor.isNull(offset+7)?null:cursor.getString(offset+7));
    }

    /**
     * Query metadata: the ordinal equals the column position, the type is String for all eight,
     * false means not a primary key, and the last argument is the column name used in generated
     * WHERE clauses.
     */
    public static class Properties{
        public final static Property Image=new Property(0,String.class,"image",false,"IMAGE");
        public final static Property ArticleTitle=new Property(1,String.class,"articleTitle",false,"ARTICLE_TITLE");
        public final static Property ArticleId=new Property(2,String.class,"articleId",false,"ARTICLE_ID");
        public final static Property Digest = new Property(3,String.class,"digest",false,"DIGEST");
        public final static Property CategoryName= new Property(4,String.class,"categoryName",false,"CATEGORY_NAME");
        public final static Property CategoryId= new Property(5,String.class,"categoryId",false,"CATEGORY_ID");
        public final static Property Url=new Property(6,String.class,"url",false,"URL");
        public final static Property CreateDate = new Property(7,String.class,"createDate",false,"CREATE_DATE");
    }
}
