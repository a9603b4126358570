// Stand-in for afinal's FinalBitmap under its short name: a(context) is create, a(view, url) is display.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

public class a_2 extends FinalBitmap {

	public static a_2 a(Context context) {
		return new a_2();
	}

	public void a(ImageView view, String url) {
		display(view, url);
	}
}
