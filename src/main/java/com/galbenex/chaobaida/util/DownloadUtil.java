/*
 * Streams a URL into a file while driving a progress dialog, and names files from the last segment
 * of a URL.
 */
package com.galbenex.chaobaida.util;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件并更新进度框
 */
public class DownloadUtil {

	public static String getFileName(String url) {
		// Takes everything after the last slash; a url with no slash comes back whole, since
		// lastIndexOf gives -1 and substring starts at 0.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** 下载失败返回 null */
	public static File download(String url, String path, ProgressDialog dialog) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			// The dialog maximum is the content length, so progress reaches it once all bytes are
			// written; total counts bytes written so far.
			dialog.setMax(conn.getContentLength());
			File file = new File(path);
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				total += len;
				dialog.setProgress(total);
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
