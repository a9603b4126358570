package com.galbenex.chaobaida.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.b.a.f;

import org.apache.cordova.DroidGap;

public class FAQActivity extends DroidGap {
	LinearLayout contentLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 关闭自动统计。
		f.a(false);
		super.loadUrl("http://www.shop.example/static/cbd/faq.html");
		contentLayout = root;
		appView.setWebViewClient(new FaqWebViewClient(this, this, appView));
	}

	@Override
	protected void onResume() {
		f.a("FAQ");
		f.b(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		f.b("FAQ");
		f.a(this);
		super.onPause();
	}

}
