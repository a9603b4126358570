/*
 * Top-level category: a name plus a raw list of groups, which JsonUtil.parseCategories fills
 * through getGroups.
 */
package com.galbenex.chaobaida.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶级分类
 */
public class CategoryInfo {

	private String name;
	private List groups = new ArrayList();

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List getGroups() {
		return groups;
	}
}
