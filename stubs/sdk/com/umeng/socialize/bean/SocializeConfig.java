// Stand-in for the Umeng share SDK's SocializeConfig: the stand-in's share goes to Android's own
// chooser, which lists the apps itself, so the platform list is not kept.
package com.umeng.socialize.bean;

public class SocializeConfig {

	public void setPlatforms(SHARE_MEDIA... platforms) {
	}
}
