/*
 * Builds the flash-sale screen: a three-page ViewPager with clickable tabs, a sliding indicator
 * under them, and one ListView per page for today's sales, upcoming sales with like buttons, and
 * past sales. Setup runs from onActivityCreated into init, which must find views before placing
 * the indicator and building the pages, because both use the fields that findViews fills. Each
 * list fetch runs on a worker thread that starts only while its backing list is still null, and
 * the three adapters read the fragment's list fields directly. AddCollectItemThread posts its
 * reply to messageHandler. A static record of already-faded image URLs is shared by every instance
 * and emptied in onDestroy.
 */
package com.galbenex.chaobaida.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.activity.MyApplication;
import com.galbenex.chaobaida.db.dao.FavoriteDao;
import com.galbenex.chaobaida.net.HttpUtil;
import com.galbenex.chaobaida.model.FlashSale;
import com.galbenex.chaobaida.util.Logger;
import com.galbenex.chaobaida.util.UrlBuilder;
import com.galbenex.chaobaida.widget.FlipAnimation;
import com.galbenex.chaobaida.widget.TitleView;
import com.galbenex.chaobaidaone.R;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Also serves as the click listener for the three tabs and for the two controls of the invite
 * popup on the upcoming page; onClick routes them by view id.
 */
public class SpecialSellingFragment extends Fragment implements
		View.OnClickListener {
	//特卖页面参数
	HomeActivity activity;
	
	/**
	 * Page index 0 is today, 1 is upcoming and 2 is past, which matches the page numbers chosen
	 * for the tab clicks in onClick.
	 */
	private ViewPager viewPager = null;
	
	/**
	 * The order of the add calls in setupPages, not the order of inflation, decides which page
	 * sits at which index.
	 */
	ArrayList<View> pageViews;
	private View rootView;
	
	private TitleView titleView;
	
	/* Tab栏 */
	TextView todayTab; 
	
	TextView tomorrowTab;
	
	TextView beforeTab;
	
	// 指示器
	ImageView tabIndicator;
	
	/**
	 *  指示器偏移量
	 */
	int tabOffset;
	
	/**
	 * Display width in pixels, read once in setupIndicator; each tab spans a third of it.
	 */
	int screenWidth;
	
	/**
	 * 指示器宽度
	 */
	int indicatorWidth;
	
	static int PAGE_SIZE = 10;
	
	static int START_PAGE = 0;


	/* ViewPager的PageType */
	int currentPage = 0;


	/**
	 * Built at construction from the fragment reference. AddCollectItemThread posts its reply here
	 * with what set to 1, so this handler exists before any such thread can run.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new AdapterRefreshHandler(this);

	/**
	 * Application object taken from the host activity; it supplies the retry count used for the
	 * title icon and the current user checked in onResume.
	 */
	MyApplication app;

	
	/*
	 * 	进入特卖的数据加载
	 */
	List<FlashSale> todayList;
	
	/**
	 * Made visible by loadTodayList while the first fetch of todayList is pending.
	 */
	View todayLoading;
	
	TodayAdapter todayAdapter;
	
	ListView todayListView;
	
	
	/*
	 * 	今日预告的数据加载
	 */
	List<FlashSale> tomorrowList;
	
	View tomorrowLoading;

	ListView tomorrowListView;
	
	TextView tomorrowDay;
	
	TextView tomorrowWeekday;
	
	TextView tomorrowItemCount;

	TomorrowAdapter tomorrowAdapter;
	
	/**
	 * Invite popup inside the upcoming page; its close icon and its share button both just hide it
	 * in onClick.
	 */
	private RelativeLayout canvassPopup;
	
	private ImageView canvassClose;
	
	private Button shareCanvassButton;
	
	
	/*
	 * 	已发送的特卖的数据加载
	 */
	List beforeList;
	
	BeforeAdapter beforeAdapter;
	
	View beforeLoading;
	
	ListView beforeListView;
	
	
	/*
	 * 	今日特卖的当前时间信息
	 */
	TextView todayDay;
	
	TextView todayWeekday;
	
	TextView todayItemCount;
	
	
	/*
	 * 	已点赞的商品ID
	 */
	List likedIds;
	
	/**
	 * The app's private "config" preferences, whose checktime entry is compared with today's date
	 * in onActivityCreated.
	 */
	private SharedPreferences preferences;
	
	FinalBitmap bitmapLoader;
	
	/**
	 * Footer of the past list. footerLoading and footerLoadingFinish are children of it, and
	 * initBeforePage starts it with loading shown and finish hidden.
	 */
	private View footerView;
	
	View footerLoading;
	
	View footerLoadingFinish;
	
	/**
	 * Data access object created with the host activity in onActivityCreated.
	 */
	FavoriteDao sellingHelper;
	
	/**
	 * One like state per upcoming row, indexed by list position: 0 shows the outline icon and 1
	 * the filled icon. Its length must be at least the size of tomorrowList, or
	 * TomorrowAdapter.getView throws on the higher rows.
	 */
	int[] likeStates;
	
	long exitInterval = 2000;
	
	long lastExitTime = 0;
	
	/**
	 * Scroll-pause flags carried across recreation by onSaveInstanceState; they default to off for
	 * scrolling and on for flinging, and the restore uses the same defaults.
	 */
	protected boolean pauseOnScroll = false;
	
	protected boolean pauseOnFling = true;
	
	@Override
	public void onClick(View v) {
		// Button extends TextView, so the tabs and the share button log a tag_click event with
		// their visible text, while the close icon, an ImageView, logs nothing.
		if (v instanceof TextView) {
			HashMap map = new HashMap();
			map.put("click", ((TextView)v).getText().toString());
			Analytics.onEvent(activity.getBaseContext(), "tag_click", map);
		}

		// Tab ids select the matching pager page; both popup controls only hide the popup.
		switch (v.getId()) {
		case R.id.tv_today_selling:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_tomorrow_notice:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_before_selling:
			viewPager.setCurrentItem(2);
			break;
		case R.id.iv_canvass_close:
			canvassPopup.setVisibility(View.GONE);
			break;
		case R.id.bt_share_canvass:
			canvassPopup.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Only inflates without attaching; lookups happen later in onActivityCreated through getView,
	 * once the host activity is available.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_specialselling, container, false);
	}
	
	/**
	 * findViews must come first because setupIndicator uses tabIndicator and setupPages uses
	 * viewPager; setupPages fills the tab-independent lists before the tabs get listeners. The
	 * image loader is configured with five loading threads and one placeholder for both loading
	 * and failure.
	 */
	private void init() {
		// 初始化ImageLoader
        bitmapLoader = FinalBitmap.create(activity);
        bitmapLoader.configBitmapLoadThreadSize(5).configLoadingImage(R.drawable.empty_photo).configLoadfailImage(R.drawable.empty_photo);

		findViews();

		setupIndicator();

		setupPages();

		bindTabListeners();
	}
	
	
	/**
	 * 绑定标签的监听器
	 */
	private void bindTabListeners() {
		todayTab.setOnClickListener(this);
		tomorrowTab.setOnClickListener(this);
		beforeTab.setOnClickListener(this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Everything that needs the host activity or the root view is set up here rather than in
		// onCreateView, since both getActivity and getView return them at this point.
		activity = (HomeActivity)getActivity();
		
		preferences = activity.getApplicationContext().getSharedPreferences("config", android.content.Context.MODE_PRIVATE);
		
		sellingHelper = new FavoriteDao(activity);
		app = (MyApplication) activity.getApplication();

		rootView = getView();
		
		Date day = new Date();
		// java.sql.Date.toString gives the yyyy-mm-dd form, which is the text compared with the
		// stored checktime value.
		java.sql.Date nowDate = new java.sql.Date(day.getTime());
		titleView = (TitleView) rootView.findViewById(R.id.title);
        titleView.setButtonListener("分享", new SpecialSellingShareClickListener(this));
        titleView.setButtonListener("资讯", new SpecialSellingMessageClickListener(this));
        // With a retry count of exactly 1, the plain btn_more icon appears only when checktime
        // holds today's date; any other stored value, or the fixed default when the key is
        // missing, gives btn_more_1. Any other retry count shows btn_more.
        if (app.getRetryCount() == 1) {
			if (preferences.getString("checktime", "2013-11-20").equals(nowDate.toString())) {
				titleView.setButtonImage("资讯", R.drawable.btn_more);
			} else {
				titleView.setButtonImage("资讯", R.drawable.btn_more_1);
			}
		} else {
			titleView.setButtonImage("资讯", R.drawable.btn_more);
		}
        
        titleView.setTitle(R.drawable.chaobaida);
        
        // Restores the flags written by onSaveInstanceState; on a fresh start the field defaults
        // stay.
        if (savedInstanceState != null) {
            pauseOnScroll = savedInstanceState.getBoolean("STATE_PAUSE_ON_SCROLL", false);
            pauseOnFling = savedInstanceState.getBoolean("STATE_PAUSE_ON_FLING", true);
        }
		
		init();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request code 0 resets the news icon to the plain image whatever the result
		// code is.
		if (requestCode == 0) {
			titleView.setButtonImage("资讯", R.drawable.btn_more);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		Logger.log(SpecialSellingFragment.class, "onResume");
		
		// Needs a logged-in user with a non-null id; when that holds, a new CltsLoadThread is
		// started on every resume.
		if (app.getCurrentUser() != null && app.getCurrentUser().getId() != null) {
			new CltsLoadThread(this).start();
		}
		
		// The upcoming adapter may not exist yet; when it does, its rows are rebuilt so they read
		// likedIds again.
		if (tomorrowAdapter != null) {
			tomorrowAdapter.notifyDataSetChanged();
		}
		
		// Pairs with onPageEnd in onPause under the same page name.
		Analytics.onPageStart("特卖");
		super.onResume();
	}
	
	@Override
	public void onPause() {
		Logger.log(SpecialSellingFragment.class, "onPause");
		
		Analytics.onPageEnd("特卖");
		
		super.onPause();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the two scroll-pause flags are stored.
		outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
        outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
	}

	/**
	 * Centres the indicator under the first tab. tabOffset is one tab width minus the indicator
	 * width, and half of it is the margin that centres it: a 720 px screen and a 40 px indicator
	 * give 240 - 40 = 200, so the indicator slides to x = 100 and spans 100 to 140 around the tab
	 * centre 120. setFillAfter keeps it there after the 300 ms animation.
	 */
	private void setupIndicator() {
		// The drawable is decoded only to read its pixel width.
		indicatorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.jianjiao).getWidth();
		
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		tabOffset = screenWidth / 3 - indicatorWidth;
		TranslateAnimation animation = new TranslateAnimation(0, tabOffset / 2, 0, 0);
		animation.setFillAfter(true) ;
		animation.setDuration(300) ;
		tabIndicator.startAnimation(animation);
	}

	/**
	 * Pages are inflated in the order today, past, upcoming but added as today, upcoming, past, so
	 * index 1 is upcoming and 2 is past, as onClick expects. pageViews is filled before the pager
	 * adapter is attached.
	 */
	private void setupPages() {

		// 初始化视图信息
		LayoutInflater inflater = LayoutInflater.from(activity);
		
		
		// 加载对应视图
		View largePageOne = inflater.inflate(R.layout.activity_special_selling, null);
		View largePageThree = inflater.inflate(
				R.layout.activity_special_selling_before, null);
		View largePageTwo = inflater
				.inflate(R.layout.activity_special_selling_tomorrow, null);
		
		pageViews = new ArrayList();
		pageViews.add(largePageOne);
		pageViews.add(largePageTwo);
		pageViews.add(largePageThree);
		
		viewPager.setAdapter(new SpecialSellingPagerAdapter(this));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		
		initTodayPage(largePageOne);
		initTomorrowPage(largePageTwo);
		initBeforePage(largePageThree);
	}
	
	/**
	 * Both dialog buttons hand the fragment to their listeners.
	 */
	protected void showLoginDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("提示");
		dialog.setMessage("点赞需要先登录的喔,请先登录吧...");
		dialog.setPositiveButton("登录", new LoginDialogOkListener(this));
		dialog.setNegativeButton("取消", new DialogCancelListener(this));
		dialog.show();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	/**
	 * The footer is added here, before any adapter is set on this list, which ListView on older
	 * platform versions requires. A LoadMoreScrollListener built on the fragment is attached last.
	 */
	private void initBeforePage(View parent) {
		beforeListView = (ListView) parent.findViewById(R.id.lv_before_specialselling_list);
		beforeLoading = parent.findViewById(R.id.ll_before_specialselling_loading);
		
		beforeListView.setDividerHeight(0);
		beforeListView.setCacheColorHint(0);
		beforeListView.setOnItemClickListener(new ListItemClickListener(this));
		
		footerView = LayoutInflater.from(activity).inflate(R.layout.layout_listview_footer, null);
		footerLoading = footerView.findViewById(R.id.ll_footer_loading);
		footerLoadingFinish = footerView.findViewById(R.id.ll_footer_loading_finish);
		
		footerLoadingFinish.setVisibility(View.GONE);
		footerLoading.setVisibility(View.VISIBLE);
		beforeListView.addFooterView(footerView);
		
		beforeListView.setOnScrollListener(new LoadMoreScrollListener(this));
	}
	
	
	/**
	 * Besides the list and header views, this wires the invite popup in this page's layout to the
	 * fragment's onClick.
	 */
	private void initTomorrowPage(View parent) {
		tomorrowListView = (ListView) parent.findViewById(R.id.lv_specialselling_tomorrow_list);
		tomorrowLoading = parent.findViewById(R.id.ll_specialselling_tomorrow_loading);
		tomorrowDay = (TextView) parent.findViewById(R.id.tv_tomorrow_day);
		tomorrowWeekday = (TextView) parent.findViewById(R.id.tv_tomorrow_weekday);
		tomorrowItemCount = (TextView) parent.findViewById(R.id.tv_tomorrow_item_count);
		
		canvassPopup = (RelativeLayout) parent.findViewById(R.id.rl_canvass_pop);
		canvassClose = (ImageView) parent.findViewById(R.id.iv_canvass_close);
		shareCanvassButton = (Button) parent.findViewById(R.id.bt_share_canvass);
		canvassClose.setOnClickListener(this);
		shareCanvassButton.setOnClickListener(this);
		
		tomorrowListView.setDividerHeight(0);
		tomorrowListView.setCacheColorHint(0);
		tomorrowListView.setOnItemClickListener(new TomorrowItemClickListener(this));
	}

	/**
	 * Unlike the other two pages, this one starts its fetch right away; the thread runs while the
	 * header text views below are still being looked up.
	 */
	private void initTodayPage(View parent) {
		todayListView = (ListView) parent.findViewById(R.id.lv_specialselling_list);
		todayLoading = parent.findViewById(R.id.ll_specialselling_loading);
		
		todayListView.setFooterDividersEnabled(true);
		
		loadTodayList();
		
		todayDay = (TextView) parent.findViewById(R.id.tv_current_day);
		todayWeekday = (TextView) parent.findViewById(R.id.tv_current_weekday);
		todayItemCount = (TextView) parent.findViewById(R.id.tv_item_count);

		todayListView.setDividerHeight(0);
		todayListView.requestFocus();
		todayListView.setCacheColorHint(0);
		todayListView.setOnItemClickListener(new TodayItemClickListener(this));
		
		
	}
	
	/**
	 * The only guard is the null check, so once beforeList is set no further fetch starts from
	 * here.
	 */
	final void loadBeforeList() {
		if (beforeList == null) {
			beforeLoading.setVisibility(View.VISIBLE);
			new RangeFetchThread(this).start();
		}
	}

	/**
	 * Shows the loading view and starts a TodayFetchThread only while todayList is still null.
	 */
	public void loadTodayList() {
		if (todayList == null) {
			todayLoading.setVisibility(View.VISIBLE);
			new TodayFetchThread(this).start();
		}
	}

	/**
	 * Same null-guarded pattern for the upcoming list with a TomorrowFetchThread.
	 */
	final void loadTomorrowList() {
		if (tomorrowList == null) {
			tomorrowLoading.setVisibility(View.VISIBLE);
			new TomorrowFetchThread(this).start();
		}
	}

	/**
	 * find All views
	 */
	private void findViews() {
		viewPager = (ViewPager) rootView.findViewById(R.id.specialselling_viewpager);

		todayTab = (TextView) rootView.findViewById(R.id.tv_today_selling);
		tomorrowTab = (TextView) rootView.findViewById(R.id.tv_tomorrow_notice);
		beforeTab = (TextView) rootView.findViewById(R.id.tv_before_selling);
		tabIndicator = (ImageView) rootView.findViewById(R.id.iv_jianjiao);

		
		// A limit of three exceeds the two other pages a three-page pager can hold, so no page
		// view is torn down while swiping and each list keeps its state.
		viewPager.setOffscreenPageLimit(3);
	}
	
	
	/**
	 * Row views for one upcoming item, stored in the row's tag so the lookups run only when a row
	 * is inflated.
	 */
	static class TomorrowItemHolder {
		ImageView picImage;
		
		ImageView likeIcon;
		
		ImageView likedIcon;
		
		TextView rankText;
		
		TextView titleText;
		
		TextView likeCountText;
		
		TextView oneText;
		
		TextView itemPriceText;
		
		TextView marketPriceText;
		
		LinearLayout likeContainer;

		RelativeLayout likeAnimLayout;
	}
	
	
	/**
	 * Row views for one past item, cached in the row tag in the same way.
	 */
	static class BeforeItemHolder {
		ImageView image;

		TextView title;

		TextView itemPrice;

		TextView marketPrice;

		TextView buyCount;
		
		TextView posCount;
	}
	
	/**
	 * Row views for one of today's items, cached in the row tag in the same way.
	 */
	static class TodayItemHolder {
		ImageView image;

		TextView title;

		TextView itemPrice;

		TextView marketPrice;

		TextView buyCount;
		
		TextView posCount;
		
		ImageView buyButton;
	}
	
	/*
	 * 	今日特卖的数据适配器
	 */
	class TodayAdapter extends BaseAdapter {

		ImageLoadingListener imageListener = new FadeInImageListener();
		
		/**
		 * Reads todayList directly, so the list must be set before this adapter is attached or
		 * notified.
		 */
		@Override
		public int getCount() {
			return todayList.size();
		}

		@Override
		public Object getItem(int position) {
			return todayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled convertView brings its TodayItemHolder; every field is rewritten on each call
		 * so no text from the row's previous item remains.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final FlashSale flashSale = todayList.get(position);
			
			final TodayItemHolder viewHolder;
			
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.item_special_selling, null);
				
				viewHolder = new TodayItemHolder();
				viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_item_pic);
				viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
				viewHolder.itemPrice = (TextView) convertView.findViewById(R.id.tv_item_iprice);
				viewHolder.marketPrice = (TextView) convertView.findViewById(R.id.tv_item_mprice);
				viewHolder.buyCount = (TextView) convertView.findViewById(R.id.tv_item_buycount);
				viewHolder.posCount = (TextView) convertView.findViewById(R.id.tv_pos_count);
				viewHolder.buyButton = (ImageView) convertView.findViewById(R.id.iv_item_buy);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (TodayItemHolder) convertView.getTag();
			}
			
			List imgList = flashSale.getImageUrls();
			String imageUrl = null;
			// An item without images passes a null URL to the loader.
			if (imgList.size() >= 1) {
				imageUrl = (String) imgList.get(0);
			}
				
			bitmapLoader.display(viewHolder.image, imageUrl);

			viewHolder.buyCount.setText(Html.fromHtml("<font color='#ff5784'>" + flashSale.getBuyCount() + "</font>人已购买"));
			// Rank text is the 1-based position, e.g. row 0 shows 1.
			viewHolder.posCount.setText(new StringBuilder(position + 1 + "").toString());
			viewHolder.title.setText(flashSale.getTitle());
			viewHolder.itemPrice.setText("￥" + flashSale.getPrice());
			// setFlags replaces the paint's flags with strike-through alone, marking the market
			// price as struck out.
			viewHolder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.marketPrice.setText("￥" + flashSale.getMarketPrice());
			
			return convertView;
		}
		
	}

	/*
	 *	预告页面的数据适配器 
	 */
	class TomorrowAdapter extends BaseAdapter {
		/**
		 * Explicit reference to the enclosing fragment.
		 */
		final SpecialSellingFragment fragment = SpecialSellingFragment.this;
		ImageLoadingListener imageListener = new FadeInImageListener();
		
		@Override
		public int getCount() {
			return tomorrowList.size();
		}

		@Override
		public Object getItem(int position) {
			return tomorrowList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final FlashSale flashSale = tomorrowList.get(position);
			
			TomorrowItemHolder holder; 
			if (convertView != null) {
				holder = (TomorrowItemHolder) convertView.getTag();
			} else {
				convertView = View.inflate(activity, R.layout.item_special_selling_tomorrow, null);
				
				holder = new TomorrowItemHolder();
				
				holder.picImage = (ImageView) convertView.findViewById(R.id.iv_tomorrow_item_pic);
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_tomorrow_item_title);
				holder.itemPriceText = (TextView) convertView.findViewById(R.id.tv_tomorrow_item_iprice);
				holder.marketPriceText = (TextView) convertView.findViewById(R.id.tv_tomorrow_item_mprice);
				holder.rankText = (TextView) convertView.findViewById(R.id.tv_tomorrow_pos_count);
				holder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_specialsell_like);
				holder.likedIcon = (ImageView) convertView.findViewById(R.id.iv_specialsell_like_sel);
				holder.likeAnimLayout = (RelativeLayout) convertView.findViewById(R.id.rl_xin_dianzan);
				holder.oneText = (TextView) convertView.findViewById(R.id.tv_one);
				holder.likeCountText = (TextView) convertView.findViewById(R.id.tv_specialsell_like_count);
				holder.likeContainer = (LinearLayout) convertView.findViewById(R.id.ll_specialsell_like);
				
				convertView.setTag(holder);
			}
			
			List imgList = flashSale.getImageUrls();
			String imageUrl = null;
			if (imgList.size() >= 1) {
				imageUrl = (String) imgList.get(0);
			}
			bitmapLoader.display(holder.picImage, imageUrl);
			// The first three rows get a Top label at 9 sp and later rows a plain number at 14 sp;
			// e.g. position 2 shows Top3 and position 3 shows 4.
			if (position < 3) {
				holder.rankText.setText("Top" + (position + 1));
				holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			} else {
				holder.rankText.setText(position + 1 + "");
				holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
			holder.likeCountText.setText(flashSale.getLikeCount() + "");
			holder.titleText.setText(flashSale.getTitle());
			holder.itemPriceText.setText("￥" + flashSale.getPrice());
			holder.marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.marketPriceText.setText("￥" + flashSale.getMarketPrice());
			
			// When liked ids are known, the state for this position is recomputed from them; when
			// likedIds is null, the value already in likeStates is used as it stands.
			if (likedIds != null) {
				if (likedIds.contains(tomorrowList.get(position).getId())) {
					likeStates[position] = 1;
				} else {
					likeStates[position] = 0;
				}
			}
			
			// The two icons are toggled rather than swapped in one view, which lets the flip
			// animation move from one to the other.
			if (likeStates[position] == 0) {
				holder.likeIcon.setVisibility(View.VISIBLE);
				holder.likedIcon.setVisibility(View.GONE);
			} else if (likeStates[position] == 1) {
				holder.likeIcon.setVisibility(View.GONE);
				holder.likedIcon.setVisibility(View.VISIBLE);
			}
			// A new listener on every bind carries this position, holder and item, so a recycled
			// row acts on the item it now shows.
			holder.likeContainer.setOnClickListener(new LikeClickListener(this, position, holder, flashSale));
			
			return convertView;
		}
	}
	
	/*
	 * 	已发送的特卖页面的数据适配器
	 */
	class BeforeAdapter extends BaseAdapter {
		ImageLoadingListener imageListener = new FadeInImageListener();

		@Override
		public int getCount() {
			return beforeList.size();
		}

		@Override
		public Object getItem(int position) {
			return beforeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// beforeList is untyped, so each element is cast to FlashSale; an element of any other
			// type fails here.
			FlashSale flashSale = (FlashSale) beforeList.get(position);
			
			final BeforeItemHolder beforeViewHolder;

			if (convertView != null) {
				beforeViewHolder = (BeforeItemHolder) convertView.getTag();
			} else {
				convertView = View.inflate(activity, R.layout.item_special_selling_before, null);
				beforeViewHolder = new BeforeItemHolder();
				beforeViewHolder.image = (ImageView) convertView.findViewById(R.id.iv_before_item_pic);
				beforeViewHolder.title = (TextView) convertView.findViewById(R.id.tv_before_item_title);
				beforeViewHolder.itemPrice = (TextView) convertView.findViewById(R.id.tv_before_item_iprice);
				beforeViewHolder.marketPrice = (TextView) convertView.findViewById(R.id.tv_before_item_mprice);
				beforeViewHolder.buyCount = (TextView) convertView.findViewById(R.id.tv_before_item_buycount);
				beforeViewHolder.posCount = (TextView) convertView.findViewById(R.id.tv_before_pos_count);
				convertView.setTag(beforeViewHolder);
			}
			
			List imgList = flashSale.getImageUrls();
			String imageUrl = null;
			if (imgList.size() >= 1) {
				imageUrl = (String) imgList.get(0);
			}
			
			bitmapLoader.display(beforeViewHolder.image, imageUrl);
			
			beforeViewHolder.posCount.setText(new StringBuilder(position + 1 + "").toString());
			beforeViewHolder.title.setText(flashSale.getTitle());
			beforeViewHolder.itemPrice.setText("￥" + flashSale.getPrice());
			beforeViewHolder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			beforeViewHolder.marketPrice.setText("￥" + flashSale.getMarketPrice());
			beforeViewHolder.buyCount.setText(Html.fromHtml("<font color='#ff5784'>" + flashSale.getBuyCount() + "</font>人已购买"));
			
			return convertView;
		}
	}
	
	
	/**
	 * 点赞的动画
	 * 	思路：翻转一个层面向另一个层
	 */
	class AnimationEndListener implements Animation.AnimationListener {
		private RelativeLayout container;
		
		private ImageView fromView;
		
		private ImageView toView;

		/**
		 * Keeps the container to rotate and the two icons whose visibility is swapped when the
		 * first animation ends.
		 */
		public AnimationEndListener(RelativeLayout container,
				ImageView fromView, ImageView toView) {
			super();
			this.container = container;
			this.fromView = fromView;
			this.toView = toView;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}

		/**
		 * Hides fromView and shows toView, then starts a FlipAnimation with angles 270 and 360
		 * about the container's centre, running 500 ms with an accelerating interpolator and
		 * fillAfter so the end state stays.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
			// The centre is measured when the animation ends, so it uses the container's laid-out
			// size.
			final float centerX = container.getWidth() / 2.0f;
		    final float centerY = container.getHeight() / 2.0f;
		    
			fromView.setVisibility(View.GONE);
			toView.setVisibility(View.VISIBLE);
			FlipAnimation rotation = new FlipAnimation(270, 360, centerX, centerY, 310.0f, false);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			container.startAnimation(rotation);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}
	
	/**
	 * Fades an image in only the first time its URI finishes loading. The record of seen URIs is
	 * static, so every adapter's listener shares it and it lasts until onDestroy clears it.
	 */
	private static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * Wrapped for synchronized access; each contains call scans the whole list, and the check
		 * and the add in onLoadingComplete are two separate calls.
		 */
		static final List loadedUrls = Collections.synchronizedList(new LinkedList());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap records nothing, so a later successful load of the same URI still
			// fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}
	}
	
	 /**
	  * Sends the user id and item id to the addCltsItem endpoint on its own thread and hands
	  * whatever HttpUtil.get returns to messageHandler as a message with what 1.
	  */
	 class AddCollectItemThread extends Thread {
		private String userId;
		
		private String itemId;
		
		public AddCollectItemThread(String userId, String itemId) {
			this.userId = userId;
			this.itemId = itemId;
		}
		
		@Override
		public void run() {
			String addCollectItemResult = HttpUtil.get(
					UrlBuilder.build("/mobileapp/addCltsItem?_id=" + userId + "&&iid=" + itemId));
			
			// Message.obtain takes a message from the shared pool instead of allocating one.
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = addCollectItemResult;
			messageHandler.sendMessage(msg);
		}
	}

	 
	/**
	 * Emptying the shared URL record makes images fade in again when the screen is built anew.
	 */
	@Override 
	public void onDestroy() { 
		// 清除已加载图片的记录
		FadeInImageListener.loadedUrls.clear();
	    super.onDestroy();
	} 

}
