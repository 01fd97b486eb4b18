// Stand-in for the Umeng share SDK's UMSocialService: keeps the share text, image and the last
// platform content given (its title and target URL); openShare hands the text and link to Android's
// own share (a chooser around ACTION_SEND text/plain, with the title as subject when one is set).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMImage image;
	private BaseShareContent content;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareMedia(UMImage image) {
		this.image = image;
	}

	public void setShareMedia(BaseShareContent content) {
		this.content = content;
	}

	// Android's chooser offers no per-platform web site, so none is kept.
	public void setAppWebSite(SHARE_MEDIA platform, String url) {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	// The stand-in reports no share events, so listeners are not kept.
	public void registerListener(CallbackConfig.ICallbackListener listener) {
	}

	public void unregisterListener(CallbackConfig.ICallbackListener listener) {
	}

	// The second argument has no meaning for Android's chooser and is not used.
	public void openShare(Activity activity, boolean flag) {
		String text = shareContent;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (content != null) {
			String url = content.getTargetUrl();
			if (url != null && !text.contains(url)) {
				text = text + " " + url;
			}
			if (content.getTitle() != null) {
				send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
			}
		}
		send.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(send, "分享"));
	}
}
