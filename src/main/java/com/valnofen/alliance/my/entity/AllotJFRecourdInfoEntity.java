/*
 * Holds one points record as three strings (points, showcontent and add_time), matching the keys
 * of each msg entry in the JSON sample below, with a getter and setter for each.
 */
package com.valnofen.alliance.my.entity;

public class AllotJFRecourdInfoEntity {
	//{"code":"ok",
	//"msg":[{"points":...,"showcontent":...,"add_time":...}]}
	private String points;
	private String showcontent;
	private String add_time;
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public String getShowcontent() {
		return showcontent;
	}
	public void setShowcontent(String showcontent) {
		this.showcontent = showcontent;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	
}
