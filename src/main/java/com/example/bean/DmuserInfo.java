/*
 * Holds one user record as a plain mutable bean with no logic of its own: account fields
 * (dmuserName, dmpassword, dmtype, dmroot, islogin), profile fields and two Timestamps. Every
 * field uses a wrapper or reference type, so a value never set reads back as null rather than 0 or
 * false. Callers that unbox dmuserInfoId, dmtype, dmroot or islogin must check for null first.
 * Setters store the argument reference directly without validation, so a Timestamp passed in is
 * the same object the caller holds.
 */
package com.example.bean;

import java.sql.Timestamp;

public class DmuserInfo {

	private Integer dmuserInfoId;

	private Integer dmtype;

	private String dmuserName;

	/**
	 * Kept exactly as set; nothing in this class hashes, trims or checks it.
	 */
	private String dmpassword;

	private String dmuserInfoName;

	private String dmuserInfoSex;

	/**
	 * A String, not a date type, so its format is whatever the caller supplies.
	 */
	private String dmuserInfoBirthday;

	private String dmuserInfoPhone;

	private String dmuserInfotouxiang;

	private Timestamp dmtime;

	private Timestamp dmaltertime;

	private Integer dmroot;

	/**
	 * Read through getIslogin, which returns a Boolean that may be null, not a primitive boolean.
	 */
	private Boolean islogin;

	//getter and setter

	public Timestamp getDmaltertime() {
		return dmaltertime;
	}

	public void setDmaltertime(Timestamp dmaltertime) {
		this.dmaltertime = dmaltertime;
	}

	public Integer getDmroot() {
		return dmroot;
	}

	public void setDmroot(Integer dmroot) {
		this.dmroot = dmroot;
	}
	public Boolean getIslogin() {
		return islogin;
	}

	public void setIslogin(Boolean islogin) {
		this.islogin = islogin;
	}

	public Integer getDmtype() {
		return dmtype;
	}

	public void setDmtype(Integer dmtype) {
		this.dmtype = dmtype;
	}

	public String getDmuserName() {
		return dmuserName;
	}

	public void setDmuserName(String dmuserName) {
		this.dmuserName = dmuserName;
	}

	public String getDmpassword() {
		return dmpassword;
	}

	public void setDmpassword(String dmpassword) {
		this.dmpassword = dmpassword;
	}

	public Integer getDmuserInfoId() {
		return dmuserInfoId;
	}

	public void setDmuserInfoId(Integer dmuserInfoId) {
		this.dmuserInfoId = dmuserInfoId;
	}

	public String getDmuserInfoName() {
		return dmuserInfoName;
	}

	public void setDmuserInfoName(String dmuserInfoName) {
		this.dmuserInfoName = dmuserInfoName;
	}

	public String getDmuserInfoSex() {
		return dmuserInfoSex;
	}

	public void setDmuserInfoSex(String dmuserInfoSex) {
		this.dmuserInfoSex = dmuserInfoSex;
	}

	public String getDmuserInfoBirthday() {
		return dmuserInfoBirthday;
	}

	public void setDmuserInfoBirthday(String dmuserInfoBirthday) {
		this.dmuserInfoBirthday = dmuserInfoBirthday;
	}

	public String getDmuserInfoPhone() {
		return dmuserInfoPhone;
	}

	public void setDmuserInfoPhone(String dmuserInfoPhone) {
		this.dmuserInfoPhone = dmuserInfoPhone;
	}

	public String getDmuserInfotouxiang() {
		return dmuserInfotouxiang;
	}

	public void setDmuserInfotouxiang(String dmuserInfotouxiang) {
		this.dmuserInfotouxiang = dmuserInfotouxiang;
	}

	public Timestamp getDmtime() {
		return dmtime;
	}

	public void setDmtime(Timestamp dmtime) {
		this.dmtime = dmtime;
	}


}
