/*
 * Serializable theme category of id and title; the title is read back through getName.
 */
package com.galbenex.chaobaida.model;

/**
 * 主题分类
 */
public class Category implements java.io.Serializable {

	private String id;
	private String title;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return title;
	}
}
