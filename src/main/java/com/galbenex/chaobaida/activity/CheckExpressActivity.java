/*
 * Lets the user look up delivery status by mobile number. onClick checks the number, shows a
 * progress dialog that cannot be cancelled and, if the network is available, starts
 * QueryLogisticsThread. That thread fetches the query URL off the UI thread and posts the raw
 * response to the handler as a what=0 message. onClick and the thread both read views that
 * initViews binds, and setListeners attaches clicks to views bound there. Back, whether the key or
 * the back view, finishes the activity with the left-slide transition, and Analytics page start
 * and end are paired in onResume and onPause.
 */
package com.galbenex.chaobaida.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.net.HttpUtil;
import com.galbenex.chaobaida.net.NetworkUtil;
import com.galbenex.chaobaida.util.BaseActivity;
import com.galbenex.chaobaidaone.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckExpressActivity extends BaseActivity {
	EditText numberInput;
	TextView resultText;
	ProgressDialog progressDialog;
	private RelativeLayout backButton;
	private RelativeLayout checkButton;
	/**
	 * Built with a reference to this activity; QueryLogisticsThread posts its result here.
	 */
	private Handler handler = new ExpressQueryHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here: it finishes the activity and returns false without
		// calling super, so default back handling never runs. Every other key goes to the
		// superclass.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			this.finish();
			overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_left_out);
			return flag;
		}
		flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_express_back:
			this.finish();
			overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_left_out);
			break;
		case R.id.rl_express_check:
			String number = numberInput.getText().toString().trim();
			// The pattern accepts exactly 11 digits beginning 13, 14, 15 or 18. For example
			// 13912345678 matches, while 12912345678 or a 10-digit number does not.
			Pattern pattern = Pattern
					.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");
			Matcher matcher = pattern.matcher(number);

			// Empty input is tested first so the user gets the "enter a number" prompt rather than
			// the format error, which an empty string would also trigger.
			if (TextUtils.isEmpty(number)) {
				Toast.makeText(this.getApplicationContext(),
						"请输入要查询物流信息的手机号码", Toast.LENGTH_SHORT).show();
				return;
			} else if (!matcher.matches()) {
				Toast.makeText(this.getApplicationContext(), "手机号码格式不对喔",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The dialog is shown before the network check. When offline it is dismissed at once
			// in the else branch. When online this method leaves it open for the response path.
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("提示");
			progressDialog.setMessage("正在查询...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				new QueryLogisticsThread().start();
			} else {
				progressDialog.dismiss();
				Toast.makeText(this.getApplicationContext(), "网络连接异常，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		Analytics.onPageStart("物流查询");
		Analytics.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Analytics.onPageEnd("物流查询");
		Analytics.onPause(this);
		super.onPause();
	}

	public class QueryLogisticsThread extends Thread {
		@Override
		public void run() {
			// The number is read again from the input when the thread runs, not passed in, so it
			// reflects the field at that moment.
			String url = "http://www.shop.example/mobileapp/query_logistics?mobile="
					+ numberInput.getText().toString().trim();

			String jsonData = HttpUtil.get(url);

			// what=0 is the only code sent, and obj carries the HttpUtil.get result string.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = jsonData;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void setListeners() {
		backButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);

	}

	@Override
	public void initViews() {
		// The layout must be set before the findViewById calls below so they resolve.
		setContentView(R.layout.activity_express);
		// 关闭自动统计。
		Analytics.setDebugMode(false);
		backButton = (RelativeLayout) findViewById(R.id.rl_express_back);
		checkButton = (RelativeLayout) findViewById(R.id.rl_express_check);

		numberInput = (EditText) findViewById(R.id.et_express_number);
		resultText = (TextView) findViewById(R.id.tv_express_content);
	}
}
