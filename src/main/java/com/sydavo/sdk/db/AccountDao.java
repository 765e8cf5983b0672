/*
 * Reads and writes the saved-account table through the shared helper, keeping rows ordered by an
 * indexnum position where 1 is the front. Adding an account inserts it at 0 and then moves it to 1
 * while pushing the others back; deleting one first sets it to -1 and pulls the accounts behind it
 * forward, then removes the row. Both reorderings go through the private update method, which
 * reports the account's old position. Field changes are keyed by userid, and several writes are
 * repeated while the database returns a negative count.
 */
package com.sydavo.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydavo.sdk.model.account.NativeAccountInfor;
import com.sydavo.sdk.utils.LogUtil;

import java.util.ArrayList;

/**
 * 存储数据库已登录账号的相关信息
 */
public class AccountDao {

    /**
     * Every method here opens its database through this helper with getWritableDatabase.
     */
    private AccountDBHelper dbHelper;

    public AccountDao(Context context){
        dbHelper = AccountDBHelper.getInstance(context);
    }

    /**
     * Returns every row as a new object sorted by indexnum ascending, so the account at position 1
     * comes first; an empty table gives an empty list. Each row read is also written to the log.
     */
    public ArrayList<NativeAccountInfor> getAll(){

        ArrayList<NativeAccountInfor> list = new ArrayList<NativeAccountInfor>();
        SQLiteDatabase dbReader = dbHelper.getWritableDatabase();
        //查询获得游标
        Cursor cursor = dbReader.rawQuery("select * from " + AccountDBHelper.DB_TABLE_NAME + " where 1=1 order by indexnum",new String[]{});
        while (cursor.moveToNext()){

            NativeAccountInfor accountInfo = new NativeAccountInfor();
            accountInfo.setIndexNum(cursor.getInt(cursor.getColumnIndex("indexnum")));
            accountInfo.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
            accountInfo.setUserName(cursor.getString(cursor.getColumnIndex("username")));
            accountInfo.setUserPwd(cursor.getString(cursor.getColumnIndex("userpwd")));
            accountInfo.setUserPhone(cursor.getString(cursor.getColumnIndex("userphone")));
            accountInfo.setLoginWay(cursor.getString(cursor.getColumnIndex("loginway")));
            accountInfo.setLoginName(cursor.getString(cursor.getColumnIndex("loginname")));
            accountInfo.setPreferPayWay(cursor.getString(cursor.getColumnIndex("preferpayway")));
            list.add(accountInfo);
            LogUtil.e("","AccountDao getAll:"+accountInfo.toString());
        }
        cursor.close();
        return list;
    }

    /**
     * Stores a new account at position 0 and then moves it to the front. Example: with A=1 and B=2
     * stored, adding C leaves C=1, A=2, B=3.
     */
    public void inserAndUpdateAll(NativeAccountInfor accountInfo){
        insertNew(accountInfo);
        onAddUpdateIndexnum(accountInfo.getUserId());
    }

    /**
     * Removes every row, then sets the table's counter in sqlite_sequence to 0 so the next
     * autoincrement id is 1 again; both steps run again while delete returns a negative count.
     */
    public void delete(){
        SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
        long result;
        do {
            result = dbWriter.delete(AccountDBHelper.DB_TABLE_NAME, null, null);
            dbWriter.execSQL("update sqlite_sequence set seq=0 where name='" + AccountDBHelper.DB_TABLE_NAME + "'");
        }while (result<0);
    }

    /**
     * Unlike insert, the stored indexnum is always 0 whatever the object holds, which
     * onAddUpdateIndexnum reads as a new account to put in front of all the others.
     */
    private void insertNew(NativeAccountInfor accountInfo){
        SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("indexnum", 0);
        values.put("userid", accountInfo.getUserId());
        values.put("username", accountInfo.getUserName());
        values.put("userpwd", accountInfo.getUserPwd());
        values.put("userphone", accountInfo.getUserPhone());
        values.put("loginway", accountInfo.getLoginWay());
        values.put("loginname", accountInfo.getLoginName());
        values.put("preferpayway", accountInfo.getPreferPayWay());
        dbWriter.insert(AccountDBHelper.DB_TABLE_NAME, null, values);
        // The helper opens the database again on the next getWritableDatabase call.
        dbWriter.close();
    }

