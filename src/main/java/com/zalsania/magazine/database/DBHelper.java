/*
 * Defines the schema of a local SQLite store of six tables as SQL strings and hands it to
 * Android's SQLiteOpenHelper, which calls onCreate when the database file is first opened and
 * onUpgrade when the stored version is below DB_VERSION. The upgrade path drops every table and
 * rebuilds the empty schema through onCreate, so stored rows do not survive a version change.
 * Three of the tables share the same column list, and none declares a primary key, so the database
 * does not reject duplicate rows.
 */
package com.zalsania.magazine.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作
 * 
 * @category 数据库操作
 * 
 */

public class DBHelper extends SQLiteOpenHelper {

    // 数据库名
    private static final String DATABASE_FILENAME = "FashionInformation.db";

    /**
     * Raising this value makes the next open of an existing database run onUpgrade, which deletes
     * all stored data.
     */
    private static int DB_VERSION = 1;

    // 创建表1语句
    private static final String CREATE_TABLE_1 = "CREATE TABLE tb_parent_article "
            + "( parent_article_id long,"
            + "parent_article_title text,"
            + "parent_article_content_html text,"
            + "parent_article_content_abstract text,"
            + "parent_article_author text,"
            + "parent_article_time text,"
            + "child_article_source text,"
            + "child_article_source_url text,"
            + "parent_article_type integer,"
            + "parent_article_cover_url text);";

    // 创建表2语句
    private static final String CREATE_TABLE_2 = "CREATE TABLE tb_child_article "
            + "(parent_article_id long,"
            + "child_article_id long,"
            + "child_article_title text,"
            + "child_article_content_html text,"
            + "child_article_image_url text,"
            + "child_article_image_desc text,"
            + "child_article_content text,"
            + "child_article_author text,"
            + "child_article_time text,"
            + "child_article_source text,"
            + "child_article_source_url text,"
            + "child_article_type integer);";

    // 创建表3语句
    private static final String CREATE_TABLE_3 = "CREATE TABLE tb_product "
            + "(product_id long,"
            + "parent_article_id long,"
            + "product_name text,"
            + "product_desc text,"
            + "product_price real,"
            + "product_image_url text,"
            + "product_commission_url text,"
            + "parent_article_type integer);";

    // 创建表4语句
    private static final String CREATE_TABLE_4 = "CREATE TABLE tb_media "
            + "(parent_article_id long,"
            + "child_article_id long,"
            + "article_media_id long,"
            + "article_media_width media_width int,"
            + "article_media_height media_height int,"
            + "article_media_desc media_desc text,"
            + "article_media_url media_url text);";
    
 // 创建表5语句
    private static final String CREATE_TABLE_5 = "CREATE TABLE tb_collocation "
            + "( parent_article_id long,"
            + "parent_article_title text,"
            + "parent_article_content_html text,"
            + "parent_article_content_abstract text,"
            + "parent_article_author text,"
            + "parent_article_time text,"
            + "child_article_source text,"
            + "child_article_source_url text,"
            + "parent_article_type integer,"
            + "parent_article_cover_url text);";
    
 // 创建表6语句
    private static final String CREATE_TABLE_6 = "CREATE TABLE tb_favorite_article "
            + "( parent_article_id long,"
            + "parent_article_title text,"
            + "parent_article_content_html text,"
            + "parent_article_content_abstract text,"
            + "parent_article_author text,"
            + "parent_article_time text,"
            + "child_article_source text,"
            + "child_article_source_url text,"
            + "parent_article_type integer,"
            + "parent_article_cover_url text);";
    
    public DBHelper(Context context) {
        // The file name has no path, so the framework places it in the app's private database
        // directory, and the null factory selects default cursors. Nothing is opened here; the
        // file is created or upgraded on the first getReadableDatabase or getWritableDatabase
        // call.
        super(context, DATABASE_FILENAME, null, DB_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The framework runs this inside a transaction, so if any statement throws, none of the
        // tables remain. Columns typed long get NUMERIC affinity in SQLite, so whole-number ids
        // are stored as integers.
        db.execSQL(CREATE_TABLE_1);

        db.execSQL(CREATE_TABLE_2);

        db.execSQL(CREATE_TABLE_3);
        
        db.execSQL(CREATE_TABLE_4);
        
        db.execSQL(CREATE_TABLE_5);
        
        db.execSQL(CREATE_TABLE_6);

        // Reached only after all six statements succeed, since a failing execSQL throws before
        // this line.
        System.out.println("数据库创建成功!");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The create statements lack IF NOT EXISTS, so each table must be dropped first or
        // onCreate would fail on the table that already exists.
        db.execSQL("DROP TABLE IF EXISTS tb_parent_article");
        db.execSQL("DROP TABLE IF EXISTS tb_child_article");
        db.execSQL("DROP TABLE IF EXISTS tb_product");
        db.execSQL("DROP TABLE IF EXISTS tb_media");
        db.execSQL("DROP TABLE IF EXISTS tb_collocation");
        db.execSQL("DROP TABLE IF EXISTS tb_favorite_article");
        // onCreate never creates this table; IF EXISTS turns the drop into a no-op when it is
        // absent.
        db.execSQL("DROP TABLE IF EXISTS tb_child_article_chache");
        // Rebuilds all six tables empty, whatever the values of oldVersion and newVersion.
        onCreate(db);
    }

}
