/*
 * Collects feedback text, a mobile number and an email address, checks them, and posts them to the
 * server as JSON. onClick tests the fields one by one, showing a toast for the first failure and
 * stopping there. On success it shows a progress dialog that cannot be cancelled, starts
 * SendFeedbackThread and hides the keyboard. The thread reads the three inputs again, posts them,
 * and passes the raw reply to FeedbackHandler as a what=0 message, which dismisses the dialog and
 * reports by the reply's code. onFocusChange hides each field's hint while it has focus by keeping
 * it in the view's tag.
 */
package com.galbenex.chaobaida.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.net.HttpUtil;
import com.galbenex.chaobaida.net.NetworkUtil;
import com.galbenex.chaobaida.util.BaseActivity;
import com.galbenex.chaobaida.util.Logger;
import com.galbenex.chaobaida.util.UrlBuilder;
import com.galbenex.chaobaidaone.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnFocusChangeListener{
	private ProgressDialog progressDialog;
	private RelativeLayout sendLayout;
	private RelativeLayout backLayout;
	private EditText contentInput;
	private EditText phoneInput;
	private EditText qqInput;
	private TextView phoneText;
	/**
	 * A Handler made without a Looper binds to the thread that creates it. initViews must
	 * therefore run on the UI thread for handleMessage to touch views.
	 */
	private Handler handler;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_feedback_back:
			this.finish();
			overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_left_out);
			break;
		case R.id.rl_feedback_send:
			// The network is checked before any field, so offline the user sees the network toast
			// even with empty fields.
			if (NetworkUtil.isNetworkAvailable(getApplicationContext()))
			{
				Logger.log(FeedbackActivity.class, "提交反馈");
				String content = contentInput.getText().toString()
						.trim();
				String number = phoneInput.getText().toString().trim();
				String qq = qqInput.getText().toString().trim();
				Pattern p = Pattern
						.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");
				Pattern qqPattern = Pattern
						.compile("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
				Matcher phoneMatcher = p.matcher(number);
				Matcher qqMatcher = qqPattern.matcher(qq);
				// Order of checks: content, phone empty, phone format, email empty, email format.
				// Each break leaves the switch at the first failure, so only one toast shows.
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(this.getApplicationContext(), "请填写反馈内容",
							Toast.LENGTH_SHORT).show();
					break;
				}

				if (TextUtils.isEmpty(number)) {
					Toast.makeText(this.getApplicationContext(),
							"请填写手机号码，方便潮小编联系通知你哦", Toast.LENGTH_SHORT)
							.show();
					break;
				}

				if (!phoneMatcher.matches()) {
					Toast.makeText(this.getApplicationContext(), "手机号码格式不对喔",
							Toast.LENGTH_SHORT).show();
					break;
				}

				if (TextUtils.isEmpty(qq)) {
					Toast
							.makeText(this.getApplicationContext(), "请填写邮箱，方便小编联系你",
									Toast.LENGTH_SHORT).show();
					break;
				}

				if (!qqMatcher.matches()) {
					Toast.makeText(this.getApplicationContext(), "邮箱的格式不对喔",
							Toast.LENGTH_SHORT).show();
					break;
				}

				// FeedbackHandler dismisses this dialog when the reply arrives.
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle("提示");
				progressDialog.setMessage("正在发送...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
				new SendFeedbackThread().start();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);   
				imm.hideSoftInputFromWindow(FeedbackActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
				// This log is written when sending starts, not when the server answers.
				Logger.log(FeedbackActivity.class, "提交成功");
			} else {
				Toast.makeText(this.getApplicationContext(), "网络连接异常，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_phone_num:
			Logger.log(FeedbackActivity.class, "拨打客服电话");
			// ACTION_CALL places the call directly without the dialer's confirmation, and needs
			// the CALL_PHONE permission.
			startActivity(new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:13800000000")));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed: it finishes with the left-slide transition and returns false
		// without calling super.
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
	public void setListeners() {
		sendLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		phoneText.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		Analytics.onPageStart("意见反馈");
		Analytics.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Analytics.onPageEnd("意见反馈");
		Analytics.onPause(this);
		super.onPause();
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_feedback);
		handler = new FeedbackHandler();
		// 关闭自动统计。
		Analytics.setDebugMode(false);
		sendLayout = (RelativeLayout) findViewById(R.id.rl_feedback_send);
		backLayout = (RelativeLayout) findViewById(R.id.rl_feedback_back);
		contentInput = (EditText) findViewById(R.id.et_content);
		phoneInput = (EditText) findViewById(R.id.et_number);
		qqInput = (EditText) findViewById(R.id.et_qq_number);
		// One listener serves all three inputs. It is set before qqInput takes focus, so that
		// field's hint is moved into its tag at once.
		contentInput.setOnFocusChangeListener(this);
        phoneInput.setOnFocusChangeListener(this);
        qqInput.setOnFocusChangeListener(this);
        qqInput.requestFocus();  
		phoneText = (TextView) findViewById(R.id.tv_phone_num);
		phoneText.setText(Html
				.fromHtml("<font color='#fe9bb8'><u>13800000000</u></font>"));
	}
	
	// 改变hint的显示内容
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// On losing focus the field gets back the hint saved in its tag when it gained focus,
			// so both branches rely on each other.
			EditText txt = (EditText) v;
			if (!hasFocus) {
				txt.setHint(txt.getTag().toString());
			} else {
				// The hint is saved before it is cleared, so the focused field shows no
				// placeholder while typing and can restore it later.
				txt.setTag(txt.getHint().toString());
				txt.setHint("");
			}
		}

	
	public class SendFeedbackThread extends Thread {

		@Override
		public void run() {
			// The fields are read again here rather than passed from onClick, so any edit made
			// after tapping send is what goes out.
			String content = contentInput.getText().toString().trim();
			String phone = phoneInput.getText().toString().trim();
			String qq = qqInput.getText().toString().trim();
			// Body keys are tel, content and qq; qq carries the email text.
			JSONObject jo = new JSONObject();
			try {
				jo.put("tel", phone);
				jo.put("content", content);
				jo.put("qq", qq);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(jo.toString()!=null){
				Logger.log(FeedbackActivity.class, jo.toString()+"iiii");
			}
			String jsonData = HttpUtil.post(UrlBuilder
					.build("/mobileapp/feedback"), jo.toString());

			Message msg = new Message();
			msg.what = 0;
			msg.obj = jsonData;
			handler.sendMessage(msg);
		}
	}

	private class FeedbackHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Only what=0 is handled. The dialog is dismissed first so it closes on every outcome:
			// success, failure code, bad JSON or null reply.
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				String result = (String) msg.obj;
				if (result != null) {
					{
						JSONObject feedbackInfo;
						try {
							feedbackInfo = new JSONObject(
									result);
							String code = feedbackInfo
									.getString("code");
							// getString turns a numeric code into text as well, so both "200" and
							// 200 in the reply count as success.
							if ("200".equals(code)) {
								// On success the fields are cleared and the content hint becomes a
								// thank-you line; this hint is set while the field may still hold
								// focus.
								contentInput.setText("");
								contentInput.setHint("亲，发送成功,谢谢你的建议。");
								phoneInput.setText("");
								qqInput.setText("");
								Toast.makeText(
										FeedbackActivity.this
												.getApplicationContext(),
										"发送成功,谢谢你的建议", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(FeedbackActivity.this.getApplicationContext(),
										"发送失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A reply that is not JSON, or has no code, ends up here and counts as
							// a failure.
							e.printStackTrace();
							Toast.makeText(FeedbackActivity.this.getApplicationContext(),
									"发送失败", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					// A null reply from HttpUtil.post is reported as a network failure.
					Toast.makeText(FeedbackActivity.this.getApplicationContext(),
							"网络异常，发送失败", Toast.LENGTH_SHORT).show();
				}
				break;
			
			}
		}
	}

}
