/*
 * OK button of the login prompt: opens MainActivity for a result with request code 1, which the
 * fragment's result handling can match.
 */
package com.galbenex.chaobaida.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.galbenex.chaobaida.activity.MainActivity;

class LoginDialogOkListener implements DialogInterface.OnClickListener {

	final SpecialSellingFragment owner;

	LoginDialogOkListener(SpecialSellingFragment specialSellingFragment) {
		owner = specialSellingFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 跳转到登录页面
		Intent intent = new Intent(owner.activity,
				MainActivity.class);
		owner.startActivityForResult(intent, 1);
	}
}
