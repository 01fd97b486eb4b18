package com.example.entity;

/**
 * 班级
 */
public class TeacherClassEntity {

	private int dmcourseId;
	private String courseName;

	public int getDmcourseId() {
		return dmcourseId;
	}

	public void setDmcourseId(int dmcourseId) {
		this.dmcourseId = dmcourseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
}
