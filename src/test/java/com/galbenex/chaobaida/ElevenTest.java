package com.galbenex.chaobaida;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ListView;

import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.fragment.Eleven;
import com.galbenex.chaobaida.fragment.ElevenFragment;
import com.galbenex.chaobaida.widget.FallsScrollView;
import com.galbenex.chaobaidaone.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ElevenTest extends AppTestCase {

	private <T extends Fragment> T host(HomeActivity home, T fragment) {
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		waitFor(100);
		return fragment;
	}

	@Test
	public void probeFragment() {
		HomeActivity home = startHome();
		ElevenFragment f = host(home, new ElevenFragment());
		View root = f.getView();
		ViewPager pager = (ViewPager) root.findViewById(R.id.shopping_viewpager);
		System.out.println("PROBE current=" + pager.getCurrentItem() + " children=" + pager.getChildCount());
		waitFor(1500);
		System.out.println("PROBE toast=" + ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			LinearLayout c = (LinearLayout) page.findViewById(R.id.waterfall_container);
			FallsScrollView s = (FallsScrollView) page.findViewById(R.id.waterfall_scroll);
			System.out.println("PROBE page " + i + " cols=" + c.getChildCount() + " " + ((ViewGroup) c.getChildAt(0)).getChildCount() + "/" + ((ViewGroup) c.getChildAt(1)).getChildCount()
					+ " h=" + s.getHeight() + " ch=" + s.getChildAt(0).getMeasuredHeight());
		}
		View page = pager.getChildAt(2);
		FallsScrollView s = (FallsScrollView) page.findViewById(R.id.waterfall_scroll);
		LinearLayout c = (LinearLayout) page.findViewById(R.id.waterfall_container);
		for (int k = 0; k < 8; k++) {
			s.scrollTo(0, s.getChildAt(0).getHeight());
			waitFor(600);
			System.out.println("PROBE scroll " + k + " y=" + s.getScrollY() + " items=" + (((ViewGroup) c.getChildAt(0)).getChildCount() + ((ViewGroup) c.getChildAt(1)).getChildCount())
				+ " toast=" + ShadowToast.getTextOfLatestToast() + " banner=" + page.findViewById(R.id.iv_banner_bottom).getVisibility()
				+ " tip=" + page.findViewById(R.id.tv_up_to_load).getVisibility() + " gotop=" + page.findViewById(R.id.btn_go_top).getVisibility());
		}
		page.findViewById(R.id.btn_go_top).performClick();
		waitFor(300);
		System.out.println("PROBE gotop y=" + s.getScrollY() + " gotop=" + page.findViewById(R.id.btn_go_top).getVisibility());
		page.findViewById(R.id.iv_banner_bottom).performClick();
		System.out.println("PROBE banner -> " + shadowOf(home).getNextStartedActivity());
		View item = ((ViewGroup) c.getChildAt(1)).getChildAt(0);
		item.findViewById(R.id.iv_item_pic).performClick();
		android.content.Intent in = shadowOf(home).getNextStartedActivity();
		System.out.println("PROBE pic -> " + in + " " + in.getStringExtra("baseurl") + " " + in.getStringExtra("title"));
		System.out.println("PROBE item text " + ((TextView) item.findViewById(R.id.tv_item_iprice)).getText() + " " + ((TextView) item.findViewById(R.id.tv_item_zhe)).getText() + " hot=" + ((TextView) item.findViewById(R.id.tv_hot)).getText() + item.findViewById(R.id.tv_hot).getVisibility());
		item.findViewById(R.id.bt_item_buy).performClick();
		in = shadowOf(home).getNextStartedActivity();
		System.out.println("PROBE buy -> " + in.getStringExtra("baseurl"));
		root.findViewById(R.id.tv_xiazhuang).performClick();
		waitFor(1500);
		System.out.println("PROBE tab0 current=" + pager.getCurrentItem());
		for (int i = 0; i < pager.getChildCount(); i++) {
			LinearLayout cc = (LinearLayout) pager.getChildAt(i).findViewById(R.id.waterfall_container);
			System.out.println("PROBE page " + i + " " + ((ViewGroup) cc.getChildAt(0)).getChildCount() + "/" + ((ViewGroup) cc.getChildAt(1)).getChildCount());
		}
	}

	@Test
	public void probeList() {
		HomeActivity home = startHome();
		Eleven f = host(home, new Eleven());
		View root = f.getView();
		ViewPager pager = (ViewPager) root.findViewById(R.id.shopping_viewpager);
		System.out.println("PROBE2 current=" + pager.getCurrentItem() + " children=" + pager.getChildCount());
		waitFor(1500);
		System.out.println("PROBE2 toast=" + ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView l = (ListView) pager.getChildAt(i).findViewById(R.id.list);
			System.out.println("PROBE2 page " + i + " count=" + l.getCount() + " h=" + l.getHeight());
		}
	}
}
