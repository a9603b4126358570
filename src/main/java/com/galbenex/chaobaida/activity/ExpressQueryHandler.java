/*
 * Shows an express tracking query result on the main thread. For what 0 it dismisses the progress
 * dialog, then either shows the result text and clears the number input, or toasts a network error
 * when the result is null.
 */
package com.galbenex.chaobaida.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

	class ExpressQueryHandler extends Handler {

		ExpressQueryHandler(CheckExpressActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String returnResult = (String) msg.obj;
				activity.progressDialog.dismiss();
				if(returnResult != null){
					activity.resultText.setText(returnResult);
					// 清空输入框
					activity.numberInput.setText("");
				}else{
					Toast.makeText(activity.getApplicationContext(), "网络异常，查询失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

		private final CheckExpressActivity activity;

	}
