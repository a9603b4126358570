/*
 * Prefixes a path with the fixed host, which has no trailing slash, so paths should start with
 * one.
 */
package com.galbenex.chaobaida.util;

/**
 * 拼接服务器接口地址
 */
public class UrlBuilder {

	public static final String HOST = "http://www.shop.example";

	public static String build(String path) {
		return HOST + path;
	}
}
