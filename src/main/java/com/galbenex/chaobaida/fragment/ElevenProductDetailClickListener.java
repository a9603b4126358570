/*
 * Opens TBActivity on one product's link with a fixed detail title; the steps match
 * ElevenProductClickListener.
 */
package com.galbenex.chaobaida.fragment;

import android.content.Intent;
import android.view.View;

import com.galbenex.chaobaida.activity.TBActivity;
import com.galbenex.chaobaida.model.Deal;

class ElevenProductDetailClickListener implements View.OnClickListener {	
	
	final ElevenFragment fragment;
	
	/**
	 * The Deal is fixed at construction, so a reused item view needs a new listener for its new
	 * product.
	 */
	private final Deal info;
	
	ElevenProductDetailClickListener(ElevenFragment fragment, Deal info){
		this.fragment = fragment;
		this.info = info;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("baseurl", info.getUrl());
		intent.putExtra("title", "宝贝详情");
		intent.setClass(fragment.getActivity(), TBActivity.class);
		
		fragment.activity.startActivity(intent);
	}

}
