/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.example.dianmingtong;

public final class Manifest { 
	public static final class permission { 
	public static final String JPUSH_MESSAGE="com.example.dianmingtong.permission.JPUSH_MESSAGE";
	} 
}
