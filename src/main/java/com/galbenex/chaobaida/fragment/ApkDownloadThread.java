/*
 * Downloads the APK named by the fragment's version info on a worker thread and reports the
 * outcome to the fragment's handler: message what 0 when the download returns null, what 1 with
 * the saved File in obj.
 */
package com.galbenex.chaobaida.fragment;

import android.os.Environment;
import android.os.Message;

import com.galbenex.chaobaida.util.DownloadUtil;

import java.io.File;

/**
 * Saves the APK at versionInfo's URL to the external storage root, reporting progress through
 * progressDialog.
 */
class ApkDownloadThread extends Thread {
	
	final MeFragment fragment;

	ApkDownloadThread(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		// The destination is the external storage root joined with the file name that DownloadUtil
		// derives from the same URL.
		String fileUrl = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/"
				+ DownloadUtil.getFileName(fragment.versionInfo.getUrl());
		File file = DownloadUtil.download(fragment.versionInfo.getUrl(),
				fileUrl, fragment.progressDialog);
		Message message = new Message();
		if (file == null) {
			message.what = 0;
		} else {
			message.what = 1;
			message.obj = file;
		}
		fragment.handler.sendMessage(message);
	}

}
