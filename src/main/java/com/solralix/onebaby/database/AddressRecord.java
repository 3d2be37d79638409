/*
 * Holds one address row as a mutable bean of an id, a name, a pid and a remark, each read and
 * written through its own getter and setter with no checks.
 */
package com.solralix.onebaby.database;

public class AddressRecord {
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
