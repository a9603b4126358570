/*
 * Shows a titled WebView page whose URL and title come from the "baseurl" and "title" extras. The
 * title also names the page for Analytics in onResume and onPause, and the back key walks the
 * page's history before leaving the screen.
 */
package com.galbenex.chaobaida.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaidaone.R;

@SuppressLint("SetJavaScriptEnabled")
public class TBActivity extends Activity implements View.OnClickListener {
  private WebView webView;

  ProgressDialog progressDialog = null;
  String title;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Analytics.setDebugMode(false);
    setContentView(R.layout.tb_layout);
    Intent intent = getIntent();
    String url = intent.getStringExtra("baseurl");
    title = intent.getStringExtra("title");
    ((TextView) findViewById(R.id.title_bar)).setText(title);
    findViewById(R.id.rl_tb_title_back).setOnClickListener(this);
    webView = (WebView) findViewById(R.id.tb_web);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setBuiltInZoomControls(false);
    webView.getSettings().setDomStorageEnabled(true);
    // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to a
    // browser.
    webView.setWebViewClient(new WebViewClient());
    // With no URL, nothing is loaded and no chrome client is set.
    if (url != null) {
      webView.loadUrl(url);
      webView.setWebChromeClient(new TBWebChromeClient(this));
    }
    webView.requestFocus();

    webView.requestFocusFromTouch();

    // Wide viewport with overview mode lays the page out at its declared width and zooms out to
    // fit the screen.
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setLoadWithOverviewMode(true);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_tb_title_back: {
        finish();
      }
        break;
    }
  }
  @Override
  protected void onResume() {
   	super.onResume();
	Analytics.onPageStart(title);
	Analytics.onResume(this);
  }
  @Override
  protected void onPause() {
   	super.onPause();
	Analytics.onPageEnd(title);
	Analytics.onPause(this);
  }
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Only the first down event of a back press is handled here; with page history it goes back
    // and skips super, so the screen stays open, otherwise super handles back as usual.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
        && event.getRepeatCount() == 0) {
      if (webView.canGoBack()) {
        webView.goBack();
        return false;
      }
      Log.v("but", "tb_back");
    }
    return super.dispatchKeyEvent(event);
  }
}
