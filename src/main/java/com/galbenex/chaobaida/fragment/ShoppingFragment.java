/*
 * Shows a three-page shopping screen in a ViewPager: a two-column waterfall of deals, a list of
 * today's themes and a list of past themes. onActivityCreated sets up the title bar and then runs
 * initDisplay, which finds the tabs, measures the screen and builds the pages, before it parses
 * the categories and loads the first category. Tapping a category clears the columns and requests
 * up to 100 items. As the waterfall scroll view reports reaching the bottom, the items are
 * appended ten at a time, alternating between the columns. When the local items run out, the next
 * batch is requested with skip set to the current item count. The shared state for this paging is
 * items, pageNumber, canLoadMore, appCategoryIds and tagFilter, and responses go to callback
 * objects that are given this fragment.
 */
package com.galbenex.chaobaida.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.activity.MyApplication;
import com.galbenex.chaobaida.activity.TitleTodayAdapter;
import com.galbenex.chaobaida.model.CategoryGroup;
import com.galbenex.chaobaida.model.CategoryInfo;
import com.galbenex.chaobaida.model.Deal;
import com.galbenex.chaobaida.model.SubCategory;
import com.galbenex.chaobaida.util.DensityUtil;
import com.galbenex.chaobaida.util.JsonUtil;
import com.galbenex.chaobaida.util.UrlBuilder;
import com.galbenex.chaobaida.widget.FallsScrollView;
import com.galbenex.chaobaida.widget.TitleView;
import com.galbenex.chaobaidaone.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalHttp;

/**
 * (shopping
 * fragment)
 */
public class ShoppingFragment extends Fragment implements OnClickListener, FallsScrollView.FallsScrollListener {

	private ViewPager viewPager = null;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public static String tagToday = "TAG_ONE";
	public static String tagTomorrow = "TAG_TWO";
	public static String tagBefore = "TAG_THREE";
	/**
	 * Static, so every instance shares it. appendItems and onBottom act only while it equals
	 * tagToday, which onClick sets together with page 0, the waterfall page.
	 */
	public static String currentTag = tagToday;

	HomeActivity activity;

	private View rootView;// root View

	private View fallsView;
	private View todayView;
	private View pastView;

	TitleTodayAdapter todayCategories;
	TitleTodayAdapter pastCategories;

	List titleList;
	List oldTitleList;
	List items;
	private List categories;

	ArrayList pageViews;
	TextView todaySellingTab;
	TextView tomorrowNoticeTab;
	TextView beforeSellingTab;
	ImageView arrowImage;
	ListView todayListView;
	ListView pastListView;

	LinearLayout returnLayout;
	Button returnButton;

	Button goTopButton;
	TextView loadMoreText;

	FallsScrollView waterfallScrollView;
	private LinearLayout waterfallContainer;
	private ArrayList<LinearLayout> columns;
	LinearLayout fallsLoadingLayout;
	LinearLayout todayLoadingLayout;
	LinearLayout pastLoadingLayout;
	LinearLayout moreLoadingLayout;

	private int columnWidth;

	private LinearLayout todayContentLayout;
	private FrameLayout todayFrame;

	private LinearLayout pastContentLayout;
	private FrameLayout pastFrame;

	private TextView[] categoryViews;

	private MyApplication app;
	private SharedPreferences preferences;

	DisplayImageOptions displayOptions;

	/**
	 * arrowOffset is the spare width in one third of the screen. For example, 1080 / 3 - 30 = 330,
	 * and moving the arrow by half of that (165) centres it under the first tab.
	 */
	int arrowWidth, arrowOffset, currentPage, selectedCategory, screenWidth,
			defaultTextColor;

	String categoryResIds[];

	long refreshIntervalMillis = 2000;

	long lastRefreshTime = 0;

	/**
	 * Index of the next page of pageSize items to append from items; it is reset to 0 whenever a
	 * category is loaded.
	 */
	int pageNumber = 0;

	int pageSize = 10;

	private int columnCount = 2;
	private int selectedCategoryIndex = 0;

	private String appCategoryIds = "";

	private String tagFilter = "";

	/**
	 * Cleared by onBottom once a next-batch request is sent, so further bottom events do not send
	 * duplicate requests while it stays false.
	 */
	boolean canLoadMore = true;

