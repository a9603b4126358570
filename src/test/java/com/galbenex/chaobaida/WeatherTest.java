package com.galbenex.chaobaida;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaidaone.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WeatherTest extends AppTestCase {

	@Test
	public void explore() {
		HomeActivity home = startHome();
		((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(1).performClick();
		View root = home.getSupportFragmentManager().findFragmentById(R.id.fragment_weather).getView();
		ListView list = (ListView) root.findViewById(R.id.list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		ViewPager pager = (ViewPager) root.findViewById(R.id.image_viewpager);
		RadioGroup dots = (RadioGroup) root.findViewById(R.id.dotGroupButton);
		System.out.println("XX pager " + pager.getAdapter().getCount() + " dots " + dots.getChildCount() + " checked " + dots.getCheckedRadioButtonId());
		System.out.println("XX list count " + list.getCount() + " children " + list.getChildCount() + " h " + list.getHeight());
		dump(list);
		for (int k = 0; k < 10; k++) {
			list.scrollListBy(list.getHeight());
			waitFor(300);
			System.out.println("XX first " + list.getFirstVisiblePosition() + " top0 " + list.getChildAt(0).getTop() + " attached " + list.isAttachedToWindow() + " shown " + list.isShown() + " h1 " + list.getChildAt(1).getHeight());
			System.out.println("XX after scroll count " + list.getCount() + " last " + list.getLastVisiblePosition() + " toast " + ShadowToast.getTextOfLatestToast());
		}
		dump(list);
	}

	private void dump(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View c = list.getChildAt(i);
			TextView t = c.findViewById(R.id.tv_item_iprice);
			System.out.println("XX child " + i + " " + c.getClass().getSimpleName() + " " + (t != null ? t.getText() : (c instanceof TextView ? ((TextView) c).getText() : "")));
		}
	}
}
