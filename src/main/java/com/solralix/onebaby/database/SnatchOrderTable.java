/*
 * Describes the snatch_order_table schema and holds one order row as a bean. The column-name
 * constants build CREATE_SQL, and the int constants name the values used for state, ensure and
 * commodity type. The getters and setters only copy values and do no checks.
 */
package com.solralix.onebaby.database;

public class SnatchOrderTable {

	/**
	 * State values for an order: 1 for pending and 2 for done.
	 */
	public static final int STATE_PENDING = 1;
	public static final int STATE_DONE = 2;
	/**
	 * The ensure column is a plain INTEGER, and these name its 1 and 0 values.
	 */
	public static final int ENSURE_YES = 1;
	public static final int ENSURE_NO = 0;
	/**
	 * Commodity type values: 0 for a normal item and 1 for a lucky one.
	 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_LUCKY = 1;
	public static final String ID_COLUMN = "_id";
	public static final String TABLE_NAME = "snatch_order_table";
	public static final String GSID = "gsid";
	public static final String TIME = "time";
	public static final String ENSURE = "ensure";
	public static final String UID = "uid";
	public static final String COMMODITY_TYPE = "commodity_type";
	/**
	 * Builds "CREATE TABLE snatch_order_table ( _id INTEGER PRIMARY KEY,gsid varchar(15) NOT
	 * NULL,time BIGINT ,uid varchar(15),commodity_type INTEGER,ensure INTEGER )". Only _id is a
	 * key, and only gsid is NOT NULL. The time column is BIGINT to hold the long field.
	 */
	public static String CREATE_SQL = "CREATE TABLE "
			+ TABLE_NAME
			+ " ( "
			+ ID_COLUMN
			+ " INTEGER PRIMARY KEY,"
			+ GSID
			+ " varchar(15) NOT NULL,"
			+ TIME
			+ " BIGINT ,"
			+ UID
			+ " varchar(15),"
			+ COMMODITY_TYPE
			+ " INTEGER,"
			+ ENSURE
			+ " INTEGER" + " )";

	private int id;
	private String gsid;
	private long time;
	private String uid;
	private int ensure;
	private int commodityType;

	public String getGsid() {
		return gsid;
	}

	public void setGsid(String gsid) {
		this.gsid = gsid;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getCommodityType() {
		return commodityType;
	}

	public void setCommodityType(int commodityType) {
		this.commodityType = commodityType;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setEnsure(int ensure) {
		this.ensure = ensure;
	}

	public int getEnsure() {
		return ensure;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
