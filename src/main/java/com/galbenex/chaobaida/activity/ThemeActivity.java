/*
 * Shows the items of one theme category as a two-column waterfall that grows a page at a time.
 * onCreate builds the columns, reads the Category and title from the intent, and starts
 * ThemeLoadThread. That thread stores the result in trendList and posts a runnable back to the UI
 * thread. The success runnable fills the first page and nudges the scroll. Later pages come from
 * onBottom, and onTop nudges again. page, pageSize, trendList and loadingLayout are package fields
 * shared with those helper classes.
 */
package com.galbenex.chaobaida.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.stats.agent.Analytics;
import com.galbenex.chaobaida.model.Category;
import com.galbenex.chaobaida.model.DetailItem;
import com.galbenex.chaobaida.model.ProductDetail;
import com.galbenex.chaobaida.util.DensityUtil;
import com.galbenex.chaobaida.widget.FallsScrollView;
import com.galbenex.chaobaidaone.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Random;

public class ThemeActivity extends Activity implements FallsScrollView.FallsScrollListener {

	FallsScrollView waterfallScroll; // 瀑布流滚动
	/**
	 * Raw list of the column layouts in left-to-right order; fillColumns casts each element back
	 * to LinearLayout.
	 */
	private ArrayList columns; // 保存瀑布流容器
	private int columnWidth; // 每列宽度
	private int columnCount = 2;
	private DisplayImageOptions imageOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance(); // 图片异步加载
	private TextView themeTitle;
	private TextView titleBar;
	LinearLayout loadingLayout;
	private String title;

	/**
	 * Set by ThemeLoadThread on a worker thread and null until a load succeeds, so fillColumns and
	 * onBottom check for null before use.
	 */
	ProductDetail trendList;
	Category trendInfo;

	/**
	 * Index of the next page to show. Each fill uses it and then increments it, so it also counts
	 * the pages already requested.
	 */
	int page = 0;

	int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Analytics.trackActivityDuration(false);
		setContentView(R.layout.activity_theme);

