// Stand-in for the Umeng share SDK's Log: only the switch the app sets; the stand-in writes no log of its own.
package com.umeng.socialize.utils;

public class Log {

	public static boolean LOG;
}
