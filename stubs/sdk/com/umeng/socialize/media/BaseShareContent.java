// Stand-in for the Umeng share SDK's platform share content: title, text, picture and target URL
// for one platform; it only holds them.
package com.umeng.socialize.media;

public abstract class BaseShareContent {

	private String title;
	private String shareContent;
	private UMImage image;
	private String targetUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareMedia(UMImage image) {
		this.image = image;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
