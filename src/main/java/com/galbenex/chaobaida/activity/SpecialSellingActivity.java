/*
 * Shows a flash-sale item page in a WebView and runs a red-packet reward flow on top of it.
 * initViews reads the item from the intent and builds the page URL from the device ID and app
 * version. When the item has an ID, the URL also carries that ID and today's date; initViews then
 * pushes the current user's info into the page. A Handler created on the UI thread receives
 * outcome codes in arg1. Code 0 draws a random amount and shows the packet popup, 1 sends the
 * claim request on an HttpThread, and 4 carries that thread's response back to fill the confirm
 * popup. onClick, handleMessage and onKeyDown show and hide the three popups by changing their
 * visibility.
 */
package com.galbenex.chaobaida.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.model.FlashSale;
import com.galbenex.chaobaida.net.HttpUtil;
import com.galbenex.chaobaida.net.NetworkUtil;
import com.galbenex.chaobaida.util.BaseActivity;
import com.galbenex.chaobaida.util.Logger;
import com.galbenex.chaobaida.util.UrlBuilder;
import com.galbenex.chaobaidaone.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 特卖单品
 * 
 */
public class SpecialSellingActivity extends BaseActivity {
  /**
   * Sale item from the intent extra "item"; its ID, when not null, is added to the page URL.
   */
  private FlashSale item;

  private WebView webView;

  private RelativeLayout backLayout, shareLayout;

  private Button getHongbaoButton;

  /**
   * Popup showing the drawn amount after payment; its button swaps it for the share overlay.
   */
  private RelativeLayout hongbaoPop;

  /**
   * Share overlay; it is hidden when a share or claim result arrives, and on any key other than
   * back.
   */
  private RelativeLayout taomingPop;

  private TextView hongbaoNumText;

  private ImageView closeImage;

  private RelativeLayout confirmPop;

  private Button confirmButton;

  private TextView confirmNumText;

  private TextView confirmContentText;

  private ImageView confirmCloseImage;

  private String versionName;

  private MyApplication app;

  /**
   * Set by handleMessage case 0 and reused by case 1 for the claim URL and the toast text, so case
   * 0 has to run before case 1 for a drawn amount to be sent.
   */
  private int money;

  private String position;

  /**
   * Case 1 reads "out_trade_no" and "mobile" from this map; while it is null no claim request is
   * sent.
   */
  HashMap payResult;

  /**
   * Created in initViews on the UI thread, so HttpThread's messages are handled on that thread,
   * where views may be changed.
   */
  Handler handler;

  long delay = 2000;
  long lastClickTime = 0;

