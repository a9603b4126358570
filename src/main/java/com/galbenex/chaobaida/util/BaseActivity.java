/*
 * Base activity that calls initViews and then setListeners right after super.onCreate, so
 * listeners are attached to views that initViews has already set up.
 */
package com.galbenex.chaobaida.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 页面基类：创建时先初始化视图，再设置监听
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		setListeners();
	}

	public abstract void initViews();

	public abstract void setListeners();
}
