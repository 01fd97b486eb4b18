/*
 * Keeps login flags, user profile fields, the chosen course, share text and a few other values as
 * key-value pairs in one private preferences file, with one static setter and one static getter
 * per key. Every call looks the file up again through the Context it is given, so callers hold no
 * state and any Context of the app reads the same data. Setters write with commit(), which
 * finishes the write before returning, so a getter called right after sees the new value. Getters
 * return a fixed default (false, 0, 2 or the empty string) when a key has never been written.
 */
package com.example.util;

import android.content.Context;

public class SharedPreferencemanager {
	/**
	 * Name of the single preferences file that every method uses. Changing it makes every getter
	 * fall back to its default for data written earlier.
	 */
	private final static String PREFERENCEFILENAME = "preferencefilename";
	
	/**
	 * commit() blocks the calling thread until the file is written. Its boolean result is dropped,
	 * so a failed write goes unreported.
	 */
	public static void setIsLogin(boolean isLogin, Context context) {
		context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
				.edit().putBoolean("isLogin", isLogin).commit();
	}

	/**
	 * Returns false until setIsLogin(true, ...) has run at least once.
	 */
	public static boolean getIsLogin(Context context) {
		return context.getSharedPreferences(PREFERENCEFILENAME,
				Context.MODE_PRIVATE).getBoolean("isLogin", false);
	}
	
	/**
	 * This flag has its own key, separate from isLogin, and nothing in this class keeps the two
	 * flags consistent.
	 */
	public static void setzhuxiao(boolean iszhuxiao, Context context) {
		context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
				.edit().putBoolean("iszhuxiao", iszhuxiao).commit();
	}

	public static boolean getzhuxiao(Context context) {
		return context.getSharedPreferences(PREFERENCEFILENAME,
				Context.MODE_PRIVATE).getBoolean("iszhuxiao", false);
	}
	

	//保存用户身份
	public static void setUserRoot(int userRoot, Context context) {
		context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
				.edit().putInt("dmroot", userRoot).commit();
	}

	/**
	 * Returns 2, not 0, when setUserRoot has never run, so a fresh install reads as 2.
	 */
	public static int getUserRoot(Context context) {
		return context.getSharedPreferences(PREFERENCEFILENAME,
				Context.MODE_PRIVATE).getInt("dmroot", 2);
	}

	// 保存用户id
	public static void setUserId(int userId, Context context) {
		// An int key. Writing a different type under "dmuserinfoId" elsewhere would make getUserId
		// throw ClassCastException.
		context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
				.edit().putInt("dmuserinfoId", userId).commit();
	}

	public static int getUserId(Context context) {
		// 0 means nothing has been stored.
		return context.getSharedPreferences(PREFERENCEFILENAME,
				Context.MODE_PRIVATE).getInt("dmuserinfoId", 0);
	}
	//保存dmtype
	public static void setdmtype(int dmtype, Context context) {
		context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
				.edit().putInt("dmtype", dmtype).commit();
	}

	/**
	 * Returns 0 when unset, which looks the same as a stored 0.
	 */
	public static int getdmtype(Context context) {
		return context.getSharedPreferences(PREFERENCEFILENAME,
				Context.MODE_PRIVATE).getInt("dmtype", 0);
	}
	//保存班级名称
	public static void setcourseName(String courseName, Context context) {
		// Passing null removes the key, after which getcourseName returns "".
		context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
				.edit().putString("a", courseName).commit();
	}

	/**
	 * Reads key "a", the same key setcourseName writes. A new value must not be stored under "a",
	 * or it would overwrite the course name.
	 */
	public static String getcourseName(Context context) {
		return context.getSharedPreferences(PREFERENCEFILENAME,
				Context.MODE_PRIVATE).getString("a", "");
	}
	
	//保存用户课程id
		public static void setcoursedId(int coursedId, Context context) {
			context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
					.edit().putInt("dmcourseId", coursedId).commit();
		}

		/**
		 * Returns 0 when unset, so an unset course id and a stored 0 look the same.
		 */
		public static int getcoursedId(Context context) {
			return context.getSharedPreferences(PREFERENCEFILENAME,
					Context.MODE_PRIVATE).getInt("dmcourseId", 0);
		}

