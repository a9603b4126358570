/*
 * Fetches an offer feed wrapped in a status object and turns the entries under "info" into
 * FlashSale objects. parseOffers calls HttpUtil.get, reads the integer code, and parses entries
 * only when code is 3. Each entry contributes an id, images, picture, prices and title. The
 * instance is created once and returned by getInstance.
 */
package com.galbenex.chaobaida.source.impl;

import com.galbenex.chaobaida.source.OfferSource;
import com.galbenex.chaobaida.model.FlashSale;
import com.galbenex.chaobaida.net.HttpUtil;
import com.galbenex.chaobaida.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerOfferParser implements OfferSource {
    private static ServerOfferParser instance = new ServerOfferParser();

    private ServerOfferParser() {
    }

    public static OfferSource getInstance() {
        return instance;
    }

    /**
     * 请求接口并解析 info 中的抢购列表
     */
    @Override
    public List parseOffers(String url) {
        List rlt = null;
        // 请求接口
        Logger.log(ServerOfferParser.class, "获取服务器数据");
        String result = HttpUtil.get(url);

        // Null comes back for a null response or code 2; any code other than 2 or 3 returns an
        // empty list.
        if (result != null) {
            Logger.log(ServerOfferParser.class, "获取服务器数据" + result);
            rlt = new ArrayList();
            try {
                JSONObject object = new JSONObject(result);
                // A missing or non-integer code throws, and the catch then leaves the list empty.
                int code = object.getInt("code");
                if (code == 2) {
                    return null;
                } else if (code == 3) {
                    // 开始解析json数据
                    JSONArray jsonArray = object.getJSONArray("info");
                    Logger.log(ServerOfferParser.class, "获取服务器数据"
                            + jsonArray);
                    // 遍历数组

                    for (int i = 0; i < jsonArray.length(); i++) {
                        FlashSale flashSale = new FlashSale();
                        JSONObject jsonObject = new JSONObject(jsonArray
                                .getString(i));
                        // Entries need _id, imgs, pic, mPrice, iPrice and title; a missing key
                        // throws and stops the loop, keeping earlier entries.
                        flashSale.setId(jsonObject.getString("_id"));

                        Logger.log(ServerOfferParser.class, "获取服务器数据 info"
                                + jsonObject.getString("_id"));
                        JSONArray imgArray = jsonObject.getJSONArray("imgs");
                        // Image URLs keep their array order; an empty imgs array gives an empty
                        // list.
                        List<String> img = new ArrayList<String>();
                        for (int j = 0; j < imgArray.length(); j++) {
                            Logger.log(ServerOfferParser.class, "获取服务器数据 info"
                                    + imgArray.getString(j));
                            img.add(imgArray.getString(j));
                        }
                        flashSale.setImgs(img);
                        flashSale.setPic(jsonObject.getString("pic"));

                        Logger.log(ServerOfferParser.class, "获取服务器数据 info"
                                + jsonObject.getString("pic"));
                        flashSale.setMPrice(jsonObject.getString("mPrice"));
                        Logger.log(ServerOfferParser.class, "获取服务器数据 info"
                                + jsonObject.getString("mPrice"));
                        flashSale.setIPrice(jsonObject.getString("iPrice"));
                        flashSale.setTitle(jsonObject.getString("title"));

                        Logger.log(ServerOfferParser.class, "获取服务器数据 info"
                                + jsonObject.getString("title"));
                        // Only entries whose fields all read successfully reach the list.
                        rlt.add(flashSale);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rlt;
    }

}
