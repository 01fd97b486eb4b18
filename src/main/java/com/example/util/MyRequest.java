/*
 * Builds form parameter lists for server calls and hands each one to a MyHttpUtil send method,
 * together with the same servlet endpoint and a Constants.MSG_STATUS code. Every request method
 * follows one pattern: create a fresh NameValuePair list, add the call's fields with numbers
 * turned into decimal strings, finish with an action_flag entry, then call a single MyHttpUtil
 * sender. Nothing is returned to the caller. The status code passed alongside the parameters is
 * what separates calls that send identical payloads. Each call builds its own list, so no request
 * data is carried between calls.
 */
package com.example.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyRequest {

	private static MyRequest ins;

	public MyRequest() {
	}

	/**
	 * Lazily creates the shared instance on first call. The constructor stays public, so new
	 * MyRequest() yields a separate object that behaves the same, since no request data is kept in
	 * fields.
	 */
	public static MyRequest getIns() {
		if (ins == null) {
			ins = new MyRequest();
		}
		return ins;
	}

	private int countPerPage = 10;

	// 上传用户id判断是否唯一
	public void reqGetToken(int dmuserInfoId, String machine) {

		// The type field is always sent as "0". The result goes through the login sender under
		// GET_TOKEN_STATUS rather than through a dedicated sender.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// Numbers become text by string concatenation, so an id of 42 is sent as "42" and a
		// negative id keeps its minus sign.
		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));
		param.add(new BasicNameValuePair("machine", machine));
		param.add(new BasicNameValuePair("type", "" + 0));
		param.add(new BasicNameValuePair("action_flag", "dmmachineCheck"));
		MyHttpUtil.sendLoginRequest(param, "http://api.rollcall.example/servlet/GogoServlet",
				Constants.MSG_STATUS.GET_TOKEN_STATUS);

	}
	
	public void dmrequestLogin(String dmShoujihao, String dmimei) {
		// Uses the same login sender as reqGetToken; the two calls are told apart by LOGIN_SUCCESS
		// as the status code.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("shoujihao", dmShoujihao));
		param.add(new BasicNameValuePair("dmimei", dmimei));
		param.add(new BasicNameValuePair("action_flag", "dmphoneLogin"));
		MyHttpUtil
				.sendLoginRequest(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.LOGIN_SUCCESS);

	}
	
	public void dmrequestzhuce(String dmuserName, String shoujihao,
			String dmroot, String dmimei) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userName", dmuserName));
		param.add(new BasicNameValuePair("shoujihao", shoujihao));
		// dmroot is already a String, so the "" + prefix only matters for null, which is sent as
		// the text "null" rather than left out.
		param.add(new BasicNameValuePair("dmroot", "" + dmroot));
		param.add(new BasicNameValuePair("dmimei", dmimei));
		param.add(new BasicNameValuePair("action_flag", "dmrequestzhuce"));
		MyHttpUtil.sendzhuceRequest(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.ZHUCE_SUCCESS);

	}

	public void dmrequestjiazhangzhuce(String dmjiazhangName, String shoujihao,
			String dmroot, String dmimei) {
		// The payload, flag, sender and status are identical to dmrequestzhuce; only the name of
		// the first parameter differs, so the two requests look the same when sent.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userName", dmjiazhangName));
		param.add(new BasicNameValuePair("shoujihao", shoujihao));
		param.add(new BasicNameValuePair("dmroot", "" + dmroot));
		param.add(new BasicNameValuePair("dmimei", dmimei));
		param.add(new BasicNameValuePair("action_flag", "dmrequestzhuce"));
		MyHttpUtil.sendzhuceRequest(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.ZHUCE_SUCCESS);
	}

	public void reqGuangGao(int dmtype) {

		// reqGuangGao, reqShouyeGuangGao and reqGuangGaowei send the same dmtype value and
		// dmguanggao flag; they differ only in which MyHttpUtil method and status code receive the
		// call.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmtype", "" + dmtype));
		param.add(new BasicNameValuePair("action_flag", "dmguanggao"));

		MyHttpUtil.sendguanggaoRequest(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.GUANG_GAO_STATUS);

	}

	public void reqdmteacherGetClass(int dmuserInfoId) {

		// The class list is requested by user id alone under flag reqdmteacherGetClass; both
		// parent-side class requests further down reuse this flag.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));
		param.add(new BasicNameValuePair("action_flag", "reqdmteacherGetClass"));

		MyHttpUtil.sendteacherGetClassRequest(param, "http://api.rollcall.example/servlet/GogoServlet",
				Constants.MSG_STATUS.TEACHER_GET_CLASSLIST_STATUS);

	}
	
	public void dmrequestCreateclass(int dmuserInfoId, String dmcourseName,
			String dmuserName) {
		// The owner id is sent as decimal text, and the course name and user name are sent exactly
		// as given.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));
		param.add(new BasicNameValuePair("dmcourseName", dmcourseName));
		param.add(new BasicNameValuePair("userName",dmuserName));
		param.add(new BasicNameValuePair("action_flag", "reqdmteacherreateClass"));
		MyHttpUtil.sendRequestAddclass(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.JIANBAN_SUCCESS);

	}

	public void reqTeacherClassStudent(int dmcourseId) {

		// Builds the same payload with the same TEACHER_GET_STU_LIST status as reqDianmingStudent;
		// only the MyHttpUtil sender differs.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmcourseId", "" + dmcourseId));
		param.add(new BasicNameValuePair("action_flag", "reqteacherstudentlist"));

		MyHttpUtil.sendTeacherClassToStudentRequest(param, "http://api.rollcall.example/servlet/GogoServlet",
				Constants.MSG_STATUS.TEACHER_GET_STU_LIST);

	}

	// 请求点名
	public void reqDianmingStudent(int dmcourseId) {

		// Identical payload to reqTeacherClassStudent, routed through sendDianmingStudentRequest
		// instead.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmcourseId", "" + dmcourseId));
		param.add(new BasicNameValuePair("action_flag", "reqteacherstudentlist"));

		MyHttpUtil.sendDianmingStudentRequest(param, "http://api.rollcall.example/servlet/GogoServlet",
				Constants.MSG_STATUS.TEACHER_GET_STU_LIST);

	}

	public void reqAddStudent(int dmuserInfoId, int dmcourseId,
			String dmuserName) {

		// Both ids go as decimal text along with the user name, and the result is reported under
		// ADD_STUDENT_RESULT.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));
		param.add(new BasicNameValuePair("dmcourseId", "" + dmcourseId));
		param.add(new BasicNameValuePair("userName", dmuserName));
		param.add(new BasicNameValuePair("action_flag", "reqdmaddstudent"));

		MyHttpUtil.sendAddStudentRequest(param, "http://api.rollcall.example/servlet/GogoServlet",
				Constants.MSG_STATUS.ADD_STUDENT_RESULT);

	}

	public void reqcomplain(int dmuserInfoId, String yijiancontent) {
		// The free text in yijiancontent is passed as given. reqcomplainwei sends the same two
		// fields under flag reqcontentwei with its own sender and status.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));
		param.add(new BasicNameValuePair("yijiancontent", yijiancontent));
		param.add(new BasicNameValuePair("action_flag", "reqcontent"));
		MyHttpUtil.sendreqcontent(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.REQCONTENT_RESULT);

	}

	public void reqxiugaibanji(int dmcourseId, String dmcourseName) {

		// Sends the course id and the new course name; the name is not checked or trimmed here.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmcourseId", "" + dmcourseId));
		param.add(new BasicNameValuePair("dmcourseName", dmcourseName));
		param.add(new BasicNameValuePair("action_flag", "reqxiugaibanji"));

		MyHttpUtil.sendreqxiugaibanji(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.REQXIUGAIBANJI_RESULT);

	}

	public void reqDelStudent(int dmcourseId, int dmuserInfoId) {

		// Sends the course id first and the user id second under flag reqshanchuxuesheng.
		// reqTuiban builds the same list and differs only in its sender and the TUIBAN_RESULT
		// status.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmcourseId", "" + dmcourseId));
		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));
		param.add(new BasicNameValuePair("action_flag", "reqshanchuxuesheng"));

		MyHttpUtil.sendreqshanchuxuesheng(param, "http://api.rollcall.example/servlet/GogoServlet",
				Constants.MSG_STATUS.DEL_STUDENT_RESULT);

	}

	// 解除班级
	public void reqDelClass(int dmcourseId) {

		// Only the course id is needed for flag reqjieban.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmcourseId", "" + dmcourseId));
		param.add(new BasicNameValuePair("action_flag", "reqjieban"));

		MyHttpUtil.sendreqjieban(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.DELETE_CLASS_RESULT);

	}

	// 点名
	public void reqDianming(int dmuserInfoId, int dmcourseId, String qingjia) {

		// qingjia is sent as given, while the two ids are converted to decimal text; the result is
		// reported under QINGJIA_SUBMIT.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));
		param.add(new BasicNameValuePair("dmcourseId", "" + dmcourseId));
		param.add(new BasicNameValuePair("qingjia", qingjia));
		param.add(new BasicNameValuePair("action_flag", "reqdianming"));

		MyHttpUtil.sendreqdianming(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.QINGJIA_SUBMIT);

	}

	/**
	 * 教师查询需要向服务端传递三个参数
	 * 
	 * @param position
	 *            当前页
	 * @param yueshu
	 *            显示的条目
	 * @param dmcourseId
	 *            班级id
	 */
	public void reqChaxunlist(int position, int yueshu, int dmcourseId) {

		// Paging values pass through unchanged; for example, position 2 and yueshu 10 become "2"
		// and "10". No bounds are checked here, so zero or negative values reach the server as
		// they are.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("position", "" + position));
		param.add(new BasicNameValuePair("yueshu", "" + yueshu));
		param.add(new BasicNameValuePair("dmcourseId", "" + dmcourseId));
		param.add(new BasicNameValuePair("action_flag", "reqchaxun"));

		MyHttpUtil.sendChaxunRequest(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.CHAXUN_RESULT);

	}

	// 家长获取班级
	public void reqdmjiazhangGetClass(int dmuserInfoId) {

		// reqdmjiazhangGetClass and reqdmjiazhangqingjiaGetClass both reuse the
		// reqdmteacherGetClass flag and report under JIAZHANG_GET_CLASSLIST_STATUS; only their
		// senders differ.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));
		param.add(new BasicNameValuePair("action_flag", "reqdmteacherGetClass"));

		MyHttpUtil.sendjiazhangGetClassRequest(param, "http://api.rollcall.example/servlet/GogoServlet",
				Constants.MSG_STATUS.JIAZHANG_GET_CLASSLIST_STATUS);

	}

	// 家长请假获取班级
	public void reqdmjiazhangqingjiaGetClass(int dmuserInfoId) {

		// Same payload and status as reqdmjiazhangGetClass, routed through
		// sendjiazhangqingjiaGetClassRequest.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));
		param.add(new BasicNameValuePair("action_flag", "reqdmteacherGetClass"));

		MyHttpUtil.sendjiazhangqingjiaGetClassRequest(param,
				"http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.JIAZHANG_GET_CLASSLIST_STATUS);

	}

	// 退班
	public void reqTuiban(int dmcourseId, int dmuserInfoId) {

		// Same list as reqDelStudent, with the course id first and the user id second; only the
		// sender and status code set it apart.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmcourseId", "" + dmcourseId));
		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));
		param.add(new BasicNameValuePair("action_flag", "reqshanchuxuesheng"));

		MyHttpUtil.sendreqtuiban(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.TUIBAN_RESULT);

	}

	// 学生统计
	public void reqtongji(int dmcourseId, String dmuserInfoId) {

		// dmuserInfoId arrives as a String here, so a null is sent as the text "null". reqtongji2
		// builds the identical list and shares TONGJI_RESULT, but uses sendTongjiRequest2.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmcourseId", "" + dmcourseId));

		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));

		param.add(new BasicNameValuePair("action_flag", "reqtongji"));

		MyHttpUtil.sendTongjiRequest(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.TONGJI_RESULT);

	}

	// 学生请假
	public void reqQingjia(int dmuserInfoId, int dmcourseId) {

		// The argument order is user id first, then course id, which is the reverse of
		// reqDelStudent, but each value goes under its own field name.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));

		param.add(new BasicNameValuePair("dmcourseId", "" + dmcourseId));

		param.add(new BasicNameValuePair("action_flag", "reqqingjia"));

		MyHttpUtil.sendreqqingjia(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.QINGJIA_SUCCESS);

	}

	// 学生请假条获取
	public void reqqingjiatiao(int dmuserInfoId) {

		// reqzhuyeqingjiatiao sends the same user id and reqqingjiatiao flag; the two differ only
		// in sender and in status, QINGJIATIAO_SUCCESS versus ZHUQINGJIATIAO_SUCCESS.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));
		param.add(new BasicNameValuePair("action_flag", "reqqingjiatiao"));

		MyHttpUtil.sendqingjiatiaoRequest(param, "http://api.rollcall.example/servlet/GogoServlet",
				Constants.MSG_STATUS.QINGJIATIAO_SUCCESS);

	}

	// 修改姓名
	public void reqxiugaixingming(int dmuserInfoId, String dmName) {

		// The new name in dmName is sent as given under flag reqxiugainame.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));

		param.add(new BasicNameValuePair("dmName", dmName));

		param.add(new BasicNameValuePair("action_flag", "reqxiugainame"));

		MyHttpUtil.sendreqxiugainame(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.XIUGAINAME_SUCCESS);

	}

	/**
	 * 首页http请求相关
	 */

	public void reqzhuyeqingjiatiao(int dmuserInfoId) {

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));
		param.add(new BasicNameValuePair("action_flag", "reqqingjiatiao"));

		MyHttpUtil.sendzhuyeqingjiatiaoRequest(param, "http://api.rollcall.example/servlet/GogoServlet",
				Constants.MSG_STATUS.ZHUQINGJIATIAO_SUCCESS);

	}

	// 广告信息
	public void reqShouyeGuangGao(int dmtype) {

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmtype", "" + dmtype));
		param.add(new BasicNameValuePair("action_flag", "dmguanggao"));

		MyHttpUtil.sendshouyeguanggaoRequest(param, "http://api.rollcall.example/servlet/GogoServlet",
				Constants.MSG_STATUS.SHOUYEGUANG_GAO_STATUS_SUCCESS);

	}

	// 清空请假条
	public void reqqingkongqingjiatiao(int dmuserInfoId) {

		// Identifies the target by user id alone, under flag delqingjiatiao.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));
		param.add(new BasicNameValuePair("action_flag", "delqingjiatiao"));

		MyHttpUtil.sendqingkongqingjiatiaoRequest(param, "http://api.rollcall.example/servlet/GogoServlet",
				Constants.MSG_STATUS.QINGKONGQINGJIATIAO_SUCCESS);

	}

	// 更新版本
	public void reqUpdateVersion() {
		// Takes no arguments and sends fixed platform and version literals, so the values sent
		// change only when these strings are edited.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "Android"));
		param.add(new BasicNameValuePair("versions", "1.1"));
		param.add(new BasicNameValuePair("action_flag", "dmupdateVersions"));

		MyHttpUtil.sendupversionRequest(param, "http://api.rollcall.example/servlet/GogoServlet",
				Constants.MSG_STATUS.UPDATE_VERSION_STATUS);

	}
	
	//点名微意见
	public void reqcomplainwei(int dmuserInfoId, String yijiancontent) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));
		param.add(new BasicNameValuePair("yijiancontent", yijiancontent));
		param.add(new BasicNameValuePair("action_flag", "reqcontentwei"));
		MyHttpUtil.sendreqcontentwei(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.REQCONTENT_RESULT_WEI);

	}
	
	public void reqtips(int dmstatus) {

		// reqtips and reqtips1 send the same dmstatus and flag; they differ only in sender and in
		// TIPS_RESULT versus TIPS_RESULT1.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmstatus", "" + dmstatus));
		param.add(new BasicNameValuePair("action_flag", "reqtips"));

		MyHttpUtil.sendtipsRequest(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.TIPS_RESULT);

	}
	
	public void reqtips1(int dmstatus) {

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmstatus", "" + dmstatus));
		param.add(new BasicNameValuePair("action_flag", "reqtips"));

		MyHttpUtil.sendtips1Request(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.TIPS_RESULT1);

	}
	

	public void reqGuangGaowei(int dmtype) {

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmtype", "" + dmtype));
		param.add(new BasicNameValuePair("action_flag", "dmguanggao"));

		MyHttpUtil.sendguanggaoweiRequest(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.GUANG_GAO_STATUSWEI);

	}
	
	
	public void dmrequestzhucejiazhang(String dmuserName, String shoujihao,
			String dmroot, String dmimei) {
		// Same fields and flag as dmrequestzhuce, but sent through sendzhucejiazhangRequest with
		// ZHUCEJIAZHANG_SUCCESS. By contrast, dmrequestjiazhangzhuce shares the plain registration
		// sender and status.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userName", dmuserName));
		param.add(new BasicNameValuePair("shoujihao", shoujihao));
		param.add(new BasicNameValuePair("dmroot", "" + dmroot));
		param.add(new BasicNameValuePair("dmimei", dmimei));
		param.add(new BasicNameValuePair("action_flag", "dmrequestzhuce"));
		MyHttpUtil.sendzhucejiazhangRequest(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.ZHUCEJIAZHANG_SUCCESS);

	}
	
	//分享相关
	public void reqShareTile(int dmtype) {

		// reqShareTile and reqShareTilezhu share the reqshare flag and dmtype; their results are
		// reported under GET_SHARE_TITLE_RESULT and GET_SHARE_TITLE_ZHU through different senders.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmtype", "" + dmtype));
		param.add(new BasicNameValuePair("action_flag", "reqshare"));

		MyHttpUtil.sendRequestHome(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.GET_SHARE_TITLE_RESULT);

	}
	
	
	//分享朋友圈相关
	public void reqShareTilezhu(int dmtype) {

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmtype", "" + dmtype));
		param.add(new BasicNameValuePair("action_flag", "reqshare"));

		MyHttpUtil.sendRequestsharezhu(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.GET_SHARE_TITLE_ZHU);

	}

	//注销用户账号
	public void reqzhuxiaozhanghao(int dmuserInfoId) {

		// Only the user id is sent, under flag zhuxiaozhanghao.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));

		param.add(new BasicNameValuePair("action_flag", "zhuxiaozhanghao"));

		MyHttpUtil.sendzhuxiaozhanghaoRequest(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.ZHUXIAOZHANGHAO_SUCCESS);

	}
	
	public void reqtongji2(int dmcourseId, String dmuserInfoId) {

		// Same list as reqtongji, including the String user id; only the sender differs.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmcourseId", "" + dmcourseId));

		param.add(new BasicNameValuePair("dmuserInfoId", "" + dmuserInfoId));

		param.add(new BasicNameValuePair("action_flag", "reqtongji"));

		MyHttpUtil.sendTongjiRequest2(param, "http://api.rollcall.example/servlet/GogoServlet", Constants.MSG_STATUS.TONGJI_RESULT);

	}
	
	
}
