/*
 * Debug log tagged by the simple class name; String.valueOf turns a null message into "null".
 */
package com.galbenex.chaobaida.util;

import android.util.Log;

/**
 * 日志工具，以调用类的类名为 tag
 */
public class Logger {

	public static void log(Class<?> clazz, String msg) {
		Log.d(clazz.getSimpleName(), String.valueOf(msg));
	}
}
