/*
 * Names the userinfo_table columns and builds its CREATE TABLE statement from them. The class has
 * constants only and no row fields.
 */
package com.solralix.onebaby.database;

public class UserInfoTable {

	public static final String ID = "_id";
	public static final String TABLE_NAME = "userinfo_table";
	public static final String USER_ID = "user_id";
	public static final String TOKEN = "token";
	public static final String HEADFACE = "headface";
	public static final String NICK = "nick";
	public static final String HAS_REGIST = "has_regist";
	public static final String MOBILE = "mobile";
	/**
	 * The _id column is the only primary key and user_id the only NOT NULL column. The text
	 * columns are varchar(15), and has_regist is an INTEGER.
	 */
	public static String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( " + ID
			+ " INTEGER PRIMARY KEY," + USER_ID + " varchar(15) NOT NULL,"
			+ TOKEN + "  varchar(15)," + HEADFACE + " varchar(15)," + NICK
			+ " varchar(15)," + MOBILE + " varchar(15)," + HAS_REGIST
			+ " INTEGER" + " )";
}
