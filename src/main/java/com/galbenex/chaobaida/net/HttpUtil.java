/*
 * Sends blocking HTTP requests and returns the response body as a UTF-8 string, or null on any
 * failure or non-200 status. get and post share one request routine: a null body means a GET, a
 * non-null body switches to a JSON POST. Each call can block for up to the 10-second connect and
 * read timeouts.
 */
package com.galbenex.chaobaida.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 请求服务器接口，失败返回 null
 */
public class HttpUtil {

	public static String get(String url) {
		return request(url, null);
	}

	/** 以 JSON 正文 POST */
	public static String post(String url, String json) {
		return request(url, json);
	}

	private static String request(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// The body has to be written before getResponseCode, since that call sends the request
			// and reads the reply.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than exactly 200, such as 201 or 204, also gives null.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
