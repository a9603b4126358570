/*
 * Shows the signed-in user's liked items in a list and lets them remove one. onCreate builds image
 * options shared by all rows, binds views and, only when the current user and its id are non-null,
 * shows the loading view and starts CollectionLoadThread. CollectionAdapter reads the collections
 * field for every row. Each row's like area opens showDeleteDialog, which hands the position and
 * row view to CollectionDeleteListener. DeleteCollectionThread posts the server's delete reply to
 * CollectionHandler as a what=0 message, and playDeleteAnimation attaches
 * RemoveItemAnimationListener to the row. FadeInImageListener keeps a static list of URLs already
 * faded in, which onDestroy clears.
 */
package com.galbenex.chaobaida.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.db.dao.FavoriteDao;
import com.galbenex.chaobaida.model.FlashSale;
import com.galbenex.chaobaida.net.HttpUtil;
import com.galbenex.chaobaida.util.UrlBuilder;
import com.galbenex.chaobaidaone.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CollectionActivity extends Activity {
	private RelativeLayout backLayout;
	LinearLayout tipsLayout;
	LinearLayout loadingLayout;
	ListView listView;
	/**
	 * Backing list for CollectionAdapter: getCount, getItem and getView read it directly, so it
	 * must be non-null before the adapter is attached to the list.
	 */
	List<FlashSale> collections;
	CollectionAdapter adapter;
	DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	FavoriteDao dataManager;
	TextView itemCountText;
	MyApplication app;
	int selectedPosition;
	private Handler handler = new CollectionHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		// 关闭自动统计。
		Analytics.setDebugMode(false);
		app = (MyApplication) getApplication();
		// One options object serves every row. empty_photo shows while loading, for a null URL and
		// on failure. Images are cached in memory and on disc. RGB_565 uses 2 bytes per pixel
		// instead of the 4 of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo)
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(20)).build();
		dataManager = new FavoriteDao(this);

		backLayout = (RelativeLayout) findViewById(R.id.rl_collect_back);
		tipsLayout = (LinearLayout) findViewById(R.id.ll_collect_tips);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_collection_loading);
		listView = (ListView) findViewById(R.id.lv_collection);
		itemCountText = (TextView) findViewById(R.id.tv_collect_item_count);
		setListeners();
		loadCollections();
		// Divider height 0 removes the gaps between rows.
		listView.setDividerHeight(0);
		// 取消listview拖动时的黑色背景
		listView.setCacheColorHint(0);

		listView.setOnItemClickListener(new CollectionItemClickListener(this));
	}

	public void setListeners() {
		backLayout.setOnClickListener(new CollectionBackListener(this));
	}

	private void loadCollections() {
		// With no user, or a user without an id, nothing is loaded and the loading view keeps
		// whatever visibility the layout gives it.
		if (app.getCurrentUser() != null
				&& app.getCurrentUser().getId() != null) {
			loadingLayout.setVisibility(View.VISIBLE);
			new CollectionLoadThread(this).start();
		} 
	}

	class CollectionAdapter extends BaseAdapter {
		final CollectionActivity outer = CollectionActivity.this;
		/**
		 * One listener per adapter, shared by all rows. Its memory of faded URLs is the static
		 * animatedUrls list, not per-adapter state.
		 */
		ImageLoadingListener imageListener = new FadeInImageListener();

		@Override
		public int getCount() {
			return collections.size();
		}

		@Override
		public Object getItem(int position) {
			return collections.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, so ids shift whenever an earlier item is removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			FlashSale collection = collections.get(position);
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag, which skips the findViewById
			// calls. A new row inflates item_collection and stores a fresh holder.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(CollectionActivity.this,
						R.layout.item_collection, null);
				holder = new ViewHolder();
				holder.picView = (ImageView) convertView
						.findViewById(R.id.iv_collection_item_pic);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.tv_collection_item_title);
				holder.itemPriceText = (TextView) convertView
						.findViewById(R.id.tv_collection_item_iprice);
				holder.marketPriceText = (TextView) convertView
						.findViewById(R.id.tv_collection_item_mprice);
				holder.posCountText = (TextView) convertView
						.findViewById(R.id.tv_collection_pos_count);
				holder.likeLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_collection_like);
				convertView.setTag(holder);
			}
			List<String> imageUrls = collection.getImageUrls();
			String imageUrl = null;
			// Only the first image is shown. With an empty list imageUrl stays null and the loader
			// shows empty_photo through showImageForEmptyUri.
			if (imageUrls.size() >= 1)
				imageUrl = imageUrls.get(0);

			imageLoader.displayImage(imageUrl, holder.picView, displayOptions,
					imageListener);
			// The position is 0-based, so the first row shows 1.
			holder.posCountText.setText("" + (position + 1));
			holder.titleText.setText(collection.getTitle());
			holder.itemPriceText.setText("￥" + collection.getPrice());
			// The strike-through is applied on every bind, because recycled views also come
			// through this path.
			holder.marketPriceText.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			holder.marketPriceText.setText("￥" + collection.getMarketPrice());
			// A new listener is made on each bind so it carries this row's current position and
			// view, not those from when the view was first inflated.
			holder.likeLayout.setOnClickListener(new 
					ItemClickListener(CollectionAdapter.this,position,convertView));
			return convertView;
		}
	}
	
	/**
	 * "Yes" goes to CollectionDeleteListener with the position and row view; "No" goes to
	 * CancelDialogListener.
	 */
	protected void showDeleteDialog(int position,View currentView) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("提示");
		alertDialog.setMessage("是否要移除喜欢的宝贝？");
		alertDialog.setPositiveButton("是",new CollectionDeleteListener(this,position,currentView));
		alertDialog.setNegativeButton("否", new CancelDialogListener(this));
		alertDialog.show();
	}
		
	/**
	 * The row animates out with item_del_out. RemoveItemAnimationListener gets the position so its
	 * callbacks know which item the row held.
	 */
	protected void playDeleteAnimation(View currentView,int position) {
		Animation animation = AnimationUtils.loadAnimation(currentView.getContext(),
				R.anim.item_del_out);
		animation.setAnimationListener(new RemoveItemAnimationListener(this,position));
		currentView.startAnimation(animation);
	}
	
	@Override
	protected void onResume() {
		Analytics.onPageStart("我喜欢的");
		Analytics.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Analytics.onPageEnd("我喜欢的");
		Analytics.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// animatedUrls is static, so without this it would outlive the activity and a reopened
		// screen would show already-seen URLs with no fade.
		FadeInImageListener.animatedUrls.clear();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed: it finishes with the left-slide transition and returns false
		// without calling super.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			this.finish();
			overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_left_out);
			return flag;
		}
		flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	private static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * Shared by every listener instance and reached through a synchronized wrapper. contains
		 * is a linear scan, so its cost grows with the number of distinct URLs shown.
		 */
		static final List<String> animatedUrls = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
			// A failed load yields no bitmap and no animation. Otherwise the 500 ms fade runs only
			// the first time a URL completes, so scrolling back to a row shows the image without
			// fading.
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !animatedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					animatedUrls.add(imageUri);
				}
			}
		}
	}

	class DeleteCollectionThread extends Thread {
		private String collectionId;
		private String goodsId;

		public DeleteCollectionThread(String collectionId, String goodsId) {
			this.collectionId = collectionId;
			this.goodsId = goodsId;
		}

		@Override
		public void run() {
			// The collection id and goods id go into the query string as _id and iid, without
			// encoding.
			String url = UrlBuilder.build("/mobileapp/delCltsItem?_id="
					+ collectionId + "&&iid=" + goodsId);
			String jsonData = HttpUtil.get(url);
			// The reply string goes to the same handler field with what=0.
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = jsonData;
			handler.sendMessage(msg);
			
		}
	}

	/**
	 * Keeps one row's views so getView binds by field instead of searching the view tree on each
	 * call.
	 */
	static class ViewHolder {
		ImageView picView;
		TextView titleText;
		TextView itemPriceText;
		TextView marketPriceText;
		TextView posCountText;
		LinearLayout likeLayout;
	}
}
