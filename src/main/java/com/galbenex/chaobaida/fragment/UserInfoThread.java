/*
 * Fetches the current user's info on a worker thread and posts the response string to the
 * fragment's handler as message what 2.
 */
package com.galbenex.chaobaida.fragment;

import android.os.Message;

import com.galbenex.chaobaida.net.HttpUtil;
import com.galbenex.chaobaida.util.UrlBuilder;

class UserInfoThread extends Thread {
	
	final MeFragment fragment;
				
		UserInfoThread(MeFragment fragment) {
			this.fragment = fragment;
		}

	@Override
	public void run() {
		String url = "/mobileapp/getUserInfo?_id=" + fragment.myApplication.getCurrentUser().getId();
		String result = HttpUtil.get(UrlBuilder.build(url));
		// A null response sends nothing, so the handler never receives a what 2 message with null
		// obj.
		if (result != null) {
			Message message = Message.obtain();
			message.what = 2;
			message.obj = result;
			fragment.handler.sendMessage(message);
		}

	}

}
