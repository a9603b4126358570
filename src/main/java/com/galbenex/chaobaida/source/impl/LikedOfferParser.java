/*
 * Downloads an offer feed and turns each element of its top-level JSON array into a FlashSale that
 * also carries a like count. The flow matches DiscountOfferParser: HttpUtil.get fetches the URL,
 * each element is re-read as an object, its fields are copied one by one with most values logged,
 * and the finished offer is appended. A null response gives null; a JSONException ends parsing and
 * keeps the offers already added. The single instance is created at class load and handed out by
 * getInstance.
 */
package com.galbenex.chaobaida.source.impl;

import com.galbenex.chaobaida.model.FlashSale;
import com.galbenex.chaobaida.net.HttpUtil;
import com.galbenex.chaobaida.source.OfferSource;
import com.galbenex.chaobaida.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikedOfferParser implements OfferSource {
    private static OfferSource instance = new LikedOfferParser();

    private LikedOfferParser() {
    }

    public static OfferSource getInstance() {
        return instance;
    }

    /**
     * 请求接口并解析抢购列表（含点赞数）
     */
    @Override
    public List parseOffers(String url) {
        List rlt = null;
        String result = HttpUtil.get(url);

        // The list is created before parsing, so a response that is not a JSON array returns an
        // empty list rather than null.
        if (result != null) {
            rlt = new ArrayList();
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    FlashSale flashSale = new FlashSale();
                    JSONObject jsonObject = new JSONObject(array.getString(i));
                    // _id, buyN, pic, mPrice, iPrice, title and the temp fields must all be
                    // present; a missing one throws and ends the loop at this element.
                    flashSale.setId(jsonObject.getString("_id"));
                    Logger.log(LikedOfferParser.class, "获取服务器数据 info"
                            + jsonObject.getString("_id"));
                    flashSale.setBuyN(jsonObject.getString("buyN"));
                    Logger.log(LikedOfferParser.class, "获取服务器数据 info"
                            + jsonObject.getString("buyN"));
                    flashSale.setDelistTime(jsonObject.getLong("delistTime"));
                    Logger.log(LikedOfferParser.class, "获取服务器数据 info"
                            + jsonObject.getLong("delistTime"));
                    // imgs must exist as an array; an empty array gives an empty image list.
                    JSONArray imgArray = jsonObject.getJSONArray("imgs");
                    List<String> img = new ArrayList<String>();
                    for (int j = 0; j < imgArray.length(); j++) {
                        Logger.log(LikedOfferParser.class, "获取服务器数据 info"
                                + imgArray.getString(j));
                        
                        img.add(imgArray.getString(j));
                    }
                    flashSale.setImgs(img);
                    flashSale.setPic(jsonObject.getString("pic"));
                    Logger.log(LikedOfferParser.class, "获取服务器数据 info"
                            + jsonObject.getString("pic"));
                    flashSale.setIsBY(jsonObject.getBoolean("isBY"));
                    Logger.log(LikedOfferParser.class, "获取服务器数据 info"
                            + jsonObject.getBoolean("isBY"));
                    // listTime and delistTime must convert to long, or parsing stops here.
                    flashSale.setListTime(jsonObject.getLong("listTime"));
                    Logger.log(LikedOfferParser.class, "获取服务器数据 info"
                            + jsonObject.getLong("listTime"));
                    flashSale.setMPrice(jsonObject.getString("mPrice"));
                    Logger.log(LikedOfferParser.class, "获取服务器数据 info"
                            + jsonObject.getString("mPrice"));
                    flashSale.setIPrice(jsonObject.getString("iPrice"));
                    flashSale.setTitle(jsonObject.getString("title"));
                    Logger.log(LikedOfferParser.class, "获取服务器数据 info"
                            + jsonObject.getString("title"));
                    flashSale.setTempDiscount(jsonObject.getString("tempDiscount"));
                    Logger.log(LikedOfferParser.class, "获取服务器数据 info"
                            + jsonObject.getString("tempDiscount"));
                    flashSale.setTempDate(jsonObject.getString("tempDate"));
                    Logger.log(LikedOfferParser.class, "获取服务器数据 info"
                            + jsonObject.getString("tempDate"));
                    flashSale.setTempWeek(jsonObject.getString("tempWeek"));
                    // likecount must be present and integer-convertible; an offer without it
                    // throws, which drops it and every later offer.
                    flashSale.setLikeCount(jsonObject.getInt("likecount"));
                    Logger.log(LikedOfferParser.class, "获取服务器数据 info"
                            + jsonObject.getString("tempWeek"));
                    // Offers are appended only after all fields succeed, so the list never holds a
                    // half-filled entry.
                    rlt.add(flashSale);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rlt;
    }

}
