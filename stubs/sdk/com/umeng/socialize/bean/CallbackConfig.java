// Stand-in for the Umeng share SDK's CallbackConfig: holds the listener type the share service takes.
package com.umeng.socialize.bean;

public class CallbackConfig {

	public interface ICallbackListener {
	}
}
