/*
 * Plain holder for a selectable option with an id, name, short name, sort value and remark. It has
 * no parsing, so callers fill it through the setters.
 */
package com.solralix.onebaby.entity;

public class Option {

	private int id;
	private String name;
	private String shortName;
	private int sort;
	private String remark;
	
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
}