		//保存班级在列表中的位置
		public static void setcoursePosition(int coursePosition, Context context) {
			// Stored under key "arg2". The getter returns 0 when unset, which looks the same as a
			// stored position 0.
			context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
					.edit().putInt("arg2", coursePosition).commit();
		}

		public static int getcoursePosition(Context context) {
			return context.getSharedPreferences(PREFERENCEFILENAME,
					Context.MODE_PRIVATE).getInt("arg2", 0);
		}
		
		//保存用户姓名
		public static void setdmUserinfoName(String name, Context context) {
			// The stored name is kept apart from the name saved by setdmuserName ("dmuserInfoName"
			// versus "dmuserName"), so each must be set on its own.
			context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
					.edit().putString("dmuserInfoName", name).commit();
		}
		public static String getdmUserinfoName(Context context) {
			return context.getSharedPreferences(PREFERENCEFILENAME,
					Context.MODE_PRIVATE).getString("dmuserInfoName", "");
		}
		
		//用户登录后保存的用户输入的姓名
		public static void setdmuserName(String name, Context context) {
			context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
					.edit().putString("dmuserName", name).commit();
		}
		public static String getdmuserName(Context context) {
			return context.getSharedPreferences(PREFERENCEFILENAME,
					Context.MODE_PRIVATE).getString("dmuserName", "");
		}
		
		//用户输入的密码
		public static void setdmpassword(String password, Context context) {
			// Stored as given under "dmpassword". getdmpassword returns "" until this has run.
			context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
					.edit().putString("dmpassword", password).commit();
		}
		public static String getdmpassword(Context context) {
			return context.getSharedPreferences(PREFERENCEFILENAME,
					Context.MODE_PRIVATE).getString("dmpassword", "");
		}
		//保存用户信息得到的用户头像path
		public static void setdmuserInfotouxiang(String s, Context context) {
			// Holds the avatar path string as given. An empty result from the getter means nothing
			// has been stored.
			context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
					.edit().putString("dmuserInfotouxiang", s).commit();
		}
		public static String getdmuserInfotouxiang(Context context) {
			return context.getSharedPreferences(PREFERENCEFILENAME,
					Context.MODE_PRIVATE).getString("dmuserInfotouxiang", "");
		}
		//保存用户信息得到的用户性别
		public static void setdmuserInfoSex(String s, Context context) {
			context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
					.edit().putString("dmuserInfoSex", s).commit();
		}
		public static String getdmuserInfoSex(Context context) {
			return context.getSharedPreferences(PREFERENCEFILENAME,
					Context.MODE_PRIVATE).getString("dmuserInfoSex", "");
		}
		//保存用户信息得到的用户生日
		public static void setdmuserInfoBirthday(String s, Context context) {
			context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
					.edit().putString("dmuserInfoBirthday", s).commit();
		}
		public static String getdmuserInfoBirthday(Context context) {
			return context.getSharedPreferences(PREFERENCEFILENAME,
					Context.MODE_PRIVATE).getString("dmuserInfoBirthday", "");
		}
	
	// 保存学生状态
	public static int getStuStatus(Context context) {
		// Returns 0 when setStuStatus has never run.
		return context.getSharedPreferences(PREFERENCEFILENAME,
				Context.MODE_PRIVATE).getInt("dmstatus", 0);
	}

	public static void setStuStatus(int dmstatus, Context context) {
		context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
				.edit().putInt("dmstatus", dmstatus).commit();
	}

	//保存后台时间
	public static String gettime(Context context) {
		// The stored time is returned as the same string it was given. No parsing or format check
		// happens here.
		return context.getSharedPreferences(PREFERENCEFILENAME,
				Context.MODE_PRIVATE).getString("time", "");
	}
	public static void settime(String s, Context context) {
		context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
				.edit().putString("time", s).commit();
	}
	
	//保存注册时填写的手机号
	public static void setzhuceshoujihao(String zhuceshoujihao, Context context) {
		context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
				.edit().putString("zhuceshoujihao", zhuceshoujihao).commit();
	}