  @SuppressLint({ "SimpleDateFormat", "SetJavaScriptEnabled" })
  @Override
  public void initViews() {
    handler = new ResultHandler();
    setContentView(R.layout.activity_special_product);
    Intent intent = getIntent();
    item = (FlashSale) intent.getSerializableExtra("item");
    position = intent.getStringExtra("pos");
    versionName = getVersionName();
    Analytics.setDebugMode(false);
    app = (MyApplication) getApplication();
    // 初始化日期
    final Date date = new Date();
    // Today's date as year, month and day digits, sent as the day parameter.
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    final String day = sdf.format(date);

    webView = (WebView) findViewById(R.id.wv_content);
    backLayout = (RelativeLayout) findViewById(R.id.rl_special_item_back);
    shareLayout = (RelativeLayout) findViewById(R.id.rl_title_item_share);
    hongbaoPop = (RelativeLayout) findViewById(R.id.rl_hongbao_pop);
    taomingPop = (RelativeLayout) findViewById(R.id.rl_hongbao_taoming);
    getHongbaoButton = (Button) findViewById(R.id.bt_share_gethb);
    hongbaoNumText = (TextView) findViewById(R.id.tv_hongbao_num);
    closeImage = (ImageView) findViewById(R.id.iv_hongbao_close);
    confirmPop = (RelativeLayout) findViewById(R.id.rl_hongbao_confirm_pop);
    confirmButton = (Button) findViewById(R.id.bt_hongbao_confirmhb);
    confirmNumText = (TextView) findViewById(R.id.tv_hongbao_confirm_num);
    confirmContentText = (TextView) findViewById(R.id.tv_confrim_content);
    confirmCloseImage = (ImageView) findViewById(R.id.iv_hongbao_confirm_close);

    app.setWebView(webView);
    // 设置各种webview启动参数
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setBuiltInZoomControls(false);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    webView.setWebViewClient(new SpecialSellingWebViewClient(this));

    // Without a network no page is loaded and only a toast is shown.
    if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
      String url = "http://buy.shop.example/static/ctm/index.html?klg_cbdapp_from=cbdapp" + "&did="
          + getAndroidId() + "&version=" + getVersionName();
      // Items without an ID load the page with neither id nor day.
      if (item.getId() != null) {
        url += ("&id=" + item.getId() + "&day=" + day);
      }
      webView.loadUrl(url);
      Log.i("tester", url);
      if (app.getCurrentUser() != null && app.getCurrentUser().getUserInfo() != null) {
        syncUserInfo();
      }
    } else {
      Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
    }
  }

  // 绑定点击事件
  @Override
  public void setListeners() {
    backLayout.setOnClickListener(this);
    shareLayout.setOnClickListener(this);
    getHongbaoButton.setOnClickListener(this);
    closeImage.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    confirmCloseImage.setOnClickListener(this);
  }

  // 处理支付、分享和领取红包的结果
  @SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
  private class ResultHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
      String resultText = "";
      // arg1 selects the outcome; any text left in resultText is shown as a long toast after the
      // switch, so cases that leave it empty add no toast.
      switch (msg.arg1) {
        case 0:
          Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
          // 获取当前时间
          long cur = System.currentTimeMillis();
          // If a date fails to parse, its bound stays 0; a zero end bound makes the window check
          // fail, so the normal draw is used.
          long startTime = 0;
          long endTime = 0;
          SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
          try {
            // 获取错峰时间的开始时间
            startTime = format.parse("2013-12-11").getTime();
          } catch (Exception e) {
            e.printStackTrace();
          }
          try {
            // 获取错峰时间的结束时间
            endTime = format.parse("2013-12-14").getTime();
          } catch (Exception e) {
            e.printStackTrace();
          }
          // Inside the inclusive window the early draw pays 2 or 3; outside it the normal draw
          // pays 2, 3 or 5.
          if (cur >= startTime && cur <= endTime) {
            money = randomMoneyEarly();
          } else {
            money = randomMoneyNormal();
          }
          hongbaoPop.setVisibility(View.VISIBLE);
          hongbaoNumText.setText("\uffe5" + money);
          break;
        case 1:
          // 向服务器请求领取红包
          if (payResult != null) {
            String outTradeNo = (String) payResult.get("out_trade_no");
            String mobile = (String) payResult.get("mobile");
            new HttpThread(UrlBuilder.build("/ctm/pocket/get") + "?mobile=" + mobile + "&out_trade_no="
                + outTradeNo + "&money=" + money).start();
          }
          resultText = "分享成功,正在向服务器领取" + money + "元";
          taomingPop.setVisibility(View.INVISIBLE);
          break;
        case 2:
          taomingPop.setVisibility(View.INVISIBLE);
          break;
        case 3:
          resultText = "";
          break;
        case 4:
          String result = (String) msg.obj;
          Logger.log(SpecialSellingActivity.class, "服务器返回result = " + result);
          // 服务器去领取红包去获取结果，如果领取到结果显示confirmPop，否则显示网络异常
          if (result != null) {
            try {
              JSONObject jsonResult = new JSONObject(result);
              // Code 0 shows the amount from data.money; 1, 2 and 4 show 0 with a network error; 3
              // shows 0 with an already-claimed notice; any other code keeps the earlier texts.
              switch (jsonResult.getInt("code")) {
                case 0:
                  JSONObject jsonData = new JSONObject(jsonResult.getString("data"));
                  // This local string shadows the money field, so the field still holds the drawn
                  // amount.
                  String money = jsonData.getString("money");
                  Logger.log(SpecialSellingActivity.class, "money = " + money);
                  confirmNumText.setText(money);
                  confirmContentText.setText("恭喜你成功领取红包!");
                  break;
                case 1:
                  confirmNumText.setText("0");
                  confirmContentText.setText("网络出错!");
                  break;
                case 2:
                  confirmNumText.setText("0");
                  confirmContentText.setText("网络出错!");
                  break;
                case 3:
                  confirmNumText.setText("0");
                  confirmContentText.setText("你已经领取过红包，不能再次领取喔!");
                  break;
                case 4:
                  confirmNumText.setText("0");
                  confirmContentText.setText("网络出错!");
                  break;
                default:
                  break;
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
            // Also reached after a JSONException, so the popup opens with whatever texts were set
            // before the parse failed.
            taomingPop.setVisibility(View.INVISIBLE);
            confirmPop.setVisibility(View.VISIBLE);
          } else {
            resultText = "Sorry ！网络异常，连接不上服务器";
            taomingPop.setVisibility(View.INVISIBLE);
          }
          break;
      }
      if (resultText.length() > 0) {
        Toast.makeText(getApplicationContext(), resultText, Toast.LENGTH_LONG).show();
      }
    }
  }

  // 清理webview中的缓存
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // clearCache(false) drops only the in-memory cache and keeps the disk files; after that the
    // WebView is destroyed.
    webView.clearCache(false);
    webView.destroy();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // 返回按钮
      case R.id.rl_special_item_back: {
        // Back steps through the page's history first and closes the screen only when there is no
        // history left.
        if (webView.canGoBack()) {
          webView.goBack();
        } else {
          finish();
        }
      }
        break;
      // 关闭红包框
      case R.id.iv_hongbao_close: {
        hongbaoPop.setVisibility(View.INVISIBLE);

      }
        break;
      // 大红包框确认按钮
      case R.id.bt_share_gethb: {
        // The claim goes on only when a share result arrives as arg1 1.
        hongbaoPop.setVisibility(View.INVISIBLE);
        taomingPop.setVisibility(View.VISIBLE);
        Toast.makeText(getApplicationContext(), "正在打开分享页面，请稍等一下，别点击返回喔...", Toast.LENGTH_LONG).show();
      }
        break;

      case R.id.iv_hongbao_confirm_close: {
        confirmPop.setVisibility(View.INVISIBLE);
      }
        break;

      case R.id.bt_hongbao_confirmhb: {
        confirmPop.setVisibility(View.INVISIBLE);
      }
        break;
    }
  }

  /**
   * Rolls 0..99 and returns 3 below 30 (30% chance), else 2; for example, roll 45 gives 2.
   */
  private int randomMoneyEarly() {
    int num = (int) (Math.random() * 100);
    if (num < 30) {
      return 3;
    } else {
      return 2;
    }
  }

  /**
   * Roll 0..99: 0-19 gives 5 (20%), 20-49 gives 3 (30%), 50-99 gives 2 (50%); for example, roll 25
   * gives 3.
   */
  private int randomMoneyNormal() {
    int num = (int) (Math.random() * 100);
    int money = 2;
    if (0 <= num && num < 20) {
      money = 5;
    } else if (20 <= num && num < 50) {
      money = 3;
    } else {
      money = 2;
    }
    return money;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back on key down acts like the back button and returns without calling super, so the default
    // back handling does not run; any other key hides the share overlay and is passed on to super.
    if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
      if (webView.canGoBack()) {
        webView.goBack();
      } else {
        finish();
      }
      return false;
    } else {
      taomingPop.setVisibility(View.INVISIBLE);
      return super.onKeyDown(keyCode, event);
    }
  }

  // 和网页相互调用的方法--主动从java向网页传递消息
  private void syncUserInfo() {
    // JSONObject.quote wraps the user info in double quotes with escapes, so setUserInfo gets it
    // as a single JavaScript string argument.
    webView.loadUrl("javascript:setUserInfo(" + JSONObject.quote(app.getCurrentUser().getUserInfo()) + ")");
  }

  @Override
  protected void onResume() {
    Analytics.onPageStart("特卖单品");
    Analytics.onResume(this);
    super.onResume();
  }

  @Override
  protected void onPause() {
    Analytics.onPageEnd("特卖单品");
    Analytics.onPause(this);
    super.onPause();

  }

  // 获取当前版本名
  private String getVersionName() {
    // Returns the installed versionName, or an empty string if the package lookup fails.
    PackageManager packageManager = getPackageManager();
    PackageInfo packInfo;
    String version = "";
    try {
      packInfo = packageManager.getPackageInfo(getPackageName(), 0);
      version = packInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return version;
  }

  private String getAndroidId() {
    // A null ID becomes empty so the URL never carries the text "null".
    String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    if (android_id == null)
      android_id = "";
    return android_id;
  }

  private class HttpThread extends Thread {
    private String url;

    public HttpThread(String url) {
      this.url = url;
    }

    @Override
    public void run() {
      // Runs the blocking GET off the UI thread and posts the response, which may be null, to
      // handler as arg1 4 with the body in obj.
      String result = HttpUtil.get(url);
      Logger.log(SpecialSellingActivity.class, "服务器返回result first = " + result);
      Message msg = new Message();
      msg.obj = result;
      msg.arg1 = 4;
      handler.sendMessage(msg);
    }
  }
}
