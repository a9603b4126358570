/*
 * Parses JSON into model objects: a model list from a server response string, and a three-level
 * category tree from a bundled asset file. They differ on failure: parseItems returns null, while
 * parseCategories returns whatever top-level categories were completed before the error.
 */
package com.galbenex.chaobaida.util;

import android.content.Context;

import com.galbenex.chaobaida.model.CategoryGroup;
import com.galbenex.chaobaida.model.CategoryInfo;
import com.galbenex.chaobaida.model.ModelItem;
import com.galbenex.chaobaida.model.SubCategory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 解析
 */
public class JsonUtil {

	/**
	 * 解析美搭模特列表 {"data":[{"_id","count","pic"}]}，格式错误返回 null
	 */
	public static List parseItems(String json) {
		try {
			JSONArray array = new JSONObject(json).getJSONArray("data");
			List list = new ArrayList();
			// An entry missing _id, count or pic throws, so one bad entry drops the whole list.
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ModelItem item = new ModelItem();
				item.setId(obj.getString("_id"));
				item.setItemCount(obj.getInt("count"));
				item.setPicUrl(obj.getString("pic"));
				list.add(item);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读取随应用发布的分类树 assets/categories.json：顶级分类，各含两组子分类
	 */
	public static List parseCategories(Context context) {
		List list = new ArrayList();
		try {
			InputStream in = context.getAssets().open("categories.json");
			// The \\A delimiter makes next() read the whole stream as one token; an empty file
			// throws NoSuchElementException, which the broad catch turns into an empty list.
			JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				CategoryInfo info = new CategoryInfo();
				info.setName(obj.getString("name"));
				JSONArray groups = obj.getJSONArray("groups");
				for (int j = 0; j < groups.length(); j++) {
					CategoryGroup group = new CategoryGroup();
					// Each group is itself a JSON array of id and name objects; for example two
					// inner arrays of two and one objects give two groups holding two and one
					// sub-categories.
					JSONArray subs = groups.getJSONArray(j);
					for (int k = 0; k < subs.length(); k++) {
						SubCategory sub = new SubCategory();
						sub.setId(subs.getJSONObject(k).getString("id"));
						sub.setName(subs.getJSONObject(k).getString("name"));
						group.getSubCategories().add(sub);
					}
					info.getGroups().add(group);
				}
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
