/*
 * Singleton access to the order table of the local database. Every read goes through queryOne,
 * which returns the one row with the largest time for a selection, or null. saveOrder looks up the
 * row for the same user and issue and inserts or updates it, keeping the TYPE_LUCKY mark once set;
 * findOrder filters by user, type and whether time is set.
 */
package com.solralix.onebaby.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solralix.onebaby.database.SnatchOrderTable;

/**
 * 中奖记录数据库操作，每个用户每期一条
 */
public class SnatchOrderDao {

	private static SnatchOrderDao instance;

	private SnatchOrderDao() {
	}

	public static synchronized SnatchOrderDao getInstance() {
		if (instance == null) {
			instance = new SnatchOrderDao();
		}
		return instance;
	}

	/**
	 * 按用户和期号查询，没有时返回null
	 */
	public SnatchOrderTable queryOrder(String uid, String gsid) {
		// Null ids return null without touching the database.
		if (uid == null || gsid == null) {
			return null;
		}
		// If more than one row matches, the one with the largest time is returned.
		return queryOne(SnatchOrderTable.UID + "=? AND " + SnatchOrderTable.GSID + "=?", new String[]{uid, gsid});
	}

	/**
	 * 保存记录：同一用户同一期已有时更新；已标为TYPE_LUCKY（中奖弹窗已显示）的不再改回
	 */
	public void saveOrder(SnatchOrderTable row, String uid) {
		// A null uid or issue id skips the save without any error.
		if (uid == null || row.getGsid() == null) {
			return;
		}
		// The uid argument, not the row's own uid, is what is matched and stored.
		SnatchOrderTable old = queryOrder(uid, row.getGsid());
		int type = row.getCommodityType();
		// E.g. the stored row is TYPE_LUCKY and the new row carries another type, so TYPE_LUCKY is
		// written again.
		if (old != null && old.getCommodityType() == SnatchOrderTable.TYPE_LUCKY) {
			type = SnatchOrderTable.TYPE_LUCKY;
		}
		ContentValues values = new ContentValues();
		values.put(SnatchOrderTable.GSID, row.getGsid());
		values.put(SnatchOrderTable.TIME, row.getTime());
		values.put(SnatchOrderTable.UID, uid);
		values.put(SnatchOrderTable.COMMODITY_TYPE, type);
		values.put(SnatchOrderTable.ENSURE, row.getEnsure());
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		if (old == null) {
			db.insert(SnatchOrderTable.TABLE_NAME, null, values);
		} else {
			// The update targets the existing row's own id, so each user and issue keeps a single
			// row.
			db.update(SnatchOrderTable.TABLE_NAME, values, SnatchOrderTable.ID_COLUMN + "=?", new String[]{String.valueOf(old.getId())});
		}
	}

	/**
	 * 查询该用户最近（time最大）的一条commodity_type为commodityType的记录，没有时返回null。
	 * state为STATE_DONE时只取已开奖（time已有）的，STATE_PENDING时只取time未有的，其他值不限
	 */
	public SnatchOrderTable findOrder(String uid, int commodityType, int state) {
		if (uid == null) {
			return null;
		}
		String selection = SnatchOrderTable.UID + "=? AND " + SnatchOrderTable.COMMODITY_TYPE + "=?";
		// STATE_DONE keeps rows with time above 0, STATE_PENDING rows with time 0 or less; any
		// other state adds no time condition.
		if (state == SnatchOrderTable.STATE_DONE) {
			selection += " AND " + SnatchOrderTable.TIME + ">0";
		} else if (state == SnatchOrderTable.STATE_PENDING) {
			selection += " AND " + SnatchOrderTable.TIME + "<=0";
		}
		return queryOne(selection, new String[]{uid, String.valueOf(commodityType)});
	}

	/**
	 * 同findOrder
	 */
	public SnatchOrderTable queryOrderByType(String uid, int commodityType, int state) {
		return findOrder(uid, commodityType, state);
	}

	private SnatchOrderTable queryOne(String selection, String[] args) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = db.query(SnatchOrderTable.TABLE_NAME, null, selection, args, null, null,
				SnatchOrderTable.TIME + " DESC", "1");
		try {
			// An empty result returns null; the finally block still closes the cursor.
			if (!cursor.moveToFirst()) {
				return null;
			}
			SnatchOrderTable row = new SnatchOrderTable();
			row.setId(cursor.getInt(cursor.getColumnIndexOrThrow(SnatchOrderTable.ID_COLUMN)));
			row.setGsid(cursor.getString(cursor.getColumnIndexOrThrow(SnatchOrderTable.GSID)));
			row.setTime(cursor.getLong(cursor.getColumnIndexOrThrow(SnatchOrderTable.TIME)));
			row.setUid(cursor.getString(cursor.getColumnIndexOrThrow(SnatchOrderTable.UID)));
			row.setCommodityType(cursor.getInt(cursor.getColumnIndexOrThrow(SnatchOrderTable.COMMODITY_TYPE)));
			row.setEnsure(cursor.getInt(cursor.getColumnIndexOrThrow(SnatchOrderTable.ENSURE)));
			return row;
		} finally {
			cursor.close();
		}
	}
}
