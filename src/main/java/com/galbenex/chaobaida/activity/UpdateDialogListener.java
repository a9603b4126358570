/*
 * Starts downloading the new version when the user accepts the update dialog, provided external
 * storage is mounted and has at least 20MB free. Otherwise it toasts the reason and schedules the
 * jump home.
 */
package com.galbenex.chaobaida.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.galbenex.chaobaida.util.StorageUtil;

class UpdateDialogListener implements android.content.DialogInterface.OnClickListener {

	UpdateDialogListener(SplashActivity activity) {
		this.activity = activity;
	}

	final SplashActivity activity;

	@Override
    public void onClick(DialogInterface dialog, int which) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	// 可用空间不足20MB时提示，不下载
        	if (StorageUtil.getAvailableSize() < 20971520L) {
        		Toast.makeText(activity.getApplicationContext(), "sd卡内存不足请清理sd卡", Toast.LENGTH_SHORT).show();
        		activity.postHomeDelay(300);
        		return;
        	}
            // The dialog is kept on the activity because DownloadThread passes it to the download
            // and SplashHandler dismisses it, so it must exist before the thread starts.
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setTitle("下载新版本");
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            activity.progressDialog.setMessage("正在下载新版本潮百搭手机客户端");
            activity.progressDialog.show();
            new DownloadThread(this).start();
        } else {
            Toast.makeText(activity.getApplicationContext(), "检查sd卡状态", Toast.LENGTH_SHORT).show();
            activity.postHomeDelay(300);
        }
    }

}
