/*
 * Opens TBActivity with the same fixed link and title as ElevenBannerClickListener when the
 * end-of-list footer is tapped. It reaches the Eleven screen through the ElevenProductCallback
 * that built the footer, not through a direct reference.
 */
package com.galbenex.chaobaida.fragment;

import android.content.Intent;
import android.view.View;

import com.galbenex.chaobaida.activity.TBActivity;

class ElevenFooterClickListener implements View.OnClickListener {	
	
	final ElevenProductCallback callback;
	
	ElevenFooterClickListener(ElevenProductCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("baseurl", "http://www.shop.example/qz/statics/jump?url=http%3A%2F%2Fs.click.taobao.com%2Ft%3Fe%3Dm%253D2%2526s%253DXo2htOJxstscQipKwQzePCperVdZeJviK7Vc7tFgwiFRAdhuF14FMZaN8sF3WM2f79%252FTFaMDK6TNNWPLPtEuCGFyNgnx%252B1pTaiIZlMuq55Tyv2xhn6FLuKUuZxIcp9pfUIgVEmFmgnbDX0%252BHH2IEVeOhxeU7PAMffjxl6AIniNq2NuRO0YvGxWDg6Uw6J4%252Fplpa1ptKO5BKn1GHnsRyADKAd4edIcFBs7t1SaW5j%252B7CBhsrv4aPSLv%252F%252BOSgUhR0s&unid=1111appbottom&iid=&channel=1111appbottom");
		intent.putExtra("title", "必杀双11");
		// The context and the activity are both taken from the callback's eleven field, so the
		// callback must hold it when the footer is tapped.
		intent.setClass(callback.eleven.getActivity(), TBActivity.class);
		
		callback.eleven.activity.startActivity(intent);		
	}

}
