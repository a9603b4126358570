/*
 * Share content of title, text, image url and link url, set one by one through setters.
 */
package com.galbenex.chaobaida.model;

/**
 * 分享内容
 */
public class ShareInfo {

	private String title;
	private String text;
	private String imageUrl;
	private String url;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
