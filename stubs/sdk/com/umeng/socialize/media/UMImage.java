// Stand-in for the Umeng share SDK's UMImage: the share picture, from a URL or a drawable resource,
// with a title; it only holds them.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private String url;
	private int resId;
	private String title;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
