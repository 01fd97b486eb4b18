package com.example.entity;

/**
 * 广告：imgId 为本地图片资源，-1 表示用 imgUrl 的网络图片
 */
public class GuangGaoEntity {

	private int imgId;
	private String imgUrl;

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
