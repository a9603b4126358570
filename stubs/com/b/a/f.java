// Stand-in for the analytics agent SDK under its short name f: the one-letter calls are the recorder's.
package com.b.a;

import android.content.Context;

import com.analytics.agent.Analytics;

import java.util.Map;

public class f extends Analytics {

	/** setDebugMode */
	public static void a(boolean on) {
		setDebugMode(on);
	}

	/** onPageStart */
	public static void a(String page) {
		onPageStart(page);
	}

	/** onPageEnd */
	public static void b(String page) {
		onPageEnd(page);
	}

	/** onResume */
	public static void b(Context context) {
		onResume(context);
	}

	/** onPause */
	public static void a(Context context) {
		onPause(context);
	}

	/** onEvent */
	public static void a(Context context, String eventId) {
		onEvent(context, eventId, null);
	}

	/** onEvent */
	public static void a(Context context, String eventId, Map<String, String> values) {
		onEvent(context, eventId, values);
	}
}
