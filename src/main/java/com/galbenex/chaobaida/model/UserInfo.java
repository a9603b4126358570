/*
 * Serializable user record whose getUserInfo turns the fields back into a JSON string. The id
 * field decides whether a user is present at all: with no id, getUserInfo gives null whatever the
 * other fields hold.
 */
package com.galbenex.chaobaida.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

	private String id;
	private String uid;
	private String nick;
	private String icon;
	private String platform;
	private String username;
	private int coins;
	private int money;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	/**
	 * 交给页面的用户 JSON，与登录成功时收到的格式相同；没有登录 id 时为 null
	 */
	public String getUserInfo() {
		// A missing id means no login, so null is returned before any JSON is built.
		if (id == null) {
			return null;
		}
		try {
			// uid, nick and icon go in a nested data object, while _id, pf, username, coins and
			// money sit at the top level; for example id "a1" with coins 5 gives an object with
			// _id "a1", coins 5 and a data object. A null String value passed to put is left out
			// of the JSON rather than written.
			JSONObject data = new JSONObject();
			data.put("uid", uid);
			data.put("nick", nick);
			data.put("icon", icon);
			JSONObject user = new JSONObject();
			user.put("_id", id);
			user.put("pf", platform);
			user.put("username", username);
			user.put("coins", coins);
			user.put("money", money);
			user.put("data", data);
			return user.toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