	/**
	 * Thirteen category labels. Indexes 0 to 4 are top-level categories, 5 to 8 are the first four
	 * subcategories of group 0, and 9 to 12 are the first four of group 1. Each index also becomes
	 * the view's tag, which onClick reads.
	 */
	int[] categoryTags = { R.id.category1, R.id.category2, R.id.category3,
			R.id.category4, R.id.category5, R.id.category12, R.id.category22,
			R.id.category32, R.id.category42, R.id.category13, R.id.category23,
			R.id.category33, R.id.category43 };

	boolean isFirstLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without being attached. Its children are looked up later through
		// getView in onActivityCreated.
		return inflater.inflate(R.layout.fragment_shopping, container, false);
	}

	/**
	 * The order matters. findTabViews supplies arrowImage and viewPager, which setupArrow and
	 * setupPagers use, and setupArrow computes columnWidth before setupPagers builds the columns
	 * from it.
	 */
	private void initDisplay() {
		findTabViews();
		setupArrow();
		setupPagers();
		// 显示引用配置
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo)
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(20)).build();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (HomeActivity) this.getActivity();// 获取Activity
		defaultTextColor = this.getResources().getColor(R.color.tag_text);// 获取颜色
		preferences = activity.getApplicationContext().getSharedPreferences(
				"config", Context.MODE_PRIVATE);// 获取配置文件
		app = (MyApplication) activity.getApplication(); // 获取当前应用对象

		rootView = getView();// 获取rootview

		// 获取当前日期
		Date d = new Date();
		// java.sql.Date prints as year-month-day, which is the form compared with the stored
		// "checktime" preference below.
		java.sql.Date databaseDate = new java.sql.Date(d.getTime());

		// 设置标题栏
		titleView = (TitleView) rootView.findViewById(R.id.title);

		titleView.setButtonListener("分享", new ShareClickListener(
				this));

		titleView.setButtonListener("资讯", new MessageClickListener(
				this));

		// The highlighted news button is shown only when the news flag is 1 and the stored check
		// date differs from today's date (a missing value falls back to the default string).
		if (app.getNewsFlag() == 1) {
			if (!preferences.getString("checktime", "2013-11-20").equals(
					databaseDate.toString())) {
				titleView.setButtonImage("资讯", R.drawable.btn_more_1);
			} else {
				titleView.setButtonImage("资讯", R.drawable.btn_more);
			}

		} else {
			titleView.setButtonImage("资讯", R.drawable.btn_more);
		}

		titleView.setTitle(R.drawable.chaobaida);

		// init display options
		initDisplay();
		categories = JsonUtil.parseCategories(activity);
		loadCategoryItems();

	}

	private TitleView titleView;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 always resets the news button to its plain image, whatever the result
		// code.
		if (requestCode == 0) {
			titleView.setButtonImage("资讯", R.drawable.btn_more);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible period is reported as one page view.
		Analytics.onPageStart("逛街");
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.onPageEnd("逛街");
	}

	private void setupArrow() {
		arrowWidth = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.jianjiao).getWidth();

		screenWidth = activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		arrowOffset = (screenWidth / 3 - arrowWidth);

		// With two columns on a screen 1080 pixels wide, each column is 540 pixels wide.
		// initColumns and createItemView both depend on this value.
		columnWidth = screenWidth / columnCount;

		Animation animation = new TranslateAnimation(0, arrowOffset / 2, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		arrowImage.startAnimation(animation);
	}

	/**
	 * The order of pageViews fixes the page indexes: 0 is the waterfall, 1 is today's themes and 2
	 * is the past themes, matching the setCurrentItem calls in onClick.
	 */
	private void setupPagers() {
		LayoutInflater factory = LayoutInflater.from(activity);
		fallsView = factory.inflate(R.layout.activity_fallslayout, null);
		todayView = factory.inflate(R.layout.activity_shopping_today, null);
		pastView = factory.inflate(R.layout.activity_shopping_past, null);
		pageViews = new ArrayList<View>();
		pageViews.add(fallsView);
		pageViews.add(todayView);
		pageViews.add(pastView);
		viewPager.setAdapter(new BannerPagerAdapter(this));
		viewPager.setOnPageChangeListener(new TabIndicatorListener(this));
		initFallsView(fallsView);
		initTodayList(todayView);
		initPastList(pastView);

	}

	private void initPastList(View pastView) {
		pastListView = (ListView) pastView.findViewById(R.id.lv_shopping_list);
		pastContentLayout = (LinearLayout) pastView
				.findViewById(R.id.ll_shopping);
		pastFrame = (FrameLayout) pastView.findViewById(R.id.fl_shopping_list);
		pastLoadingLayout = (LinearLayout) pastView
				.findViewById(R.id.ll_shopping_loading);
		pastLoadingLayout.setVisibility(View.VISIBLE);
		pastListView.setDividerHeight(0);
		pastListView.setCacheColorHint(Color.TRANSPARENT);
		pastListView.setOnItemClickListener(new PastThemeItemClickListener(
				this));
	}

	private void initTodayList(View todayView) {
		todayListView = (ListView) todayView
				.findViewById(R.id.lv_shopping_list);
		todayContentLayout = (LinearLayout) todayView
				.findViewById(R.id.ll_shopping);
		todayFrame = (FrameLayout) todayView
				.findViewById(R.id.fl_shopping_list);
		todayLoadingLayout = (LinearLayout) todayView
				.findViewById(R.id.ll_shopping_loading);
		todayLoadingLayout.setVisibility(View.VISIBLE);
		todayListView.setDividerHeight(0);
		todayListView.setCacheColorHint(Color.TRANSPARENT);
		todayListView.setOnItemClickListener(new TodayThemeItemClickListener(
				this));
	}

	private void initFallsView(View fallsView) {
		waterfallScrollView = (FallsScrollView) fallsView
				.findViewById(R.id.waterfall_scroll);
		waterfallScrollView.getView();

		waterfallScrollView.setOnScrollListener(this);

		initCategoryViews();

		// go top button
		goTopButton = (Button) fallsView.findViewById(R.id.btn_go_top);
		goTopButton.setOnClickListener(new GoTopClickListener(
				this));

		fallsLoadingLayout = (LinearLayout) fallsView
				.findViewById(R.id.ll_shopping_loading);
		moreLoadingLayout = (LinearLayout) fallsView
				.findViewById(R.id.ll_shopping_loading2);

		initColumns();

		// return
		returnLayout = (LinearLayout) fallsView.findViewById(R.id.ll_return);
		returnButton = (Button) fallsView.findViewById(R.id.bt_return);
		returnButton
				.setOnClickListener(new FilterToggleListener(this));

	}

	public void initCategoryViews() {
		// Every view's tag is its index in categoryTags. onClick casts that tag to Integer to find
		// the selected category and its ids in categoryResIds.
		categoryViews = new TextView[categoryTags.length];
		for (int i = 0; i < categoryViews.length; i++) {
			categoryViews[i] = (TextView) fallsView
					.findViewById(categoryTags[i]);
			categoryViews[i].setTag(i);
			categoryViews[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {

		// Tab and category taps are all TextViews, so each one is reported with its visible label.
		if (v instanceof TextView) {
			HashMap<String, String> m = new HashMap<String, String>();
			m.put("click", ((TextView) v).getText().toString());
			Analytics.onEvent(activity.getBaseContext(), "tag_click", m);
		}

		switch (v.getId()) {
		case R.id.tv_today_selling:
			viewPager.setCurrentItem(0);
			showFallsPage();
			currentTag = tagToday;
			break;
		case R.id.tv_tomorrow_notice:
			viewPager.setCurrentItem(1);
			showFallsPage();
			currentTag = tagTomorrow;
			break;
		case R.id.tv_before_selling:
			viewPager.setCurrentItem(2);
			showFallsPage();
			currentTag = tagBefore;
			break;

		// Indexes below 5 are top-level categories: they update selectedCategoryIndex and reload,
		// which also relabels the subcategories. Higher indexes are subcategories that filter
		// within the last chosen top-level category.
		default:
			selectedCategory = (Integer) v.getTag();
			resetCategoryStyles();
			categoryViews[selectedCategory].setBackgroundResource(R.drawable.rectangle_category);
			categoryViews[selectedCategory].setTextColor(Color.rgb(246, 132, 160));
			if (selectedCategory < 5) {
				selectedCategoryIndex = selectedCategory;
				loadCategoryItems();
			} else {
				loadSubcategoryItems();
			}
			break;
		}
	}

	final void loadOldTitles() {
		// Fetches only while oldTitleList is null, so repeated calls send no request once a list
		// has been assigned.
		if (oldTitleList == null) {

			String url = UrlBuilder.build("/qz/blog/get_title?arrangeTime=old");
			new FinalHttp().get(url, new PastThemesCallback(this));
		}
	}

	private void loadItems(String query) {
		String url = "http://www.shopping.example/1/items" + query;
		new FinalHttp().get(url, new ShoppingFirstPageCallback(this));
	}

	/**
	 * Unlike loadItems, this shows the bottom spinner and uses the next-page callback, so the
	 * response is treated as a continuation.
	 */
	private void loadMoreItems(String query) {
		loadMoreText.setVisibility(View.GONE);
		moreLoadingLayout.setVisibility(View.VISIBLE);

		String url = "http://www.shopping.example/1/items" + query;
		new FinalHttp().get(url, new ShoppingNextPageCallback(
				this));

	}

	private void loadCategoryItems() {
		loadMoreText.setVisibility(View.GONE);
		moreLoadingLayout.setVisibility(View.VISIBLE);

		for (int i = 0; i < columns.size(); i++) {
			columns.get(i).removeAllViews();
		}

		pageNumber = 0;
		// 清空后滚动位置回落会触发 onBottom，不能再显示旧分类的列表
		items = new ArrayList();

		// fillCategories must run before categoryResIds is read below, because it creates that
		// array and fills its subcategory ids for selectedCategoryIndex.
		fillCategories(categories);

		tagFilter = "";
		appCategoryIds = this.categoryResIds[selectedCategory];
		// The where value is URL-encoded JSON. For id 100101 it decodes to
		// {"appCids":100101,"state":1}, and the results are sorted by descending score, at most
		// 100 at a time, from offset 0.
		String params = "?where=%7B%22appCids%22:" + appCategoryIds
				+ ",%22state%22:1%7D"
				+ "&fields=iid,iPrice,mPrice,title,pUrl,uPic,score,isBY,cmsR,cps,cUrl,disc,sName"
				+ "&limit=100&order=-score&skip=0";
		loadItems(params);
	}

	private void loadSubcategoryItems() {
		loadMoreText.setVisibility(View.GONE);
		moreLoadingLayout.setVisibility(View.VISIBLE);

		for (int i = 0; i < columns.size(); i++) {
			columns.get(i).removeAllViews();
		}
		pageNumber = 0;
		items = new ArrayList();
		fillCategories(categories);

		// appCategoryIds is left as set by the last top-level selection, so the tag filter narrows
		// that category rather than replacing it.
		tagFilter = this.categoryResIds[selectedCategory];
		String params = "?where=%7B%22appCids%22:" + appCategoryIds
				+ ",%22tags%22:" + tagFilter + ",%22state%22:1%7D"
				+ "&fields=iid,iPrice,mPrice,title,pUrl,uPic,score,isBY,cmsR,cps,cUrl,disc,sName"
				+ "&limit=100&order=-score&skip=0";
		loadItems(params);
	}

	private void fillCategories(List categories) {
		// An empty or null list leaves the labels and categoryResIds unchanged.
		if (categories == null || categories.size() <= 0) {
			return;
		}

		for (int i = 0; i < categoryViews.length; i++) {
			if (i == 0) {
				categoryViews[0].setText("全部");
			} else if (i < 5) {
				// Labels 1 to 4 come from categories 1 to 4, and slot 0 always reads "全部".
				categoryViews[i].setText(((CategoryInfo) categories.get(i))
						.getName());
			}
		}

		categoryResIds = new String[categoryViews.length];
		categoryResIds[0] = "1001";
		categoryResIds[1] = "100101";
		categoryResIds[2] = "100102";
		categoryResIds[3] = "100103";
		categoryResIds[4] = "100104";

		// Requires the selected category to have at least two groups, each with at least four
		// subcategories. Group 0 fills slots 5 to 8 and group 1 fills slots 9 to 12, both labels
		// and ids.
		for (int i = 0; i < 4; i++) {
			categoryViews[(i + 5)].setText(((SubCategory) (
					(CategoryGroup) ((CategoryInfo) categories
							.get(selectedCategoryIndex)).getGroups().get(0))
					.getSubCategories().get(i)).getName());
			categoryViews[(i + 9)]
					.setText(((SubCategory) ((CategoryGroup) ((CategoryInfo) categories
							.get(selectedCategoryIndex)).getGroups().get(1)).getSubCategories()
							.get(i)).getName());
			categoryResIds[(i + 5)] = ((SubCategory) ((CategoryGroup) (
					(CategoryInfo) categories.get(selectedCategoryIndex))
					.getGroups().get(0)).getSubCategories().get(i)).getId();

			categoryResIds[(i + 9)] = ((SubCategory) ((CategoryGroup) (
					(CategoryInfo) categories.get(selectedCategoryIndex))
					.getGroups().get(1)).getSubCategories().get(i)).getId();
		}
	}

	private void resetCategoryStyles() {
		for (int i = 0; i < categoryViews.length; i++) {
			categoryViews[i].setBackgroundDrawable(null);
			categoryViews[i].setTextColor(defaultTextColor);
		}
	}

	final void loadTitles() {
		if (titleList == null) {
			String url = UrlBuilder.build("/qz/blog/get_title");
			new FinalHttp().get(url, new TodayThemesCallback(this));
		}
	}

	private void findTabViews() {
		viewPager = (ViewPager) rootView.findViewById(R.id.shopping_viewpager);
		todaySellingTab = (TextView) rootView
				.findViewById(R.id.tv_today_selling);
		tomorrowNoticeTab = (TextView) rootView
				.findViewById(R.id.tv_tomorrow_notice);
		beforeSellingTab = (TextView) rootView
				.findViewById(R.id.tv_before_selling);
		arrowImage = (ImageView) rootView.findViewById(R.id.iv_jianjiao);
		// The selected tab's text is larger (20 versus 16).
		todaySellingTab.setTextSize(20);
		tomorrowNoticeTab.setTextSize(16);
		beforeSellingTab.setTextSize(16);
		// A limit of 3 keeps all three pages alive, so their lists and scroll positions survive
		// page changes.
		viewPager.setOffscreenPageLimit(3);
		todaySellingTab.setOnClickListener(this);
		tomorrowNoticeTab.setOnClickListener(this);
		beforeSellingTab.setOnClickListener(this);
	}

	public void initColumns() {
		waterfallContainer = (LinearLayout) fallsView
				.findViewById(R.id.waterfall_container);
		loadMoreText = (TextView) fallsView.findViewById(R.id.tv_up_to_load);

		columns = new ArrayList<LinearLayout>();

		for (int i = 0; i < columnCount; i++) {

			LinearLayout column = new LinearLayout(getActivity()
					.getBaseContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 on every column shares the container's width evenly, even if columnWidth
			// differs from the measured width.
			layoutParams.weight = 1.0F;
			column.setOrientation(LinearLayout.VERTICAL);
			column.setLayoutParams(layoutParams);
			columns.add(column);
			waterfallContainer.addView(column);
		}
	}

	final void appendItems(int pageNumber, int pageSize) {

		if (currentTag.equals(tagToday)) {
			int totalSize = items.size();
			int itemCount = 0;
			// For example, pageNumber 2 with pageSize 10 covers indexes 20 to 29, cut off at
			// totalSize. Index 20 goes to column 0, 21 to column 1, 22 to column 0 again, and so
			// on. itemCount restarts at 0 on each call, so every page starts in column 0.
			for (int i = pageNumber * pageSize; i < (pageNumber + 1) * pageSize
					&& i < totalSize; i++) {

				if (itemCount == 0) {
					columns.get(itemCount).addView(
							createItemView((Deal) items.get(i)));
				} else {
					columns.get(itemCount).addView(
							createItemView((Deal) items.get(i)));
				}
				// place items round-robin across the columns
				itemCount++;
				if (itemCount >= columnCount) {
					itemCount = 0;
				}
			}
		}

	}

	private LinearLayout createItemView(Deal item) {

		LinearLayout v = (LinearLayout) LayoutInflater.from(activity).inflate(
				R.layout.item_theme_selling, null);
		ImageView iv = (ImageView) v.findViewById(R.id.iv_item_pic);
		TextView tv = (TextView) v.findViewById(R.id.tv_item_iprice);
		Button bt = (Button) v.findViewById(R.id.bt_item_buy);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout);
		// Images get a staggered height from columnWidth up to, but not including, 1.5 ×
		// columnWidth. For example, a width of 540 gives 540 to 809 pixels. The check for a value
		// above 0 is needed because Random.nextInt rejects a bound that is not positive.
		int random = columnWidth / 2;
		int imageHeight = columnWidth;
		if (random > 0) {
			imageHeight = imageHeight + new Random().nextInt(random);
		}

		// The height is the staggered value.
		iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// DensityUtil.dip2px turns the 12 dp margins into pixels for the current screen.
		param.bottomMargin = DensityUtil.dip2px(
				activity, 12.0F);
		param.leftMargin = DensityUtil.dip2px(
				activity, 12.0F);
		layout.setLayoutParams(param);
		imageLoader.displayImage(item.getImageUrl(), iv, displayOptions);
		tv.setText("￥" + item.getPrice());

		iv.setOnClickListener(new ProductClickListener(
				this, item));

		bt.setOnClickListener(new ProductBuyClickListener(
				this, item));

		return v;
	}

	@Override
	public void onBottom() {
		if (currentTag.equals(tagToday)) {
			// With no items yet, a bottom event does nothing. This matters just after a category
			// load empties the list.
			if (items == null || items.size() <= 0) {
				return;
			}

			// When the pages already shown cover every local item, the next batch is requested
			// instead. For example, with 100 items and pageNumber 10, 10 × 10 >= 100, so a request
			// is sent with skip=100.
			if (pageNumber * pageSize >= items.size()) {
				if (canLoadMore) {
					String params = "?where=%7B%22appCids%22:"
							+ appCategoryIds
							+ ",%22state%22:1%7D"
							+ "&fields=iid,iPrice,mPrice,title,pUrl,uPic,score,isBY,cmsR,cps,cUrl,disc,sName"
							+ "&limit=100&order=-score&skip=" + items.size();
					// A non-empty subcategory filter adds the tags clause, so the next batch keeps
					// the same subcategory.
					if (tagFilter != "") {
						params = "?where=%7B%22appCids%22:" + appCategoryIds
								+ ",%22tags%22:" + tagFilter
								+ ",%22state%22:1%7D"
								+ "&fields=iid,iPrice,mPrice,title,pUrl,uPic,score,isBY,cmsR,cps,cUrl,disc,sName"
								+ "&limit=100&order=-score&skip=" + items.size();
					}
					loadMoreItems(params);

					canLoadMore = false;
				}
			} else {
				// The post-increment passes the current page and then moves pageNumber on, so the
				// next bottom event appends the following ten items.
				appendItems(pageNumber++, pageSize);
			}
		}
	}

	final void postLoadMore() {
		// The runnable is posted on the scroll view and runs after 100 milliseconds, once the
		// current scroll event has finished.
		waterfallScrollView.postDelayed(new ScrollToTopRunnable(
				this), 100L);
	}

	@Override
	public void onTop() {
		postLoadMore();
	}

	@Override
	public void onScroll() {
		// The go-top button appears only while the scroll view reports scrolledDown. Visibility
		// changes only when it differs, so repeated scroll events make no redundant calls.
		if (waterfallScrollView.scrolledDown) {
			if (goTopButton.getVisibility() == View.INVISIBLE) {
				goTopButton.setVisibility(View.VISIBLE);
			}
		} else if (goTopButton.getVisibility() == View.VISIBLE) {
			goTopButton.setVisibility(View.INVISIBLE);
		}
	}

	public void showFallsPage() {
		// On both theme pages, the list frame is shown and the content layout is hidden, so
		// returning to a tab shows the list.
		todayFrame.setVisibility(View.VISIBLE);
		todayContentLayout.setVisibility(View.GONE);
		pastFrame.setVisibility(View.VISIBLE);
		pastContentLayout.setVisibility(View.GONE);
	}
}
