package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaidaone.R;

import org.junit.Test;

/** J3 逛街、J4 主题、J5 单品页 */
public class ShoppingTest extends AppTestCase {

	@Test
	public void explore() {
		HomeActivity home = startHome();
		android.view.View root = home.getSupportFragmentManager().findFragmentById(R.id.fragment_shopping).getView();
		ViewGroup container = (ViewGroup) root.findViewById(R.id.waterfall_container);
		waitUntil(() -> ((ViewGroup) container.getChildAt(0)).getChildCount() > 0);
		System.out.println("cols " + ((ViewGroup) container.getChildAt(0)).getChildCount() + " " + ((ViewGroup) container.getChildAt(1)).getChildCount());
		System.out.println("cat " + ((TextView) root.findViewById(R.id.category2)).getText() + " " + ((TextView) root.findViewById(R.id.category12)).getText());
		System.out.println("scroll h " + root.findViewById(R.id.waterfall_scroll).getHeight() + " container " + container.getHeight());
	}
}
