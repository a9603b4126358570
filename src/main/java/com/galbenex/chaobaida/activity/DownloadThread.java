/*
 * Downloads the new version's file to the root of external storage on a worker thread, then
 * reports the outcome to the splash activity's handler: what 1 with the File on success, what 2
 * when no file came back.
 */
package com.galbenex.chaobaida.activity;

import android.os.Environment;
import android.os.Message;

import com.galbenex.chaobaida.util.DownloadUtil;

import java.io.File;

class DownloadThread extends Thread {

	DownloadThread(UpdateDialogListener updateDialogListener) {
		clickListener = updateDialogListener;
	}

	final UpdateDialogListener clickListener;

	@Override
	public void run() {
		// The saved file is named from the download URL through DownloadUtil.getFileName.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DownloadUtil.getFileName(clickListener.activity.versionInfo.getDownloadUrl());
		File file = DownloadUtil.download(clickListener.activity.versionInfo.getDownloadUrl(), path, clickListener.activity.progressDialog);
		Message message = Message.obtain();
		if (file == null) {
			message.what = 2;
		} else {
			message.what = 1;
			message.obj = file;
		}
		clickListener.activity.handler.sendMessage(message);
	}

}
