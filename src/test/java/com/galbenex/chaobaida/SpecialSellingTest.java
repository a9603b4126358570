package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaidaone.R;

import org.junit.Test;

/** J8 特卖、J9 特卖单品 */
public class SpecialSellingTest extends AppTestCase {

	@Test
	public void explore() {
		HomeActivity home = startHome();
		((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(2).performClick();
		View root = home.getSupportFragmentManager().findFragmentById(R.id.fragment_specialselling).getView();
		waitFor(300);
		android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) root.findViewById(R.id.specialselling_viewpager);
		System.out.println("VP children " + vp.getChildCount() + " w " + vp.getWidth() + " h " + vp.getHeight() + " att " + vp.isAttachedToWindow() + " shown " + root.isShown() + " rootw " + root.getWidth());
		final ListView today = (ListView) root.findViewById(R.id.lv_specialselling_list);
		waitUntil(() -> today.getAdapter() != null);
		waitFor(100);
		System.out.println("COUNT " + today.getCount() + " children " + today.getChildCount());
		System.out.println("DAY " + ((TextView) root.findViewById(R.id.tv_current_day)).getText()
				+ " " + ((TextView) root.findViewById(R.id.tv_current_weekday)).getText()
				+ " " + ((TextView) root.findViewById(R.id.tv_item_count)).getText());
	}
}
