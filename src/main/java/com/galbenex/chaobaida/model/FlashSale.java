/*
 * Serializable flash-sale item record. Most getters carry names different from their fields: buyN
 * is read as getBuyCount, imgs as getImageUrls, mPrice as getMarketPrice, iPrice as getPrice,
 * tempDate as getDay and tempWeek as getWeekday. Every field is a String, long, int, boolean or
 * List of strings, so an instance goes through Java serialization as long as the list given to
 * setImgs is itself serializable.
 */
package com.galbenex.chaobaida.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 特卖单品
 */
public class FlashSale implements java.io.Serializable {

	private String id;
	private String buyN;
	private long delistTime;
	private List<String> imgs;
	private String pic;
	private boolean isBY;
	private long listTime;
	private String mPrice;
	private String iPrice;
	private String title;
	private String tempDiscount;
	private String tempDate;
	private String tempWeek;
	private int likeCount;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setBuyN(String buyN) {
		this.buyN = buyN;
	}

	public String getBuyCount() {
		return buyN;
	}

	public void setDelistTime(long delistTime) {
		this.delistTime = delistTime;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	/**
	 * Returns the very list passed to setImgs, so changes made through either reference reach the
	 * same list; it is null until setImgs is called.
	 */
	public List<String> getImageUrls() {
		return imgs;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setIsBY(boolean isBY) {
		this.isBY = isBY;
	}

	public void setListTime(long listTime) {
		this.listTime = listTime;
	}

	public void setMPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public String getMarketPrice() {
		return mPrice;
	}

	public void setIPrice(String iPrice) {
		this.iPrice = iPrice;
	}

	public String getPrice() {
		return iPrice;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTempDiscount(String tempDiscount) {
		this.tempDiscount = tempDiscount;
	}

	public void setTempDate(String tempDate) {
		this.tempDate = tempDate;
	}

	public String getDay() {
		return tempDate;
	}

	public void setTempWeek(String tempWeek) {
		this.tempWeek = tempWeek;
	}

	public String getWeekday() {
		return tempWeek;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getLikeCount() {
		return likeCount;
	}
}
