/*
 * Sends the check-in request for the current user on a worker thread and posts the raw response
 * string to the fragment's handler as message what 3.
 */
package com.galbenex.chaobaida.fragment;

import android.os.Message;

import com.galbenex.chaobaida.net.HttpUtil;
import com.galbenex.chaobaida.util.UrlBuilder;

class CheckinThread extends Thread {

	final MeFragment fragment;

	CheckinThread(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// A current user must be set, since its id is read here.
		String url = "/mobileapp/usercheckin?op=checkin&&_id=" + fragment.myApplication.getCurrentUser().getId();
		String result = HttpUtil.get(UrlBuilder.build(url));
		// Unlike the user-info request, the response is forwarded even when it is null.
		Message message = Message.obtain();
		message.what = 3;
		message.obj = result;
		fragment.handler.sendMessage(message);

	}

}
