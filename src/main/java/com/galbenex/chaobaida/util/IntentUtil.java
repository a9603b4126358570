/*
 * Starts the given activity class from another activity with a plain explicit intent.
 */
package com.galbenex.chaobaida.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 跳转页面
 */
public class IntentUtil {

	public static void startActivity(Activity activity, Class<?> clazz) {
		activity.startActivity(new Intent(activity, clazz));
	}
}
