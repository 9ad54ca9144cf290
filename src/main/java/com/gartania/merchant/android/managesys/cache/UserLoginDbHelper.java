/*
 * Stores saved login accounts in one SQLite table and reads, adds, updates and removes them. Each
 * data method opens the database through the shared MerchantApplication.cache helper rather than
 * this instance, runs one statement and closes the database again, so callers never get an open
 * handle back. onCreate builds the schema, and onUpgrade rebuilds it empty.
 */
package com.gartania.merchant.android.managesys.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartania.merchant.android.managesys.application.MerchantApplication;
import com.gartania.merchant.android.managesys.bean.SqliteUserInfo;

import java.util.List;

public class UserLoginDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "hcl.db";

    /**
     * Raising this number makes onUpgrade drop and recreate the table, which discards all saved
     * logins.
     */
    private static final int DATABASE_VERSION = 2;

    public static final String TABLE_NAME = "USER_LOGIN_INFO";

    public static final String KEY_ROWID = "_id";

    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_LOGIN_NAME = "user_login_name";
    public static final String KEY_USER_PWD = "user_login_pwd";
    /**
     * Holds 'Y' when the password should be remembered; rows inserted without a value default to
     * 'N'.
     */
    public static final String KEY_USER_FLAG_PWD = "remember_pwd_flag";

    public UserLoginDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The name and version arguments are not used; the fixed file name and version are always
        // passed on.
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);

    }
    /**
     * Returns how many rows hold exactly this login name, or 0 when none do.
     */
    public int countByLoginName(String loginName) {
        SQLiteDatabase db = MerchantApplication.cache.getReadableDatabase();
        int rows = 0;
        String[] columns = {UserLoginDbHelper.KEY_USER_LOGIN_NAME};
        String selection = UserLoginDbHelper.KEY_USER_LOGIN_NAME + "=?";
        String[] selectionArgs = {loginName};
        Cursor c = db.query(UserLoginDbHelper.TABLE_NAME, columns, selection, selectionArgs, null, null, null);
        rows = c.getCount();
        c.close();
        db.close();
        return rows;

    }

    /**
     * Matches the argument against the _id row key, not the user_id column.
     */
    public void deleteById(int userId) {
        SQLiteDatabase db = MerchantApplication.cache.getWritableDatabase();

        db.delete(TABLE_NAME, KEY_ROWID + "=?", new String[] {String.valueOf(userId)});
        db.close();
    }

    public void insertUser(ContentValues values) {
        SQLiteDatabase db = MerchantApplication.cache.getWritableDatabase();
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Appends one SqliteUserInfo per row to the caller's list without clearing it first; a row
     * whose flag is not 'Y' gets an empty password.
     */
    public void queryAll(List<SqliteUserInfo> userInfoList) {
        SQLiteDatabase db = MerchantApplication.cache.getReadableDatabase();
        SqliteUserInfo userInfo = new SqliteUserInfo();
        Cursor queryCursor = db.query(UserLoginDbHelper.TABLE_NAME, null, null, null, null, null, null, null);
        if (queryCursor != null) {
            while (queryCursor.moveToNext()) {
                userInfo = new SqliteUserInfo();
                userInfo.setId(queryCursor.getInt(queryCursor.getColumnIndex(UserLoginDbHelper.KEY_ROWID)));
                userInfo.setUserId(queryCursor.getInt(queryCursor.getColumnIndex(UserLoginDbHelper.KEY_USER_ID)));
                userInfo.setUserLoginName(queryCursor.getString(queryCursor
                        .getColumnIndex(KEY_USER_LOGIN_NAME)));
                // The password is only returned when the user chose to remember it
                if (queryCursor.getString(queryCursor.getColumnIndex(UserLoginDbHelper.KEY_USER_FLAG_PWD))
                        .equals("Y")) {
                    userInfo.setUserLoginPwd(queryCursor.getString(queryCursor.getColumnIndex(KEY_USER_PWD)));
                } else {
                    userInfo.setUserLoginPwd("");
                }
                userInfo.setFlagPwd(queryCursor.getString(queryCursor.getColumnIndex(KEY_USER_FLAG_PWD)));
                userInfoList.add(userInfo);
            }
            queryCursor.close();
        }
        db.close();
    }

    /**
     * Sets the password on every row with this user_id; both values are bound to the placeholders
     * rather than pasted into the SQL.
     */
    public void updatePassword(String password, String userId) {

        SQLiteDatabase db = MerchantApplication.cache.getWritableDatabase();
        db.execSQL("update " + TABLE_NAME + " set " + KEY_USER_PWD + " = ? where " + KEY_USER_ID + "=?",
                new Object[] {password, userId});
        db.close();

    }

    public void deleteByLoginName(String loginName) {
        SQLiteDatabase db = MerchantApplication.cache.getWritableDatabase();
        db.delete(TABLE_NAME, KEY_USER_LOGIN_NAME + "=?", new String[] {loginName});
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements, user_id and the login name are required, the password may be null,
        // and the remember flag defaults to 'N'.
        db.execSQL("create table if not exists " + UserLoginDbHelper.TABLE_NAME + " ("
                + "_id integer primary key autoincrement," + UserLoginDbHelper.KEY_USER_ID + " long not null,"
                + UserLoginDbHelper.KEY_USER_LOGIN_NAME + " text not null," + UserLoginDbHelper.KEY_USER_PWD
                + " text," + UserLoginDbHelper.KEY_USER_FLAG_PWD
                + " text default 'N'" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + UserLoginDbHelper.TABLE_NAME);
        onCreate(db);
    }

}
