/*
 * Fetches a product detail over HTTP and builds a ProductDetail from it. parseDetail passes the
 * URL to HttpUtil.get, then reads data.blog for the id and title and data.items for the entries.
 * Each non-null item becomes a DetailItem appended to the detail's item list. The parser is
 * reached through the single instance that getInstance returns.
 */
package com.galbenex.chaobaida.source.impl;

import com.galbenex.chaobaida.model.DetailItem;
import com.galbenex.chaobaida.model.ProductDetail;
import com.galbenex.chaobaida.net.HttpUtil;
import com.galbenex.chaobaida.source.DetailSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailParser implements DetailSource {
    /**
     * Created once when the class loads; every getInstance call returns this same object.
     */
    private static DetailSource instance = new DetailParser();

    private DetailParser() {
    }

    public static DetailSource getInstance() {
        return instance;
    }


    @Override
    public ProductDetail parseDetail(String url) {
        // Returns null when no response came. A parse failure still yields this object,
        // possibly without id, title or items.
        ProductDetail detail = new ProductDetail();
        String result = HttpUtil.get(url);
        try {
            if (result != null) {
                JSONObject object = new JSONObject(result);
                object = object.getJSONObject("data");
                detail.setId(object.getJSONObject("blog").getString("_id"));
                detail.setTitle(object.getJSONObject("blog").getString("title"));
                JSONArray array = object.getJSONArray("items");

                for (int i = 0; i < array.length(); i++) {
                    // JSON-null slots in items are skipped rather than parsed.
                    if (!array.isNull(i)) {
                        // Every key read below is required except uPic; a missing cms, pic_size,
                        // st or similar throws, ending the loop so the remaining items are lost.
                        JSONObject itemObject = new JSONObject(array.getString(i));
                        DetailItem item = new DetailItem();
                        item.setId(itemObject.getString("_id"));

                        // org.json getInt accepts numbers or numeric strings and throws for
                        // anything else.
                        item.setCms(itemObject.getInt("cms"));
                        item.setCmsR(itemObject.getInt("cmsR"));
                        // "galbenex2022" is preferred; "galbenex" is used when it is absent or null.
                        if (itemObject.getJSONObject("cps").isNull("galbenex2022")) {
                            item.setCpsUrl(itemObject.getJSONObject("cps").getString("galbenex"));
                        } else {
                            item.setCpsUrl(itemObject.getJSONObject("cps").getString("galbenex2022"));
                        }
                        item.setIPrice(itemObject.getString("iPrice"));
                        item.setIid(itemObject.getString("iid"));
                        item.setIsBY(itemObject.getBoolean("isBY"));
                        item.setMPrice(itemObject.getString("mPrice"));
                        item.setPicWidth(itemObject.getJSONObject("pic_size").getInt("w"));
                        item.setPicHeight(itemObject.getJSONObject("pic_size").getInt("h"));
                        item.setScore(itemObject.getString("score"));
                        item.setSt(itemObject.getInt("st"));
                        item.setTitle(itemObject.getString("title"));
                        // The picture comes from uPic when it has a value, otherwise from pUrl; if
                        // both are missing, getString throws.
                        if (!itemObject.isNull("uPic")) {
                            item.setPic(itemObject.getString("uPic"));
                        } else {
                            item.setPic(itemObject.getString("pUrl"));
                        }
                        detail.getItems().add(item);

                    }
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return detail;
    }
}
