/*
 * Parses a JSON response into Category objects through one shared instance. parseCategories reads
 * the "data" array, copies _id and title from each element whose title has a value, and logs both
 * values.
 */
package com.galbenex.chaobaida.source.impl;

import com.galbenex.chaobaida.model.Category;
import com.galbenex.chaobaida.source.CategorySource;
import com.galbenex.chaobaida.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryParser implements CategorySource {
    private static CategorySource instance = new CategoryParser();

    private CategoryParser() {
    }

    public static CategorySource getInstance() {
        return instance;
    }

    /**
     * 解析分类列表，跳过没有标题的项
     */
    @Override
    public List parseCategories(String result) {
        // Stays null only when result is null; any other input returns a list, possibly empty or
        // partial.
        List rlt = null;
        if (result != null) {
            rlt = new ArrayList();
            try {
                JSONObject object = new JSONObject(result);
                // A JSONException here or inside the loop is caught below, so the list keeps only
                // the categories added before the failure; failing on the third element keeps at
                // most the first two.
                JSONArray jsonArray = object.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Category category = new Category();
                    JSONObject jsonObject = new JSONObject(jsonArray.getString(i));

                    // Elements whose title is absent or JSON null are skipped, so the list can be
                    // shorter than the array.
                    if (!jsonObject.isNull("title")) {
                        category.setId(jsonObject.getString("_id"));
                        Logger.log(CategoryParser.class, "获取服务器数据 info"
                                + jsonObject.getString("_id"));
                        category.setTitle(jsonObject.getString("title"));
                        Logger.log(CategoryParser.class, "获取服务器数据 info"
                                + jsonObject.getString("title"));
                        rlt.add(category);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rlt;
    }
}
