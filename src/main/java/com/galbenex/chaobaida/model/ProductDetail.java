/*
 * Theme detail with id, title and a raw items list that starts empty and is filled in place
 * through getItems.
 */
package com.galbenex.chaobaida.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题详情
 */
public class ProductDetail {

	private String id;
	private String title;
	private List items = new ArrayList();

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public List getItems() {
		return items;
	}
}
