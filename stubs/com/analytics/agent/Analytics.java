// Stand-in for the analytics agent SDK: keeps page, session and click events in a list here, sends nothing.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Analytics {

	/** 记录下的事件，按发生顺序 */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private static boolean debug;
	protected static boolean trackActivities = true;

	public static void setDebugMode(boolean on) {
		debug = on;
	}

	public static void onPageStart(String page) {
		record("pageStart " + page);
	}

	public static void onPageEnd(String page) {
		record("pageEnd " + page);
	}

	public static void onResume(Context context) {
		if (trackActivities) {
			record("resume " + context.getClass().getSimpleName());
		}
	}

	public static void onPause(Context context) {
		if (trackActivities) {
			record("pause " + context.getClass().getSimpleName());
		}
	}

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, null);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> values) {
		record(values == null ? eventId : eventId + " " + values);
	}

	private static void record(String event) {
		events.add(event);
		if (debug) {
			Log.d("Analytics", event);
		}
	}
}
