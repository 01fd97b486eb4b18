// Stand-in for the thinkland SMS SDK's BaseData: holds the callback type its requests answer with.
package com.thinkland.sdk.util;

public class BaseData {

	public interface ResultCallBack {
		void onResult(int errorCode, String reason, String result);
	}
}
