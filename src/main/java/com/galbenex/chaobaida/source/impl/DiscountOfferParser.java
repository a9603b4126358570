/*
 * Downloads an offer feed and maps each element of its top-level JSON array to a FlashSale,
 * including discount, date and week text. parseOffers fetches through HttpUtil.get, then copies
 * ids, prices, times, images and flags field by field, logging most values as it goes. The parser
 * is reached through the shared instance returned by getInstance.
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

public class DiscountOfferParser implements OfferSource {
	private static OfferSource instance = new DiscountOfferParser();

    private DiscountOfferParser() {
    }

    public static OfferSource getInstance() {
        return instance;
    }

	/**
	 * 请求接口并解析带折扣信息的抢购列表
	 */
	@Override
	public List parseOffers(String url) {
		// Null is returned only when the HTTP call yields null; a parse failure returns the offers
		// built so far.
		List rlt = null;
		// 请求接口
		String result = HttpUtil.get(url);

		if (result != null) {
			rlt = new ArrayList();
			try {
				// The response must be a bare JSON array, unlike ServerOfferParser, which expects
				// an object holding code and info.
				JSONArray array = new JSONArray(result);

				for (int i = 0; i < array.length(); i++) {
					FlashSale flashSale = new FlashSale();
					JSONObject jsonObject = new JSONObject(array.getString(i));
					flashSale.setId(jsonObject.getString("_id"));
					Logger.log(DiscountOfferParser.class, "获取服务器数据 info"
							+ jsonObject.getString("_id"));
					flashSale.setBuyN(jsonObject.getString("buyN"));
					Logger.log(DiscountOfferParser.class, "获取服务器数据 info"
							+ jsonObject.getString("buyN"));
					// delistTime and listTime are read as longs; a non-numeric value throws and
					// stops the whole list.
					flashSale.setDelistTime(jsonObject.getLong("delistTime"));
					Logger.log(DiscountOfferParser.class, "获取服务器数据 info"
							+ jsonObject.getLong("delistTime"));
					JSONArray imgArray = jsonObject.getJSONArray("imgs");
					// Image URLs are copied in array order into a fresh list for each offer.
					List<String> img = new ArrayList<String>();
					for (int j = 0; j < imgArray.length(); j++) {
						Logger.log(DiscountOfferParser.class, "获取服务器数据 info"
								+ imgArray.getString(j));
						img.add(imgArray.getString(j));
					}
					flashSale.setImgs(img);
					flashSale.setPic(jsonObject.getString("pic"));
					Logger.log(DiscountOfferParser.class, "获取服务器数据 info"
							+ jsonObject.getString("pic"));
					flashSale.setIsBY(jsonObject.getBoolean("isBY"));
					Logger.log(DiscountOfferParser.class, "获取服务器数据 info"
							+ jsonObject.getBoolean("isBY"));
					flashSale.setListTime(jsonObject.getLong("listTime"));
					Logger.log(DiscountOfferParser.class, "获取服务器数据 info"
							+ jsonObject.getLong("listTime"));
					flashSale.setMPrice(jsonObject.getString("mPrice"));
					Logger.log(DiscountOfferParser.class, "获取服务器数据 info"
							+ jsonObject.getString("mPrice"));
					flashSale.setIPrice(jsonObject.getString("iPrice"));
					flashSale.setTitle(jsonObject.getString("title"));
					Logger.log(DiscountOfferParser.class, "获取服务器数据 info"
							+ jsonObject.getString("title"));
					// tempDiscount, tempDate and tempWeek are required strings; any one missing
					// ends parsing at this offer.
					flashSale.setTempDiscount(jsonObject.getString("tempDiscount"));
					Logger.log(DiscountOfferParser.class, "获取服务器数据 info"
							+ jsonObject.getString("tempDiscount"));
					flashSale.setTempDate(jsonObject.getString("tempDate"));
					Logger.log(DiscountOfferParser.class, "获取服务器数据 info"
							+ jsonObject.getString("tempDate"));
					flashSale.setTempWeek(jsonObject.getString("tempWeek"));
					Logger.log(DiscountOfferParser.class, "获取服务器数据 info"
							+ jsonObject.getString("tempWeek"));
					// An offer is added only after every field has been read, so a failing element
					// adds nothing.
					rlt.add(flashSale);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rlt;
	}
}
