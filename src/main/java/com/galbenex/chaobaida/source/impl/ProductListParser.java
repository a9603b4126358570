/*
 * Converts product-list JSON responses into Deal objects through a shared singleton. parseResults
 * reads the "results" array and sets id, iid, CPS link, price and picture. parseData reads the
 * "data" array and adds a type-dependent link, a rounded price, a computed discount, an optional
 * isZs flag and a three-way picture fallback. Both return null for null input, and otherwise a
 * list holding the deals parsed before any JSONException.
 */
package com.galbenex.chaobaida.source.impl;

import com.galbenex.chaobaida.model.Deal;
import com.galbenex.chaobaida.source.ProductListSource;
import com.galbenex.chaobaida.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListParser implements ProductListSource {
    private static ProductListParser instance = new ProductListParser();

    private ProductListParser() {
    }

    public static ProductListParser getInstance() {
        return instance;
    }

    /**
     * 获取商品列表 服务器列表
     */
    @Override
    public List parseResults(String result) {
        List rlt = null;
        Logger.log(ProductListParser.class, "获取服务器数据");
        // For a non-null result the list always comes back, empty if the top-level parse fails.
        if (result != null) {
            Logger.log(ProductListParser.class, "获取服务器数据" + result);
            rlt = new ArrayList();
            try {
                JSONObject object = new JSONObject(result);
                JSONArray jsonArray = object.getJSONArray("results");
                // Each element must have _id, iid, cps and iPrice; uPic or pUrl supplies the
                // picture, and a missing key ends the loop with earlier deals kept.
                for (int i = 0; i < jsonArray.length(); i++) {
                    Deal deal = new Deal();
                    JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                    deal.setId(jsonObject.getString("_id"));
                    deal.setIid(jsonObject.getString("iid"));
                    // isNull is true for an absent or JSON-null key. So "galbenex2022" is used
                    // whenever it has a value, and "galbenex" is the fallback.
                    if (jsonObject.getJSONObject("cps").isNull("galbenex2022")) {
                        deal.setCpsUrl(jsonObject.getJSONObject("cps").getString("galbenex"));
                    } else {
                        deal.setCpsUrl(jsonObject.getJSONObject("cps").getString("galbenex2022"));
                    }
                    deal.setPrice(jsonObject.getString("iPrice"));
                    if (!jsonObject.isNull("uPic")) {
                        deal.setPic(jsonObject.getString("uPic"));
                    } else {
                        deal.setPic(jsonObject.getString("pUrl"));
                    }
                    rlt.add(deal);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rlt;
    }

    /**
     * 获取商品列表 服务器
     */
    @Override
    public List parseData(String result) {
        List rlt = null;
        if (result != null) {
            // Null input yields null; otherwise a list is returned even when parsing fails
            // partway.
            rlt = new ArrayList();
            try {
                JSONObject object = new JSONObject(result);
                JSONArray jsonArray = object.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Deal deal = new Deal();
                    JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                   
                    deal.setId(jsonObject.getString("_id"));
                    // type decides the link: 1 takes the cps entry and sets iid, 2 builds a page
                    // link from the id, and any other value leaves both unset.
                    deal.setType(jsonObject.getInt("type"));
                    
                    if(deal.getType() == 1){
                        if (jsonObject.getJSONObject("cps").isNull("galbenex2022")) {
                             deal.setCpsUrl(jsonObject.getJSONObject("cps").getString("galbenex"));
                        } else {
                             deal.setCpsUrl(jsonObject.getJSONObject("cps").getString("galbenex2022"));
                        }
                        deal.setIid(jsonObject.getString("iid"));
                    }else if(deal.getType() == 2){
                        deal.setCpsUrl("http://buy.deals.example/static/ctm/index.html?klg_cbdapp_from=cbdapp&id="+deal.getId());
                    }
                    
                    deal.setPrice(jsonObject.getString("iPrice"));
                    //价格保留1位小数
                    deal.setPrice(String.valueOf(((float) Math.round((Float.parseFloat(deal.getPrice()))
                            * 10)) / 10));
                    //折扣 = 现价/原价*10，保留1位小数
                    deal.setDiscount( ((float) Math.round(((Float.parseFloat(deal.getPrice()))/Float.parseFloat(jsonObject.getString("mPrice")))*10*10))/10 );
                    // isZs is set only when present and non-null; otherwise the Deal keeps
                    // whatever default it has.
                    if(!jsonObject.isNull("isZs")){
                        deal.setIsZs(jsonObject.getBoolean("isZs"));
                    }
                    
                    // The picture falls back from uPic to pUrl to pic; with none of them it is
                    // left unset rather than throwing, unlike parseResults.
                    if (!jsonObject.isNull("uPic")) {
                        deal.setPic(jsonObject.getString("uPic"));
                    } else if(!jsonObject.isNull("pUrl")){
                        deal.setPic(jsonObject.getString("pUrl"));
                    }else if(!jsonObject.isNull("pic")){
                        deal.setPic(jsonObject.getString("pic"));
                    }
                    rlt.add(deal);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rlt;
    }
}
