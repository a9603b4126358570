/*
 * Shows the splash screen and checks the network, then either asks the user to fix the connection
 * or starts two background fetches and schedules the jump home. VersionCheckTask compares the
 * server's version name with the installed one. It reports to the handler with what 0 when they
 * differ, 3 when they match and 4 when there is no response. ShareListThread stores an ordered
 * list of share entries in the application object. The delayed jump and these messages share one
 * Handler, so showUpdateDialog clears it to stop the automatic jump while the user decides.
 * Returning from another activity repeats the check with a 300 ms delay.
 */
package com.galbenex.chaobaida.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galbenex.chaobaida.model.AppVersion;
import com.galbenex.chaobaida.model.ShareInfo;
import com.galbenex.chaobaida.net.HttpUtil;
import com.galbenex.chaobaida.net.NetworkUtil;
import com.galbenex.chaobaida.util.IntentUtil;
import com.galbenex.chaobaida.util.UrlBuilder;
import com.galbenex.chaobaidaone.R;

import java.io.File;
import java.util.LinkedList;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 完成以下操作 1，cache到shareinfo的list 2，check版本更新
 * 
 */

public class SplashActivity extends Activity implements View.OnClickListener {
  AppVersion versionInfo;
  private RelativeLayout rootLayout;
  private ImageView splashImage;
  boolean clicked;
  MyApplication app;
  ProgressDialog progressDialog;
  /**
   * Carries both the delayed jump and the version-check messages, so clearing it cancels both.
   */
  Handler handler = new SplashHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    this.app = (MyApplication) this.getApplication();
    // 检查网络连接
    final boolean isOnline = NetworkUtil.isNetworkAvailable(getApplicationContext());
    // 初始化界面
    initView();
    if (!isOnline) {
      showNetworkError();
    } else {
      new Thread(new SplashActivity.VersionCheckTask()).start();
      new SplashActivity.ShareListThread().start();
      // 设置开屏页和跳转主页
      postHomeDelay(2000);
    }
    // The splash image is loaded from the stored URL only when the application's retry count is 1.
    switch (app.getRetryCount()) {
      case 1:
        // 加载开屏图片
        FinalBitmap.create(this).display(splashImage, app.getSplashImageUrl());
        break;
    }
  }

  protected void showUpdateDialog() {
    // 等待用户选择，不自动跳转
    handler.removeCallbacksAndMessages(null);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("发现新版本");
    builder.setMessage(Html.fromHtml(versionInfo.getDesc()));
    // Not cancelable, so the user has to pick one of the two buttons.
    builder.setCancelable(false);
    builder.setNegativeButton("马上升级", new UpdateDialogListener(this));
    builder.setPositiveButton("先逛单品", new SplashRetryListener(this));
    builder.show();
  }

  protected void installApk(File file) {
    Intent intent = new Intent();
    intent.setAction("android.intent.action.VIEW");
    intent.addCategory("android.intent.category.DEFAULT");
    // Asks the system to open the file as an Android package, then closes the splash screen.
    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
    startActivity(intent);
    finish();
  }

  private String getVersionName() {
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

  /**
   * Non-cancelable dialog offering the wireless settings or going on without a network.
   */
  protected void showNetworkError() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCancelable(false);
    builder.setTitle("糟糕没有网络可用");
    builder.setMessage("请检查网络是否已经打开，然后再继续访问！");
    builder.setPositiveButton("设置网络", new WirelessSettingsListener(this));
    builder.setNegativeButton("忽略网络", new NetworkWarningListener(this));
    builder.show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Runs when a started activity returns; the same check repeats, with the jump scheduled after
    // 300 ms instead of 2000.
    if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
      showNetworkError();
    } else {
      new Thread(new SplashActivity.VersionCheckTask()).start();
      new SplashActivity.ShareListThread().start();
      this.postHomeDelay(300);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /** 处理手机backkey */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed, so the user cannot leave the splash screen with it.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void initView() {
    rootLayout = (RelativeLayout) findViewById(R.id.rl_splash_root);
    splashImage = (ImageView) findViewById(R.id.iv_splash);
    rootLayout.setOnClickListener(this);
  }

  /**
   * 去主页面
   */
  final void gotoHome() {
    // finish removes the splash from the back stack; the fade transition applies to the activity
    // just started.
    IntentUtil.startActivity(this, HomeActivity.class);
    overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    finish();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // 去主页面
      case R.id.rl_splash_root:
        // Tapping the splash goes home at once and marks the user as logged in on the application
        // object.
        clicked = true;
        app.setLoggedIn(true);
        gotoHome();
        break;
    }
  }

  void postHomeDelay(long time) {
    handler.postDelayed(new DelayedJumpRunnable(this), time);
  }

  /**
   * 
   *从服务器获取最新的版本返回来跟现在的版本比较，如果相同就继续，如果不同就出现更新框
   */
  private class VersionCheckTask implements Runnable {

    @Override
    public void run() {
      try {
        String result = HttpUtil.get(UrlBuilder.build("/mobileapp/get_version"));
        if (result != null) {
          JSONObject obj = new JSONObject(result);
          String version = obj.getString("v");
          String url = obj.getString("url");
          String desc = obj.getString("desc");

          versionInfo = new AppVersion();
          versionInfo.setVersion(version);
          versionInfo.setUrl(url);
          versionInfo.setDesc(desc);
          app.setProfile(versionInfo);
          String nowVersion = getVersionName();
          // Version names are compared as plain strings, so any difference counts as an update;
          // for example, 1.2 against 1.2.0 is an update.
          if (!nowVersion.equals(version)) {
            // 需要更新
            Message msg = Message.obtain();
            msg.what = 0;
            handler.sendMessage(msg);
          } else {
            // 不需要更新
            app.setTracking(true);
            Message msg = Message.obtain();
            msg.what = 3;
            handler.sendMessage(msg);
          }
        } else {
          Message msg = Message.obtain();
          msg.what = 4;
          handler.sendMessage(msg);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  private class ShareListThread extends Thread {
    @Override
    public void run() {

      // Fetched from a fixed host rather than through UrlBuilder.
      String result = HttpUtil.get("http://www.shop.example/mobileapp/getshare");
      try {
        if (result != null) {
          JSONArray array = new JSONArray(result);
          LinkedList<ShareInfo> list = new LinkedList<ShareInfo>();
          // Entries with from 0 go to the front and from 1 to the back, and others are dropped;
          // for example, A(0), B(1), C(0) gives C, A, B.
          for (int i = 0; i < array.length(); i++) {
            ShareInfo shareInfo = new ShareInfo();
            JSONObject object = new JSONObject(array.getString(i));
            if (object.getInt("from") == 0) {
              shareInfo.setTitle(object.getString("Title"));
              shareInfo.setText(object.getString("Text"));
              shareInfo.setImageUrl(object.getString("ImageUrl"));
              shareInfo.setUrl(object.getString("Url"));
              list.addFirst(shareInfo);
            } else if (object.getInt("from") == 1) {
              shareInfo.setTitle(object.getString("Title"));
              shareInfo.setText(object.getString("Text"));
              shareInfo.setImageUrl(object.getString("ImageUrl"));
              shareInfo.setUrl(object.getString("Url"));
              list.addLast(shareInfo);
            }
          }
          // Stored only after every entry has parsed; a JSONException leaves the cached list as it
          // was.
          app.setCachedList(list);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

}
