/*
 * Carries one student's profile plus attendance data for one course as a plain bean: counts of
 * attended, absent and leave sessions, a status value, the course name and a sign-in time. All
 * numeric fields are primitive int, so unset values read as 0, and a count of 0 cannot be told
 * apart from one that was never set. The profile fields use the same names as in DmuserInfo, but
 * here the id is an int rather than an Integer.
 */
package com.example.bean;

public class StudentInfo {
	/**
	 * Passing a null Integer, such as an unset DmuserInfo id, to this int setter throws
	 * NullPointerException on unboxing.
	 */
	private int dmuserInfoId;// id主键
	private String dmuserInfoName;// 姓名
	private String dmuserInfoSex;// 姓别
	private int numyidao;// 到课次数
	private int numweidao;// 未到次数
	private int numqingjia;// 请假次数
	private int dmstatus;// 到课状态
	private String dmuserInfotouxiang;// 头像
	private String dmuserInfoPhone;//手机号
	private String dmuserInfoBirthday;// 生日
	private String dmcourseName;// 课程名
	/**
	 * Plain text; no time type or format is enforced here.
	 */
	private String time;// 签到时间

	public String getDmcourseName() {
		return dmcourseName;
	}

	public void setDmcourseName(String dmcourseName) {
		this.dmcourseName = dmcourseName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getDmstatus() {
		return dmstatus;
	}

	public void setDmstatus(int dmstatus) {
		this.dmstatus = dmstatus;
	}

	public String getDmuserInfoPhone() {
		return dmuserInfoPhone;
	}

	public void setDmuserInfoPhone(String dmuserInfoPhone) {
		this.dmuserInfoPhone = dmuserInfoPhone;
	}

	public int getNumyidao() {
		return numyidao;
	}

	public void setNumyidao(int numyidao) {
		this.numyidao = numyidao;
	}

	public int getNumweidao() {
		return numweidao;
	}

	public void setNumweidao(int numweidao) {
		this.numweidao = numweidao;
	}

	public int getNumqingjia() {
		return numqingjia;
	}

	public void setNumqingjia(int numqingjia) {
		this.numqingjia = numqingjia;
	}

	public String getDmuserInfotouxiang() {
		return dmuserInfotouxiang;
	}

	public void setDmuserInfotouxiang(String dmuserInfotouxiang) {
		this.dmuserInfotouxiang = dmuserInfotouxiang;
	}

	public String getDmuserInfoName() {
		return dmuserInfoName;
	}

	public void setDmuserInfoName(String dmuserInfoName) {
		this.dmuserInfoName = dmuserInfoName;
	}

	public int getDmuserInfoId() {
		return dmuserInfoId;
	}

	public void setDmuserInfoId(int dmuserInfoId) {
		this.dmuserInfoId = dmuserInfoId;
	}

	public String getDmuserInfoBirthday() {
		return dmuserInfoBirthday;
	}

	public void setDmuserInfoBirthday(String dmuserInfoBirthday) {
		this.dmuserInfoBirthday = dmuserInfoBirthday;
	}

	public String getDmuserInfoSex() {
		return dmuserInfoSex;
	}

	public void setDmuserInfoSex(String dmuserInfoSex) {
		this.dmuserInfoSex = dmuserInfoSex;
	}

}