		themeTitle = (TextView) findViewById(R.id.theme_title);
		titleBar = (TextView) findViewById(R.id.title_bar);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_shopping_loading);

		LinearLayout waterfallContainer = (LinearLayout) this.findViewById(R.id.waterfall_container);
      	waterfallScroll = (FallsScrollView) findViewById(R.id.waterfall_scroll);
      	waterfallScroll.getView();
      	waterfallScroll.setOnScrollListener(this);
		
      	// Each column gets an equal share of the display width, e.g. 720 px over 2 columns gives
      	// 360. Item image heights are derived from this value.
      	columnWidth = this.getWindowManager().getDefaultDisplay().getWidth()/columnCount;		
      	columns = new ArrayList();
      	for(int i=0;i<columnCount;i++){
      		
			LinearLayout layout = new LinearLayout(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(columnWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1f;
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(lp);
			columns.add(layout);
			waterfallContainer.addView(layout);
		}
       
      	// Uses one placeholder for loading, empty and failed images. Images are cached on disk
      	// only, decoded as RGB_565 and faded in over 20 ms.
      	imageOptions = new DisplayImageOptions.Builder()	
		.showStubImage(R.drawable.empty_photo) // resource or drawable
		.showImageForEmptyUri(R.drawable.empty_photo)
		.showImageOnFail(R.drawable.empty_photo) // resource or drawable
		.resetViewBeforeLoading(false)
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(20))
		.build();
		
		findViewById(R.id.rl_tb_title_back).setOnClickListener(new ThemeBackListener(this));

		Intent intent = getIntent();
		// The launching intent must carry a Category under "trendInfo"; its name is shown and its
		// id drives the load. "title" labels the bar and names the analytics page.
		if (intent != null) {
			trendInfo = (Category) intent.getExtras().getSerializable("trendInfo");
			title = intent.getStringExtra("title");
			titleBar.setText(title);
			themeTitle.setText(trendInfo.getName());
			loadTheme(trendInfo.getId(), trendInfo.getName());
		}
	}

	private void loadTheme(final String id, final String name) {
		new ThemeLoadThread(this, id).start();
	}

	// 按页向各列添加宝贝条目
	void fillColumns(int page, int pageSize) {
		// Items from page*pageSize up to the next page's start are dealt left to right across the
		// columns, capped at the list size. E.g. page 1, size 10, with 15 items adds items 10 to
		// 14. The column index restarts at 0 on each call, so every page begins in the first
		// column.
		if (trendList != null) {
			int start = page * pageSize;
			int end = page * pageSize + pageSize;
			int maxCount = trendList.getItems().size();
			int columnIndex = 0;
			for (int i = start; i < end && i < maxCount; i++) {
				if (columnIndex == 0) {
					((LinearLayout) columns.get(columnIndex)).addView(createItemView(
							((DetailItem) trendList.getItems().get(i)).getCoverUrl(),
							String.valueOf(((DetailItem) trendList.getItems().get(i)).getPrice()),
							((DetailItem) trendList.getItems().get(i)).getTaobaoUrl(),
							((DetailItem) trendList.getItems().get(i)).getIid()));
				} else {
					((LinearLayout) columns.get(columnIndex)).addView(createItemView(
							((DetailItem) trendList.getItems().get(i)).getCoverUrl(),
							String.valueOf(((DetailItem) trendList.getItems().get(i)).getPrice()),
							((DetailItem) trendList.getItems().get(i)).getTaobaoUrl(),
							((DetailItem) trendList.getItems().get(i)).getIid()));
				}
				columnIndex++;
				if (columnIndex >= columnCount) {
					columnIndex = 0;
				}
			}
		}
	}

	/**
	 * Builds one card whose image height is the column width plus a random extra below half of it.
	 * E.g. 360 plus 0 to 179 gives the staggered look.
	 */
	private LinearLayout createItemView(String coverUrl, String price, String taobaoUrl, String iid) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_theme_selling, null);
		ImageView ivItemPic = (ImageView) layout.findViewById(R.id.iv_item_pic);
		TextView tvItemIprice = (TextView) layout.findViewById(R.id.tv_item_iprice);
		Button btItemBuy = (Button) layout.findViewById(R.id.bt_item_buy);
		LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.layout);
		int random = columnWidth * 1 / 2;
		int imageHeight = columnWidth;
		// Random.nextInt rejects a bound of 0, which any column narrower than 2 px would produce.
		if (random > 0) {
			imageHeight += new Random().nextInt(random);
		}
		
		ivItemPic.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = DensityUtil.dip2px(this, 12.0F);
		layoutParams.leftMargin = DensityUtil.dip2px(this, 12.0F);
		linearLayout.setLayoutParams(layoutParams);
		imageLoader.displayImage(coverUrl, ivItemPic, imageOptions);
		tvItemIprice.setText("\uffe5"+price);
		btItemBuy.setTag(taobaoUrl);
		ivItemPic.setOnClickListener(new ItemClickListener(taobaoUrl, iid));
		btItemBuy.setOnClickListener(new ItemClickListener(taobaoUrl, iid));
		return layout;
	}

	/**
	 * Opens ShoppingActiviy for one item, passing its link under "TAOBAO" and its id under "iid";
	 * the image and the buy button each get one.
	 */
	class ItemClickListener implements android.view.View.OnClickListener {

		String taobaoParam;
		String itemId;

		public ItemClickListener(String taobaoParam, String itemId) {
			this.taobaoParam = taobaoParam;
			this.itemId = itemId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("TAOBAO", taobaoParam);
			intent.putExtra("iid", itemId);
			intent.setClass(ThemeActivity.this, ShoppingActiviy.class);
			startActivity(intent);
		}
	}

	@Override
	public void onBottom() {
		// Toasts when the page about to be shown starts past the last item. E.g. 25 items are used
		// up after pages 0, 1 and 2, so at page 3, 30 >= 25 shows the toast. The fill below still
		// runs, adds nothing, and only advances page.
		if(trendList != null && page * pageSize >= trendList.getItems().size()){
			Toast.makeText(this, "已经木有了哦~", Toast.LENGTH_SHORT).show();
		}
		if (trendList != null && trendList.getItems().size() > 0) {
			fillColumns(page++, pageSize);
		}

	}

	@Override
	public void onTop() {
		nudgeScroll();
	}
	
	// 稍微滚动一下，使滚动监听可以再次触发
	final void nudgeScroll() {
		// Waits 100 ms, then moves the scroll to y=1 through ScrollTopRunnable.
		waterfallScroll.postDelayed(new ScrollTopRunnable(this), 100);
	}

	@Override
	public void onScroll() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPageStart(title);
		Analytics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPageEnd(title);
		Analytics.onPause(this);
	}

}
