/*
 * Parses the themes response into banner entries on WeatherFragment, then asks it to draw them.
 * Each entry maps "url", "title" and "img", and the image prefers bigImg over img. Any missing key
 * stops the parse, and fillBanners is then skipped.
 */
package com.galbenex.chaobaida.fragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.tsz.afinal.http.AjaxCallBack;

class WeatherThemesCallback extends AjaxCallBack {

	final WeatherFragment fragment;

	WeatherThemesCallback(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object t) {

		parseThemes((String) t);
	}

	public void parseThemes(String str) {
		try {
			JSONObject json = new JSONObject(str);

			// The response must hold a "result" object with a "themes" array, or a JSONException
			// skips everything below.
			JSONArray array = json.getJSONObject("result").getJSONArray(
					"themes");

			for (int i = 0; i < array.length(); i++) {

				Map<String, String> map = new HashMap<String, String>();
				map.put("url", array.getJSONObject(i).getString("url"));
				map.put("title", array.getJSONObject(i).getString("name"));
				String imageUrl = array.getJSONObject(i).getString("img");

				// An img value is required even when bigImg is present, since it is read first.
				if (!array.getJSONObject(i).isNull("bigImg")) {
					imageUrl = array.getJSONObject(i).getString("bigImg");
				}

				// Relative paths get the weather host put in front; "/a.jpg" becomes the host
				// followed by "/a.jpg".
				if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
					map.put("img", imageUrl);
				} else {
					map.put("img", "http://weather.shop.example" + imageUrl);
				}

				// Entries are appended and the list is never cleared here, so a second response
				// adds to the first.
				fragment.bannerData.add(map);
			}

			// Called once, after every entry has been added.
			fragment.fillBanners();

		} catch (JSONException e) {
			// Entries added before the failing one stay in bannerData but are not drawn.
			e.printStackTrace();
		}
	}

}
