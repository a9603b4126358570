/*
 * Reports on the main thread whether a collection removal succeeded. The JSON reply string arrives
 * in message.obj under what 0.
 */
package com.galbenex.chaobaida.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class CollectionHandler extends Handler {

	CollectionHandler(final CollectionActivity activity) {
		this.activity = activity;
	}

	final CollectionActivity activity;

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			String result = (String) message.obj;
			// A null reply shows nothing. A parse error, or a "code" that is missing or not an
			// integer, shows the failure toast, and only code 0 counts as success.
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if (code == 0) {
						Toast.makeText(activity, "移除成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, "移除失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(activity, "移除失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

}
