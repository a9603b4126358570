/*
 * Cordova plugin for the success action: parses the logged-in user's JSON from the first argument,
 * installs it as the application's current user, saves its id in the config preferences and
 * broadcasts two close intents. execute must run first because it sets the application field that
 * the save step uses.
 */
package com.galbenex.chaobaida.plugins;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galbenex.chaobaida.activity.MyApplication;
import com.galbenex.chaobaida.model.UserInfo;
import com.galbenex.chaobaida.util.Logger;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginSuccessPlugin extends CordovaPlugin {

	public static String ACTION = "success";
	
	private SharedPreferences preferences;
	
	private MyApplication application;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		
		application = (MyApplication) cordova.getActivity().getApplication();
		if (ACTION.equals(action)) {
			// The raw JSON string is passed on unparsed; any parse or key error is caught inside
			// saveLoginInfo.
			onLoginSuccess(args.getString(0), callbackContext);
		}
		return false;
	}

	public synchronized void onLoginSuccess(final String userInfo,
			final CallbackContext callbackContext) {

		saveLoginInfo(userInfo);

	}
	
	private void saveLoginInfo(String userInfo){
		Logger.log(LoginSuccessPlugin.class, userInfo);
		try {
			UserInfo user = new UserInfo();
			Logger.log(LoginSuccessPlugin.class, "ddd2");
			// Top-level keys pf, _id, coins, money and username and a nested data object with
			// icon, uid and nick are all required; getString, getInt and getJSONObject throw on a
			// missing key.
			JSONObject obj = new JSONObject(userInfo);
			user.setPlatform(obj.getString("pf"));
			Logger.log(LoginSuccessPlugin.class, "ddd3");
			String uid = obj.getString("_id");
			Logger.log(LoginSuccessPlugin.class, "ddd4");
			user.setId(uid);
			user.setCoins(obj.getInt("coins"));
			user.setMoney(obj.getInt("money"));
			user.setUsername(obj.getString("username"));
			JSONObject data = obj.getJSONObject("data");
			Logger.log(LoginSuccessPlugin.class, "ddd5");
			Logger.log(LoginSuccessPlugin.class, "ddd6");
			String icon = data.getString("icon");
			Logger.log(LoginSuccessPlugin.class, "ddd7");
			user.setIcon(icon);
			user.setUid(data.getString("uid"));
			user.setNick(data.getString("nick"));
			
			// The current user is set only after every field has parsed, so a bad payload leaves
			// the previous user and the stored uid untouched.
			application.setCurrentUser(user);
			preferences = cordova.getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// The stored uid is the top-level _id, not data.uid.
			editor.putString("uid", uid);
			editor.commit();
			Logger.log(LoginSuccessPlugin.class, "ddd8");
			cordova.getActivity().sendBroadcast(new Intent("com.galbenex.ContainerActivity.close2"));
			
			cordova.getActivity().sendBroadcast(new Intent("com.galbenex.ContainerActivity.close"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	

}
