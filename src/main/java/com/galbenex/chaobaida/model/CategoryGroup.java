/*
 * Holds one group's sub-categories in a raw list that starts empty and is filled in place.
 */
package com.galbenex.chaobaida.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 子分类组
 */
public class CategoryGroup {

	private List subCategories = new ArrayList();

	public List getSubCategories() {
		return subCategories;
	}
}
