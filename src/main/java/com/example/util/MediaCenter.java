/*
 * Holds lazily created shared app data: a list of GuangGaoEntity items, a list of
 * TeacherClassEntity items, a list of StudentInfo items, and a download URL string. The
 * constructor creates the three lists empty, and after that the code only adds to them or clears
 * them, never replacing them.
 */
package com.example.util;

import com.example.bean.StudentInfo;
import com.example.dianmingtong.R;
import com.example.entity.GuangGaoEntity;
import com.example.entity.TeacherClassEntity;

import java.util.ArrayList;
import java.util.List;

public class MediaCenter {

	private static MediaCenter ins;

	public MediaCenter() {

		guanggaoMap = new ArrayList<GuangGaoEntity>();
		teacherClass = new ArrayList<TeacherClassEntity>();
		studentInfo  =  new ArrayList<StudentInfo>();
		
	}

	/**
	 * The constructor is public, so new MediaCenter() gives a separate object with its own empty
	 * lists.
	 */
	public static MediaCenter getIns() {

		if (ins == null) {
			ins = new MediaCenter();
		}
		return ins;
	}

	private String downLoadUrl = "";

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	private List<GuangGaoEntity> guanggaoMap;// 广告

	public List<GuangGaoEntity> getGuanggaoMap() {
		// When the list is empty, one local entry holding the bundled photo drawable is added
		// first, so after clearGuangaoMap the next read returns that single entry.
		if (guanggaoMap != null && guanggaoMap.size() == 0) {

			initGuangGao();
		}
		return guanggaoMap;
	}
	
	private List<TeacherClassEntity> teacherClass;
	
	public void addTeacherClass(TeacherClassEntity teacher){
		teacherClass.add(teacher);
	}
	
	public List<TeacherClassEntity> getTeacherClass(){
		return teacherClass;
	}
	
	public void clearTeacherClass(){
		teacherClass.clear();
	}
	
	private List<StudentInfo> studentInfo ;//学生信息
	public void addStudentInfo(StudentInfo st){
		   studentInfo.add(st);
	}
	
	public List<StudentInfo> getStudentInfo() {
		return studentInfo;
	}
  
	public void clearStudentInfo(){
		studentInfo.clear();
	}
	
	/*
	 * 本地广告
	 */
	private void initGuangGao() {

		GuangGaoEntity entity1 = new GuangGaoEntity();
		entity1.setImgId(R.drawable.photo);
		guanggaoMap.add(entity1);

	}

	public void setGuanggaoMap(GuangGaoEntity guanggao) {
		guanggaoMap.add(guanggao);
	}
	
	public void clearGuangaoMap(){
		guanggaoMap.clear();
	}
}
