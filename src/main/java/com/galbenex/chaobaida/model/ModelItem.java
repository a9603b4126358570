/*
 * Model record of id, item count and picture url, filled by JsonUtil.parseItems from the _id,
 * count and pic keys.
 */
package com.galbenex.chaobaida.model;

/**
 * 美搭模特
 */
public class ModelItem {

	private String id;
	private int itemCount;
	private String picUrl;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
