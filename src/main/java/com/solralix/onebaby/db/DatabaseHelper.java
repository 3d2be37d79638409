/*
 * SQLite open helper for the app database, shared through getInstance. onCreate builds the user,
 * order and region tables, adding the balance column to the user table after creating it;
 * onUpgrade drops all three and rebuilds them, so stored rows are not kept across a version
 * change.
 */
package com.solralix.onebaby.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.database.AddressTable;
import com.solralix.onebaby.database.SnatchOrderTable;
import com.solralix.onebaby.database.UserInfoTable;

/**
 * 本地数据库：用户信息、中奖记录、地区三张表
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "onebaby.db";
	/**
	 * Raising this runs onUpgrade on existing databases.
	 */
	public static final int DB_VERSION = 1;
	/**
	 * 用户余额列，UserInfoTable未声明，建表后追加
	 */
	public static final String USER_BALANCE = "balance";

	private static DatabaseHelper instance;
	private static Context owner;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Application实例变化时（如重新创建）重建，保证数据库属于当前的Application
	 */
	public static synchronized DatabaseHelper getInstance() {
		if (instance == null || owner != OneBabyApplication.instance) {
			owner = OneBabyApplication.instance;
			instance = new DatabaseHelper(owner);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(UserInfoTable.CREATE_SQL);
		db.execSQL("ALTER TABLE " + UserInfoTable.TABLE_NAME + " ADD COLUMN " + USER_BALANCE + " INTEGER");
		db.execSQL(SnatchOrderTable.CREATE_SQL);
		db.execSQL(AddressTable.CREATE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + UserInfoTable.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + SnatchOrderTable.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + AddressTable.TABLE_NAME);
		onCreate(db);
	}
}
