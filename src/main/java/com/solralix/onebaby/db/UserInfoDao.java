/*
 * Keeps the signed-in user's record in a local SQLite table through one lazily created shared
 * instance. Reads take the newest row by ID, so only one user ever comes back. Writes clear the
 * table and insert the new row inside one transaction, so the delete and the insert commit
 * together. Both methods get their database from DatabaseHelper's shared instance instead of
 * holding a connection.
 */
package com.solralix.onebaby.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solralix.onebaby.database.UserInfoTable;
import com.solralix.onebaby.entity.UserInfo;

/**
 * 用户信息数据库操作，表中只保存一个用户
 */
public class UserInfoDao {

	private static UserInfoDao instance;

	private UserInfoDao() {
	}

	/**
	 * Synchronized so that two threads calling this for the first time at once cannot build two
	 * instances.
	 */
	public static synchronized UserInfoDao getInstance() {
		if (instance == null) {
			instance = new UserInfoDao();
		}
		return instance;
	}

	/**
	 * 读取本地保存的用户，没有时返回null
	 */
	public UserInfo queryUserInfo() {
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		// Ordering by ID descending with a limit of "1" makes the newest row win if more than one
		// row is present.
		Cursor cursor = db.query(UserInfoTable.TABLE_NAME, null, null, null, null, null, UserInfoTable.ID + " DESC", "1");
		try {
			// An empty table returns null, and the finally block still closes the cursor on this
			// early return.
			if (!cursor.moveToFirst()) {
				return null;
			}
			UserInfo info = new UserInfo();
			// getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
			// schema that lacks one of these columns fails here instead of reading a wrong index.
			info.setId(cursor.getString(cursor.getColumnIndexOrThrow(UserInfoTable.USER_ID)));
			info.setToken(cursor.getString(cursor.getColumnIndexOrThrow(UserInfoTable.TOKEN)));
			info.setHead(cursor.getString(cursor.getColumnIndexOrThrow(UserInfoTable.HEADFACE)));
			info.setNick(cursor.getString(cursor.getColumnIndexOrThrow(UserInfoTable.NICK)));
			info.setMobile(cursor.getString(cursor.getColumnIndexOrThrow(UserInfoTable.MOBILE)));
			info.flag = cursor.getInt(cursor.getColumnIndexOrThrow(UserInfoTable.HAS_REGIST));
			info.setBalance(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseHelper.USER_BALANCE)));
			return info;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 保存用户：替换表中原有的记录
	 */
	public void saveUserInfo(UserInfo info) {
		ContentValues values = new ContentValues();
		values.put(UserInfoTable.USER_ID, info.getIdText());
		values.put(UserInfoTable.TOKEN, info.getToken());
		values.put(UserInfoTable.HEADFACE, info.getHead());
		values.put(UserInfoTable.NICK, info.getNick());
		values.put(UserInfoTable.MOBILE, info.getMobile());
		values.put(UserInfoTable.HAS_REGIST, info.flag);
		values.put(DatabaseHelper.USER_BALANCE, info.getBalance());
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		// If anything throws before setTransactionSuccessful, endTransaction rolls back and the
		// previous row stays in place.
		db.beginTransaction();
		try {
			db.delete(UserInfoTable.TABLE_NAME, null, null);
			db.insert(UserInfoTable.TABLE_NAME, null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
