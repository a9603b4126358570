/*
 * Shows a network connection error toast on the version-check task's outer activity; Toast needs a
 * Looper thread, so this must run on the UI thread.
 */
package com.galbenex.chaobaida.fragment;

import android.widget.Toast;

class NetworkErrorRunnable implements Runnable {
	
	final MeFragment.VersionCheckTask task;
	
		NetworkErrorRunnable(MeFragment.VersionCheckTask task) {
			this.task = task;
		}

		public void run() {
			Toast.makeText(task.outer.activity, "网络连接错误", Toast.LENGTH_SHORT)
					.show();
		}
	}
