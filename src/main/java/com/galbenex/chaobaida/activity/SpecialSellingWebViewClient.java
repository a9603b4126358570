/*
 * Watches each URL the special-selling page navigates to and copies its id, out_trade_no, mobile
 * and success query parameters into a fresh activity.payResult map. It signals the activity's
 * handler with arg1 5 when the URL starts with the payment gateway host, and with arg1 0 plus the
 * map when success is "true". The WebView then handles the load through the superclass default.
 */
package com.galbenex.chaobaida.activity;

import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galbenex.chaobaida.util.Logger;

import java.util.HashMap;

class SpecialSellingWebViewClient extends WebViewClient {

	SpecialSellingWebViewClient(SpecialSellingActivity activity) {

		this.activity = activity;

	}

	final SpecialSellingActivity activity;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.i("mira", "url = " + url);
		Logger.log(SpecialSellingActivity.class, "请求头 = " + view.getSettings().getUserAgentString());
		Logger.log(SpecialSellingActivity.class, "url2 = " + view.getUrl());
		String result = url.substring(url.lastIndexOf("?") + 1, url.length());
		
		String[] s = result.split("&");
		Logger.log(SpecialSellingActivity.class, "result = " + result);
		// 清空集合
		activity.payResult = new HashMap<String, String>();
		for (String sid : s) {
			String[] ss = sid.split("=");
			if (ss.length == 2) {
				if ("id".equals(ss[0])) {
					activity.payResult.put(ss[0], ss[1]);
				}
				if ("out_trade_no".equals(ss[0])) {
					activity.payResult.put(ss[0], ss[1]);
				}
				if ("mobile".equals(ss[0])) {
					activity.payResult.put(ss[0], ss[1]);
				}
				if ("success".equals(ss[0])) {
					activity.payResult.put(ss[0], ss[1]);
				}
			} else {
				if ("id".equals(ss[0])) {
					activity.payResult.put(ss[0], null);
				}
				if ("out_trade_no".equals(ss[0])) {
					activity.payResult.put(ss[0], null);
				}
				if ("mobile".equals(ss[0])) {
					activity.payResult.put(ss[0], null);
				}
				if ("success".equals(ss[0])) {
					activity.payResult.put(ss[0], null);
				}
			}
		}
		 // Twenty-six characters is exactly the length of the gateway prefix compared below;
		 // shorter URLs are compared whole.
		 String str = url.length() >= 26 ? url.substring(0, 26) : url;
		if("http://wappaygw.alipay.com".equals(str)){
			Logger.log(SpecialSellingActivity.class, "str = " + str);
			Message message = new Message();
			message.arg1 = 5;
			activity.handler.sendMessage(message);
		}
		if(activity.payResult.get("success") != null){
			if("true".equals(activity.payResult.get("success"))){
				// 支付成功，通过handler回调
				Logger.log(SpecialSellingActivity.class, result);
				Message message = new Message();
				message.arg1 = 0;
				message.obj = activity.payResult;
				activity.handler.sendMessage(message);
			}
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

}
