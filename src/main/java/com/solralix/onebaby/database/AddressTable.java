/*
 * Names the db_address table and its four columns, and builds the CREATE TABLE statement from
 * those same constants. It also carries the same four bean fields as AddressRecord.
 */
package com.solralix.onebaby.database;

public class AddressTable {


	public static final String TABLE_NAME = "db_address";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String PID = "pid";
	public static final String REMARK = "remark";
	/**
	 * The id column is a plain INTEGER with no PRIMARY KEY, so the table itself does not keep ids
	 * unique.
	 */
	public static final String CREATE_SQL = "CREATE TABLE "
			+ TABLE_NAME
			+ " ("
			+ ID
			+ " INTEGER ,"
			+ NAME
			+ " VARCHAR(25),"
			+ PID
			+ " INTEGER,"
			+ REMARK
			+ " TEXT);";

	private int id;
	private String name;
	private int pid;
	private String remark;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
