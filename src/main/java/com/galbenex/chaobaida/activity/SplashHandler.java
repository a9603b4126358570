/*
 * Acts on splash-screen outcomes on the main thread by message code. Code 0 offers an update
 * unless it is ignored, 1 installs the downloaded File, and 2 goes home and opens the download URL
 * in a viewer. Codes 3 and 4 schedule the jump home, and 4 also warns about the network.
 */
package com.galbenex.chaobaida.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

class SplashHandler extends Handler {

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (!activity.app.isUpdateIgnored()) {
				activity.showUpdateDialog();
			}
			break;
		case 1:
			// Codes 1 and 2 follow a download, so progressDialog must already be set; both
			// branches dismiss it first.
			activity.progressDialog.dismiss();
			activity.installApk((File) msg.obj);
			break;
		case 2:
			activity.progressDialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.versionInfo.getDownloadUrl()));
			activity.gotoHome();
			activity.startActivity(intent);
			break;
		case 3:
			activity.postHomeDelay(300);
			break;
		case 4:
			activity.postHomeDelay(300);
			Toast.makeText(activity.getApplicationContext(), "网络连接异常，请检查网络是否正确连接", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private final SplashActivity activity;

}