    /**
     * Stores the account with the indexnum it carries and leaves every other row's position as it
     * is.
     */
    public void insert(NativeAccountInfor accountInfo){
        SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("indexnum", accountInfo.getIndexNum());
        values.put("userid",accountInfo.getUserId());
        values.put("username",accountInfo.getUserName());
        values.put("userpwd",accountInfo.getUserPwd());
        values.put("userphone",accountInfo.getUserPhone());
        values.put("loginway",accountInfo.getLoginWay());
        values.put("loginname",accountInfo.getLoginName());
        values.put("preferpayway", accountInfo.getPreferPayWay());
        dbWriter.insert(AccountDBHelper.DB_TABLE_NAME, null, values);
        dbWriter.close();
    }

    /**
     * Moves the account to position 1 and shifts others back by one. If its old position was 0,
     * every other row moves back; otherwise only rows ahead of its old place do. Example: A=1,
     * B=2, C=3, D=4 and userId C gives C=1, A=2, B=3, and D stays 4. If the account is absent,
     * nothing else changes.
     */
    public void onAddUpdateIndexnum(String userId){
        SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
        int indexnum = update(dbWriter,userId,1);
        if(indexnum!=-1) {
            Cursor cursor = dbWriter.rawQuery("select * from " + AccountDBHelper.DB_TABLE_NAME+ " where 1=1 ", new String[]{});

            while (cursor.moveToNext()){
                String id = cursor.getString(cursor.getColumnIndex("userid"));
                int indexn = cursor.getInt(cursor.getColumnIndex("indexnum"));
                ContentValues values = new ContentValues();
                if(indexnum==0){
                    // The query also returns the moved account itself, now at 1, so it is skipped
                    // here.
                    if(!id.equals(userId)){
                        indexn++;
                        values.put("indexnum", indexn);
                        dbWriter.update(AccountDBHelper.DB_TABLE_NAME, values, "userid=?", new String[]{id});
                    }

                    continue;
                }

                if(!id.equals(userId)){
                    if(indexn<indexnum) {
                        indexn++;
                        values.put("indexnum", indexn);
                        dbWriter.update(AccountDBHelper.DB_TABLE_NAME, values, "userid=?", new String[]{id});
                    }
                }
            }
            cursor.close();

            dbWriter.close();
        }
    }

    // Sets the user's indexnum to the given value and returns the previous one, or -1 if the user is absent
    private int update(SQLiteDatabase database,String userId,int indexnum){
        // A stored indexnum of -1 also comes back as -1, so callers treat such a row the same as
        // an absent account.
        int indexn=-1;
        Cursor cursor = database.rawQuery("select * from "+AccountDBHelper.DB_TABLE_NAME+" where userid=? ", new String[]{userId});
        if(cursor.moveToNext()) {
            indexn = cursor.getInt(cursor.getColumnIndex("indexnum"));
            ContentValues values = new ContentValues();
            values.put("indexnum",indexnum);
            // Writes the new value to every row with this userid, while the old value returned
            // comes from the first row the query gave; the write is repeated while update returns
            // -1.
            while(database.update(AccountDBHelper.DB_TABLE_NAME, values, " userid=? ", new String[]{userId})==-1){

            }
        }
        cursor.close();

        return indexn;
    }

    /**
     * Positions are fixed first, while the row still exists for update to find, then the row is
     * removed; the delete repeats while it returns a negative count.
     */
    public void delete(String userId){
        onDeleteUpdateIndexnum(userId);
        SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
        long result =-1;
        do {
            result = dbWriter.delete(AccountDBHelper.DB_TABLE_NAME, " userid=? ", new String[]{userId});
        } while (result<0);
    }

