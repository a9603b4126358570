/*
 * Data holder for a browsing item, filled by setters. Several getters are aliases over one field:
 * getTaobao, getUrl and getBaseUrl all return cpsUrl, getImageUrl returns pic, isHot returns isZs,
 * and getType and getTagType both return type, so every alias of a field always gives the same
 * value.
 */
package com.galbenex.chaobaida.model;

/**
 * 逛街单品
 */
public class Deal {

	private String id;
	private String iid;
	private String cpsUrl;
	private String pic;
	private String price;
	/**
	 * The discount is kept as a float, while price stays a String as received.
	 */
	private float discount;
	private boolean isZs;
	private int type;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setIid(String iid) {
		this.iid = iid;
	}

	public String getIid() {
		return iid;
	}

	public void setCpsUrl(String cpsUrl) {
		this.cpsUrl = cpsUrl;
	}

	public String getTaobao() {
		return cpsUrl;
	}

	public String getUrl() {
		return cpsUrl;
	}

	public String getBaseUrl() {
		return cpsUrl;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getImageUrl() {
		return pic;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public float getDiscount() {
		return discount;
	}

	public void setIsZs(boolean isZs) {
		this.isZs = isZs;
	}

	public boolean isHot() {
		return isZs;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public int getTagType() {
		return type;
	}
}
