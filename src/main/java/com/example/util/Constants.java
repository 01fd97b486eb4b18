/*
 * Groups shared constants in nested interfaces: server addresses and version strings, request
 * keys, the integer codes that screens switch on in their handlers, and share type numbers. Every
 * field of an interface is implicitly public static final, and these compile-time constants are
 * copied into the classes that use them, so changing one needs those users rebuilt.
 */
package com.example.util;

public class Constants {
	
	
	/**
	 * Root_Url_TEST and LOCATION_URL_TEST append a servlet path to Root_1, so Root_1 must keep its
	 * trailing slash; Root_2 is the host without a scheme.
	 */
	public interface GET_REQUEST_URI 
	{
		//测试地址
		String Root_1="http://app-server.example/";
		String Root_2="app-server.example";
		String Root_Url_TEST = Root_1 + "servlet/GogoServlet";//测试地址
		String LOCATION_URL_TEST = Root_1 + "servlet/President";//测试地址
		//版本时间 版本号
		String versionTime = "2015-4-8";
		String versionCode = "1.1";
		
	}
	/**
	 * String keys whose exact spelling is the value: renaming a constant leaves its value
	 * unchanged, while editing its text changes what every user of it gets.
	 */
	public interface REQUEST_PARAM 
	{
		String GET_TOKEN="dmmachineCheck";
		String Api_Type = "action_flag";
		String Login_Type ="dmphoneLogin";
		String Zhuce_Type ="dmrequestzhuce";
		String TEACHER_CLASS_LIST ="reqdmteacherGetClass";
		String TEACHER_CLASS_LIST_STU ="reqteacherstudentlist";
		String TEACHER_CREATE_CLASS ="reqdmteacherreateClass";
		String parentguanlianChild ="dmparentguanlianChild";
		String UPDATE_VERSION ="dmupdateVersions";
		String DMGUANGGAO = "dmguanggao";
		String QINGJIA = "reqqingjia";
		String DIANMING = "reqdianming";
		String CHAXUN = "reqchaxun";
		String ADD_STUDENT = "reqdmaddstudent";
		String DEL_STUDENT = "reqshanchuxuesheng";
		String DEL_CLASS = "reqjieban";
		String REQXIUGAIBANJI = "reqxiugaibanji";
		String REQCONTENT = "reqcontent";
		String REQCONTENT_WEI = "reqcontentwei";
		String TIPS = "reqtips";
		String TONGJI = "reqtongji";
		String XIUGAIMIMA = "reqxiugaimima";
		String XIUGAINAME = "reqxiugainame";
		String Upload_Head = "reqshangchuantouxiang";
		String QINGJIATIAO = "reqqingjiatiao";
		String delqingjiatiao = "delqingjiatiao";
		String ZHUXIAOZHANGHAO = "zhuxiaozhanghao";
		String sendems = "reqsendems";
		String recheckyanzhengma = "recheckyanzhengma";//验证码验证
		String checkshoujihao = "reqcheckshoujihao";
		String checkshoujihao_main = "reqcheckshoujihao_main";
		String SHARE = "reqshare";//分享
		
		
	}
	/**
	 * All values are distinct, which lets them share one switch as in YijianActivity; 11 is not
	 * assigned, numbers run out of order (54 sits between 13 and 14) and GET_TOKEN_STATUS stands
	 * apart at 1052, so check every existing value before adding one.
	 */
	public interface MSG_STATUS {

		int LOGIN_SUCCESS = 1;
		int ZHUCE_SUCCESS = 2;
		int CAMERA_WITH_DATA = 3;
		int PHOTO_PICKED_WITH_DATA = 4;
		int CROP_PICTURE= 5;
		int NOT_NETWORK = 6;
		int MSG_SEND_REQUEST = 7;
		int MSG_SEND_SUCCESS = 8;
		int MSG_REQUEST_TIMEOUT =9;//请求超时
		int MSG_SEND_FALIURE = 10;//请求失败
		int parentguanlianChild_success = 12;
		int GUANG_GAO_STATUS = 13;
		int GUANG_GAO_STATUSWEI = 54;//微信的分享
		int DIANMINGGUANGGAO_STATUS = 14;
		int TEACHER_GET_CLASSLIST_STATUS = 15;
		int JIANBAN_SUCCESS = 16;
		int TEACHER_GET_STU_LIST = 17;
		int ADD_STUDENT_RESULT = 18;
		int REQCONTENT_RESULT = 19;
		int REQCONTENT_RESULT_WEI = 51;//提示 分享详情微信
		int TIPS_RESULT = 52;//提示返回页面
		int TIPS_RESULT1 = 53;//提示返回页面  男教师
		int REQXIUGAIBANJI_RESULT = 20;
		int DELETE_STUDENT = 21;
		int DEL_STUDENT_RESULT = 22;
		int CALL_PHONE = 23;
		int DELETE_CLASS_RESULT = 24;
		int DIANMING = 25;
		int CHAXUN = 26;
		int QINGJIA_SUBMIT = 27;
		int CHAXUN_RESULT = 28;
		int JIAZHANG_GET_CLASSLIST_STATUS = 29;
		int TUIBAN = 30;
		int TUIBAN_RESULT = 31;
		int TONGJI_RESULT = 32;
		int XIUGAIMIMA_SUCCESS = 33;
		int QINGJIA_SUCCESS = 34;
		int QINGJIATIAO_SUCCESS = 35;
		int XIUGAINAME_SUCCESS = 36;
		int YANZHENGMA_SUCCESS = 37;
		int access_token_SUCCESS = 38;
		int token_SUCCESS = 39;
		int SHANGCHUANTOUXIANG_SUCCESS = 40;
		int GUANGGAOMEIWANG = 41;
		int SETHONGDIAN = 42;
		int ZHUQINGJIATIAO_SUCCESS = 43;
		int TUISONGSHOUDAO = 44;
		int SENDEMS_SUCCESS = 45;
		int CHECKSHOUJI_SUCCESS = 46;
		int CHECKSHOUJI_MAIN_SUCCESS = 60;
		int YANZHENGMAHAO_SUCCESS = 47;
		int SHOUYEGUANG_GAO_STATUS_SUCCESS = 48;
		int QINGKONGQINGJIATIAO_SUCCESS = 49;
		int UPDATE_VERSION_STATUS = 50;//版本更新
		int ZHUXIAOZHANGHAO_SUCCESS = 59;//注销账号
		int GET_SCHOOL_LOGO = 57;//获取头像
		int GET_SHARE_TITLE_RESULT = 56;//获取分享标题
		int GET_SHARE_TITLE_ZHU = 58;//获取分享标题主
		int GET_TOKEN_STATUS = 1052;
		int ZHUCEJIAZHANG_SUCCESS = 55;//分享注册家长
	}
	/**
	 * Consecutive values from 1 to 6.
	 */
	public interface SHARE_PARAM
	{
		int SHARE_1=1;
		int SHARE_2=2;
		int SHARE_3=3;
		int SHARE_4=4;
		int SHARE_5=5;
		int SHARE_6=6;
		
		
	}

}