    /**
     * Marks the account as -1 and moves each other account behind it one place forward. Example:
     * A=1, B=2, C=3 and userId B gives B=-1, C=2, and A stays 1. If the account is absent, nothing
     * changes.
     */
    public void onDeleteUpdateIndexnum(String userId) {
        SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
        int indexnum = update(dbWriter,userId,-1);
        if(indexnum!=-1){
            Cursor cursor = dbWriter.rawQuery("select * from " + AccountDBHelper.DB_TABLE_NAME+ " where 1=1 ", new String[]{});

            while (cursor.moveToNext()){
                String id = cursor.getString(cursor.getColumnIndex("userid"));
                int indexn = cursor.getInt(cursor.getColumnIndex("indexnum"));
                ContentValues values = new ContentValues();
                if(!id.equals(userId)){
                    if(indexn>indexnum) {
                        indexn--;
                        values.put("indexnum", indexn);
                        dbWriter.update(AccountDBHelper.DB_TABLE_NAME, values, "userid=?", new String[]{id});
                    }
                }
            }
            cursor.close();

            dbWriter.close();
        }
    }


    /**
     * Returns the stored preferred payment method, which is null when that column holds NULL, or
     * the literal string "false" when no row has this userid.
     */
    public String getPayway(String userId){
        String payway="";
        SQLiteDatabase dbReader = dbHelper.getWritableDatabase();
        Cursor cursor = dbReader.rawQuery("select * from " + AccountDBHelper.DB_TABLE_NAME + " where userid=? ",new String[]{userId});
        if(cursor.moveToNext()) {
            payway = cursor.getString(cursor.getColumnIndex("preferpayway"));
            cursor.close();
            return payway;
        }
        cursor.close();
        return "false";
    }

    /**
     * Sets preferpayway on every row with this userid; when no row matches, update returns 0,
     * which ends the loop with nothing changed.
     */
    public void updatePayway(String account,String preferPayWay){

        SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("preferpayway", preferPayWay);
        long result =-1;
        do {
            result = dbWriter.update(AccountDBHelper.DB_TABLE_NAME, values, "userid=?", new String[]{account});
        }while (result<0);
    }

    /**
     * Same keyed update and repeat rule as updatePayway, applied to the stored password.
     */
    public void updateUserPwd(String account,String userPwd){
        SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userpwd", userPwd);
        long result =-1;
        do {
            result = dbWriter.update(AccountDBHelper.DB_TABLE_NAME, values, "userid=?", new String[]{account});
        }while (result<0);
    }

    /**
     * Same pattern as updatePayway, applied to the username column.
     */
    public void updateUserName(String account,String userName){
        SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("username", userName);
        long result =-1;
        do {
            result = dbWriter.update(AccountDBHelper.DB_TABLE_NAME, values, "userid=?", new String[]{account});
        }while (result<0);
    }

    /**
     * Same pattern as updatePayway, applied to the userphone column.
     */
    public void updateUserPhone(String account,String userPhone){
        SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userphone", userPhone);
        long result =-1;
        do {
            result = dbWriter.update(AccountDBHelper.DB_TABLE_NAME, values, "userid=?", new String[]{account});
        }while (result<0);
    }
    /**
     * Same pattern as updatePayway, applied to the loginway column.
     */
    public void updateLoginWay(String account,String loginWay){
        SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("loginway", loginWay);
        long result =-1;
        do {
            result = dbWriter.update(AccountDBHelper.DB_TABLE_NAME, values, "userid=?", new String[]{account});
        }while (result<0);
    }
    /**
     * Same pattern as updatePayway, applied to the loginname column.
     */
    public void updateLoginName(String account,String loginName){
        SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("loginname", loginName);
        long result =-1;
        do {
            result = dbWriter.update(AccountDBHelper.DB_TABLE_NAME, values, "userid=?", new String[]{account});
        }while (result<0);
    }
}
