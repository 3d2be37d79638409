/*
 * Singleton access to the region table of the local database. saveAll replaces the whole table in
 * one transaction, and queryChildren reads one level of the province, city, county tree by parent
 * id.
 */
package com.solralix.onebaby.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solralix.onebaby.database.AddressRecord;
import com.solralix.onebaby.database.AddressTable;

import java.util.ArrayList;

/**
 * 地区数据库操作：省、市、区三级，省的pid为0
 */
public class AddressDao {

	private static AddressDao instance;

	private AddressDao() {
	}

	/**
	 * synchronized so two threads can't each create an instance.
	 */
	public static synchronized AddressDao getInstance() {
		if (instance == null) {
			instance = new AddressDao();
		}
		return instance;
	}

	/**
	 * 用新的地区列表替换表中全部地区
	 */
	public void saveAll(ArrayList<AddressTable> tables) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		// Delete and inserts share one transaction: if anything throws before
		// setTransactionSuccessful, endTransaction rolls back and the old rows remain.
		db.beginTransaction();
		try {
			// Every existing row goes first, so an empty list leaves the table empty.
			db.delete(AddressTable.TABLE_NAME, null, null);
			for (AddressTable table : tables) {
				ContentValues values = new ContentValues();
				values.put(AddressTable.ID, table.getId());
				values.put(AddressTable.NAME, table.getName());
				values.put(AddressTable.PID, table.getPid());
				values.put(AddressTable.REMARK, table.getRemark());
				db.insert(AddressTable.TABLE_NAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 查询pid为id的下级地区，按id排序；没有时返回空列表
	 */
	public ArrayList<AddressRecord> queryChildren(int id) {
		ArrayList<AddressRecord> records = new ArrayList<AddressRecord>();
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		// Passing 0 returns the provinces; passing a province id returns its cities.
		Cursor cursor = db.query(AddressTable.TABLE_NAME, null, AddressTable.PID + "=?",
				new String[]{String.valueOf(id)}, null, null, AddressTable.ID + " ASC");
		try {
			while (cursor.moveToNext()) {
				AddressRecord record = new AddressRecord();
				record.setId(cursor.getInt(cursor.getColumnIndexOrThrow(AddressTable.ID)));
				record.setName(cursor.getString(cursor.getColumnIndexOrThrow(AddressTable.NAME)));
				record.setPid(cursor.getInt(cursor.getColumnIndexOrThrow(AddressTable.PID)));
				record.setRemark(cursor.getString(cursor.getColumnIndexOrThrow(AddressTable.REMARK)));
				records.add(record);
			}
		} finally {
			// Closed in finally so the cursor is released even when getColumnIndexOrThrow throws
			// for a missing column.
			cursor.close();
		}
		return records;
	}
}
