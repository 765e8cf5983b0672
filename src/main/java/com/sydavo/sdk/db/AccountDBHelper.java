/*
 * Keeps the SQLite database of saved login accounts: one table with a row per account holding its
 * position number, user id, name, password, phone, login method, login name and preferred payment
 * method. One shared helper instance is handed out through getInstance and used by the data-access
 * class. When the schema version rises, onUpgrade copies every readable row into an in-memory
 * list, drops the table and calls onCreate, which builds the table again and writes the copied
 * rows back.
 */
package com.sydavo.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydavo.sdk.model.account.NativeAccountInfor;
import com.sydavo.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储数据库已登录账号的相关信息
 */
public class AccountDBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "rm_account.db";
    public static final String DB_TABLE_NAME = "account_infor";
    /**
     * Shared helper, created on the first getInstance call; later calls return it and ignore the
     * context they pass.
     */
    private static AccountDBHelper instance;


    /**
     * Holds the rows copied out by onUpgrade so that onCreate can write them back; on a first
     * install it is empty and onCreate only creates the table.
     */
    private List<NativeAccountInfor> lists = new ArrayList<>();

    /**
     * The id column autoincrements, so SQLite keeps its counter in sqlite_sequence, which the
     * data-access class resets when it clears the table. indexnum is the position the data-access
     * class uses for ordering, with 1 at the front.
     */
    public static final String DB_CREATE_SQL= "create table " + DB_TABLE_NAME + "(" +
            "id integer primary key autoincrement," +
            "indexnum Integer, " +
            "userid text, username text, userpwd text," +
            "userphone text, loginway text, loginname text,preferpayway text" +
            ")";

    public static final String DB_DROP_SQL= "drop table if exists "+DB_TABLE_NAME;
    //数据库版本号
    public static final int DB_VERSION = 1;

    /**
     * Passing DB_VERSION makes SQLiteOpenHelper call onUpgrade when an older version is found on
     * the device.
     */
    private AccountDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static AccountDBHelper getInstance(Context context){
        if(instance == null){
            instance = new AccountDBHelper(context);
        }

        return  instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DB_CREATE_SQL);

        // Each copied row is inserted with all its fields except id, so the rebuilt rows get new
        // autoincrement ids in list order.
        if(lists.size()>=1){
            for (int i=0;i<lists.size();i++){
                NativeAccountInfor infor = lists.get(i);
                ContentValues values = new ContentValues();
                values.put("indexnum", infor.getIndexNum());
                values.put("userid", infor.getUserId());
                values.put("username", infor.getUserName());
                values.put("userpwd", infor.getUserPwd());
                values.put("userphone", infor.getUserPhone());
                values.put("loginway", infor.getLoginWay());
                values.put("loginname", infor.getLoginName());
                values.put("preferpayway", infor.getPreferPayWay());

                db.insert(DB_TABLE_NAME, null, values);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.e("","onUpgrade oldversion"+oldVersion);
        try {
            // Each column is read by name, so a row that cannot be read throws inside the inner
            // try and is skipped while the other rows are still copied. If the query itself fails,
            // nothing is copied and the table is still dropped and rebuilt empty.
            Cursor cursor = db.rawQuery("select * from "+DB_TABLE_NAME,null);
            while (cursor.moveToNext()) {
                try {
                    NativeAccountInfor infor = new NativeAccountInfor();
                    infor.setIndexNum(cursor.getInt(cursor.getColumnIndex("indexnum")));
                    infor.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
                    infor.setUserName(cursor.getString(cursor.getColumnIndex("username")));
                    infor.setUserPhone(cursor.getString(cursor.getColumnIndex("userphone")));
                    infor.setUserPwd(cursor.getString(cursor.getColumnIndex("userpwd")));
                    infor.setLoginWay(cursor.getString(cursor.getColumnIndex("loginway")));
                    infor.setLoginName(cursor.getString(cursor.getColumnIndex("loginname")));
                    infor.setPreferPayWay(cursor.getString(cursor.getColumnIndex("preferpayway")));
                    lists.add(infor);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The drop and rebuild must come after the copy, because onCreate takes the rows it
        // reinserts from lists.
        db.execSQL(DB_DROP_SQL);
        onCreate(db);
    }
}
