/*
 * Leaf category with id and name, built by JsonUtil.parseCategories from the id and name keys.
 */
package com.galbenex.chaobaida.model;

/**
 * 子分类
 */
public class SubCategory {

	private String id;
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