	public static String getzhuceshoujihao(Context context) {
		return context.getSharedPreferences(PREFERENCEFILENAME,
				Context.MODE_PRIVATE).getString("zhuceshoujihao", "");
	}
	
	//保存请假条长度
	public static int getqingjiatiaolongth(Context context) {
		// Returns 0 until setqingjiatiaolongth has stored a value.
		return context.getSharedPreferences(PREFERENCEFILENAME,
				Context.MODE_PRIVATE).getInt("qingjiatiaolongth", 0);
	}
	public static void setqingjiatiaolongth(int qingjiatiaolongth, Context context) {
		context.getSharedPreferences(PREFERENCEFILENAME,Context.MODE_PRIVATE).edit().putInt("qingjiatiaolongth", qingjiatiaolongth).commit();
	}

	//保存title
	public static void settitle(String s, Context context) {
		// Writes key "title", which setsharetitle also writes. The last call of either decides
		// what both gettitle and getsharetitle return.
		context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
				.edit().putString("title", s).commit();
	}
	public static String gettitle(Context context) {
		return context.getSharedPreferences(PREFERENCEFILENAME,
				Context.MODE_PRIVATE).getString("title", "");
	}

	// 保存imei
	public static void setimei(String s, Context context) {
		// Plain string under "imei". The getter returns "" when nothing is stored.
		context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
				.edit().putString("imei", s).commit();
	}
	public static String getimei(Context context) {
		return context.getSharedPreferences(PREFERENCEFILENAME,
				Context.MODE_PRIVATE).getString("imei", "");
	}

	// 保存identifier
		public static void setidentifier(String s, Context context) {
			context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
					.edit().putString("identifier", s).commit();
		}
		public static String getidentifier(Context context) {
			return context.getSharedPreferences(PREFERENCEFILENAME,
					Context.MODE_PRIVATE).getString("identifier", "");
		}
		
		//保存文字内容
		public static void setcontent(String s, Context context) {
			// The three text keys "content", "textqian" and "texthou" are independent, and each
			// defaults to "" on its own.
			context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
					.edit().putString("content", s).commit();
		}
		public static String getcontent(Context context) {
			return context.getSharedPreferences(PREFERENCEFILENAME,
					Context.MODE_PRIVATE).getString("content", "");
		}
		
		//保存前面的文字内容
		public static void settextqian(String s, Context context) {
			context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
					.edit().putString("textqian", s).commit();
		}
		public static String gettextqian(Context context) {
			return context.getSharedPreferences(PREFERENCEFILENAME,
					Context.MODE_PRIVATE).getString("textqian", "");
		}
		
		//保存后面的文字内容
		public static void settexthou(String s, Context context) {
			context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
					.edit().putString("texthou", s).commit();
		}
		public static String gettexthou(Context context) {
			return context.getSharedPreferences(PREFERENCEFILENAME,
					Context.MODE_PRIVATE).getString("texthou", "");
		}
		
		//保存分享的url地址
		public static void setshareurl(String s, Context context) {
			// The share link is stored as given. Callers get "" back if it was never set.
			context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
					.edit().putString("shareurl", s).commit();
		}
		public static String getshareurl(Context context) {
			return context.getSharedPreferences(PREFERENCEFILENAME,
					Context.MODE_PRIVATE).getString("shareurl", "");
		}
		
		//保存分享标题
		public static void setsharetitle(String s, Context context) {
			// Same "title" key as settitle, so this overwrites any title stored there, and the
			// reverse.
			context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
					.edit().putString("title", s).commit();
		}
		public static String getsharetitle(Context context) {
			return context.getSharedPreferences(PREFERENCEFILENAME,
					Context.MODE_PRIVATE).getString("title", "");
		}
		
		//保存跳转时的userId
		public static void settiaozhuanUserId(int s, Context context) {
			// Stored under "tiaozhuanUserId", separate from the "dmuserinfoId" key used by
			// setUserId.
			context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE)
					.edit().putInt("tiaozhuanUserId", s).commit();
		}

		public static int gettiaozhuaUserId(Context context) {
			// Returns 0 when it is unset.
			return context.getSharedPreferences(PREFERENCEFILENAME,
					Context.MODE_PRIVATE).getInt("tiaozhuanUserId", 0);
		}
		
}
