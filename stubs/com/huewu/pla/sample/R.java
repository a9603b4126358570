// Stand-in for the PLA library's R: its list id is the app's R.id.list.
package com.huewu.pla.sample;

public final class R {
	public static final class id {
		public static final int list = com.galbenex.chaobaidaone.R.id.list;
	}
}
