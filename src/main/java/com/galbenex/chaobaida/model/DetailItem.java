/*
 * Data holder for an item inside a theme detail, filled field by field through setters. Values are
 * read back through getters whose names differ from the fields: cpsUrl through getTaobaoUrl,
 * iPrice through getPrice and pic through getCoverUrl, while iid keeps its own name.
 */
package com.galbenex.chaobaida.model;

/**
 * 主题单品
 */
public class DetailItem {

	private String id;
	private int cms;
	private int cmsR;
	private String cpsUrl;
	/**
	 * iPrice and mPrice are two separate price strings; getPrice returns iPrice.
	 */
	private String iPrice;
	private String iid;
	private boolean isBY;
	private String mPrice;
	private int picWidth;
	private int picHeight;
	private String score;
	private int st;
	private String title;
	private String pic;

	public void setId(String id) {
		this.id = id;
	}

	public void setCms(int cms) {
		this.cms = cms;
	}

	public void setCmsR(int cmsR) {
		this.cmsR = cmsR;
	}

	public void setCpsUrl(String cpsUrl) {
		this.cpsUrl = cpsUrl;
	}

	public String getTaobaoUrl() {
		return cpsUrl;
	}

	public void setIPrice(String iPrice) {
		this.iPrice = iPrice;
	}

	public String getPrice() {
		return iPrice;
	}

	public void setIid(String iid) {
		this.iid = iid;
	}

	public String getIid() {
		return iid;
	}

	public void setIsBY(boolean isBY) {
		this.isBY = isBY;
	}

	public void setMPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public void setPicWidth(int picWidth) {
		this.picWidth = picWidth;
	}

	public void setPicHeight(int picHeight) {
		this.picHeight = picHeight;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSt(int st) {
		this.st = st;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getCoverUrl() {
		return pic;
	}
}
