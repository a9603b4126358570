// Stand-in for the analytics agent SDK under its other package: the same recorder, plus the activity-tracking switch.
package com.stats.agent;

public class Analytics extends com.analytics.agent.Analytics {

	/** false: onResume/onPause record nothing, pages come from onPageStart/onPageEnd */
	public static void trackActivityDuration(boolean on) {
		trackActivities = on;
	}
}
