/*
 * Another form of the same five-tab deal browser. Here each ViewPager page holds a FallsScrollView
 * waterfall of two hand-built vertical LinearLayout columns instead of a list adapter.
 * onActivityCreated wires the title bar, then init builds the image loader, the tabs, the arrow
 * animation, the pages and finally the waterfalls. A tab's data is requested in batches of 20.
 * onBottom, which the fragment receives as the FallsScrollListener of every page, either places
 * the next ten fetched items with fillColumns or requests the next batch. Parallel five-slot
 * arrays hold per-tab views, counters and flags, all indexed by currentPage.
 */
package com.galbenex.chaobaida.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.model.Deal;
import com.galbenex.chaobaida.util.DensityUtil;
import com.galbenex.chaobaida.widget.FallsScrollView;
import com.galbenex.chaobaida.widget.TitleView;
import com.galbenex.chaobaidaone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

/**     
 * 类名： ElevenFragment
 */
public class ElevenFragment extends Fragment implements OnClickListener,FallsScrollView.FallsScrollListener{

    private View rootView;
    HomeActivity activity;
    private ViewPager pager = null;
    
    /**
     * Index of the shown tab, 0 to 4, used by every method that touches the per-tab arrays.
     */
    int currentPage = 0;
    /**
     * Number of items fillColumns places per call; the request batch size is a separate 20 written
     * into the URLs.
     */
    int pageSize = 10;
    
    private int columnCount = 2;
    
    int[] tabIds = new int[]{R.id.tv_xiazhuang,R.id.tv_shangyi,R.id.tv_bisha,
            R.id.tv_xiebao,R.id.tv_jingxuan};
    TextView[] tabViews;
    private TitleView titleView;

    ImageView arrowImage;
    int arrowWidth;
    int screenWidth;
    int indicatorOffset;
    
    FinalBitmap imageLoader;
    private int itemWidth;
    
    ArrayList<View> pageViews;
    FallsScrollView[] waterfalls;
    private Button[] goTopButtons;
    LinearLayout[] loadingLayouts;
    LinearLayout[] secondaryLoadingLayouts;
    TextView[] loadMoreTips;
    ImageView[] bannerImages = new ImageView[5];
    
    /**
     * Per tab, the column layouts in left-to-right order; fillColumns adds item views to them.
     */
    private ArrayList[] columns = new ArrayList[5];
    private LinearLayout[] containers;

    
    /**
     * Fetched Deal items per tab; loadInitialData requests only while a slot is still null.
     */
    List<Deal>[] dataLists = new ArrayList[5];
    /**
     * Per tab, how many slices of pageSize items fillColumns has placed; onBottom compares this
     * with the list size to choose between placing and fetching.
     */
    int[] pageIndexes = new int[5];
    /**
     * loadingFlags marks a load-more request in flight for a tab, and endFlags marks a tab with
     * nothing more to fetch; onBottom requests only when both are false.
     */
    boolean[] loadingFlags = new boolean[5];
    boolean[] endFlags = new boolean[5];
    /**
     * One feed per tab in tab order; the request methods append limit and skip to the query
     * string.
     */
    String[] urls = { 
            "http://www.shop.example/qz/shb/double_11_2014?uTags=activity_2014-11-11_3&order=-score", 
            "http://www.shop.example/qz/shb/double_11_2014?uTags=activity_2014-11-11_1&order=-score",
            "http://www.shop.example/qz/activity/double11_2014?order=-score", 
            "http://www.shop.example/qz/shb/double_11_2014?uTags=activity_2014-11-11_2&order=-score",
            "http://www.shop.example/qz/shb/double_11_2014?uTags=activity_2014-11-11_4&order=-score"
    };
    boolean loadEnabled = true;

	@Override
	public void onClick(View v) {
		// Only the tab labels use this listener; their tag is the page index, and the tap is
		// logged with the label text before the page switches.
		if (v instanceof TextView) {
			//统计点击
			Map<String, String> map = new HashMap<String, String>();
			map.put("click", ((TextView)v).getText().toString());
			Analytics.onEvent(activity.getBaseContext(), "tag_click", map);
			
			pager.setCurrentItem((Integer) v.getTag());
		}
	}
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        return inflater.inflate(R.layout.fragment_eleven, container, false);
	    }



		private void init() {
	        
	        // Configured before anything is built, since createItemView calls display on it for
	        // every item.
	        imageLoader = FinalBitmap.create(activity); 
	        imageLoader.configBitmapLoadThreadSize(5).configLoadingImage(R.drawable.empty_photo)
	                .configLoadfailImage(R.drawable.empty_photo);
	        // initTabs must run first: it finds the pager and the arrow image that the next two
	        // steps use.
	        initTabs();
	        initArrowAnimation();
	        initPages();
	    }

	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        activity = (HomeActivity) getActivity();

	        rootView = getView();
	        
	        // The title bar is wired before init, and onActivityResult later uses this same
	        // titleView.
	        titleView = (TitleView) rootView.findViewById(R.id.title);
	        titleView.setButtonListener("分享", new ElevenShareClickListener(this));
	        titleView.setButtonListener("资讯", new ElevenMessageClickListener(this));
	        titleView.setTitle(R.drawable.chaobaida);
	        init();

	    }

	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        switch (requestCode) {
	            case 0:
	                // Request code 0 restores the message button image; other codes go to the
	                // superclass unchanged.
	                titleView.setButtonImage("资讯", R.drawable.btn_more);
	                break;

	            default:
	                break;
	        }
	        super.onActivityResult(requestCode, resultCode, data);
	    }

	    @Override
	    public void onResume() {
	        super.onResume();
	        // Reported under the same page name as onPause, so each start pairs with an end.
	        Analytics.onPageStart("逛街");
	    }

	    @Override
	    public void onPause() {
	        super.onPause();
	        Analytics.onPageEnd("逛街");
	    }

	    /**
	     * 计算箭头图片应该偏移的位置
	     */
	    private void initArrowAnimation() {
	        arrowWidth = BitmapFactory.decodeResource(getResources(), R.drawable.jianjiao)
	                .getWidth();
	        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
	        // With a 1080-pixel screen and a 40-pixel arrow, indicatorOffset is 216 - 40 = 176,
	        // and the arrow moves 88 pixels to span 88 to 128, centered on 108, the middle of the
	        // first tab slot.
	        indicatorOffset = screenWidth / 5 - arrowWidth;
	        // Column width, used both for the column layouts and as the base picture height.
	        itemWidth = screenWidth / columnCount;
	        Animation animation = new TranslateAnimation(
	                0,
	                indicatorOffset / 2,
	                0, 0);
	        animation.setFillAfter(true);// True:图片停在动画结束位置
	        animation.setDuration(300);
	        arrowImage.startAnimation(animation);
	    }

	    private void initTabs() {
	        pager = (ViewPager) rootView.findViewById(R.id.shopping_viewpager);

	        tabViews = new TextView[5];
	        for (int i = 0; i < 5; i++) {
	            tabViews[i] = (TextView) rootView.findViewById(tabIds[i]);
	            tabViews[i].setOnClickListener(this);
	            tabViews[i].setTag(i);
	        }

	        arrowImage = (ImageView) rootView.findViewById(R.id.iv_jianjiao);

	        // A limit of five exceeds the four other pages, so all five page views stay alive.
	        pager.setOffscreenPageLimit(5);
	    }

	    /**
	     * 初始化页面
	     */
	    private void initPages() {
	        LayoutInflater inflater = LayoutInflater.from(activity);
	        pageViews = new ArrayList();
	        for (int i = 0; i < 5; i++) {
	            // Each page is inflated without a parent; only its bottom banner is wired here.
	            View page = inflater.inflate(R.layout.activity_fallslayout_eleven, null);
	            
	            bannerImages[i] = (ImageView)page.findViewById(R.id.iv_banner_bottom);
	            bannerImages[i].setOnClickListener(new ElevenBannerClickListener(this));
	            
	            pageViews.add(page);
	        }

	        pager.setAdapter(new ElevenCardPagerAdapter(this));
	        pager.setOnPageChangeListener(new ElevenTabPageChangeListener(this));
	        
	        // Runs after the loop because it looks up each waterfall's views through pageViews,
	        // and before setCurrentItem(2), so the per-tab view arrays are filled by the time the
	        // pager moves to the third tab.
	        initWaterfalls();
	        
	        pager.setCurrentItem(2);
	    }
	    
	    private void initWaterfalls() {
            waterfalls = new FallsScrollView[5];
            goTopButtons = new Button[5];
            loadingLayouts = new LinearLayout[5];
            secondaryLoadingLayouts = new LinearLayout[5];
            containers = new LinearLayout[5];
            loadMoreTips = new TextView[5];
            for(int i =0;i<5;i++) {
                waterfalls[i] = (FallsScrollView)pageViews.get(i).findViewById(R.id.waterfall_scroll);
                waterfalls[i].getView();
                // The fragment receives onBottom, onTop and onScroll from every page, and those
                // methods act on currentPage, not on the view that fired.
                waterfalls[i].setOnScrollListener(this);
                goTopButtons[i] = (Button)pageViews.get(i).findViewById(R.id.btn_go_top);
                goTopButtons[i].setOnClickListener(new ElevenGoTopClickListener(this));
                loadingLayouts[i] = (LinearLayout) pageViews.get(i).findViewById(R.id.ll_shopping_loading);
                secondaryLoadingLayouts[i] = (LinearLayout) pageViews.get(i).findViewById(R.id.ll_shopping_loading2);
                containers[i] = (LinearLayout) pageViews.get(i).findViewById(R.id.waterfall_container);
                loadMoreTips[i] = (TextView) pageViews.get(i).findViewById(R.id.tv_up_to_load);
                columns[i] = new ArrayList();
                // Builds columnCount vertical columns per page, each itemWidth wide with weight 1,
                // added left to right to the container; columns[i] keeps the same order, so index
                // 0 is the left column.
                for (int j = 0; j < columnCount; j++) {
                    LinearLayout layout = new LinearLayout(getActivity().getBaseContext());
                    android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams( itemWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setLayoutParams(params);
                    columns[i].add(layout);
                    containers[i].addView(layout);
                }
            }
        }
	    
	    /**
	     * Requests the first 20 items for the current tab only while its slot is null; this method
	     * does not fill the slot itself.
	     */
	    public void loadInitialData() {
            if (dataLists[currentPage]==null) {
                requestList(urls[currentPage]+"&limit=20&skip=0");
            }
        }
	    
	    /**
	     * 下载首页数据
	     */
        private void requestList(String url) {
            // The response goes to ElevenInitialDataCallback, which receives this fragment.
            new FinalHttp().get(url, new ElevenInitialDataCallback(this));
        }

        /**
         * 下载更多数据
         */
        private void requestMore(String url) {
            Log.v("devlog", url);
           // Set before the request is sent, so onBottom will not start a second one for this
           // page meanwhile.
           loadingFlags[currentPage] = true;
           // Swaps the up-to-load tip for the secondary loading layout while the request runs.
           loadMoreTips[currentPage].setVisibility(View.GONE);
           secondaryLoadingLayouts[currentPage].setVisibility(View.VISIBLE);
           new FinalHttp().get(url, new ElevenMoreDataCallback(this));
        }
        
        /***
         * 在waterfalls上添加itemView
         */
        final void fillColumns(int offset,int pageSize) {
            // Places slice number offset: items from offset*pageSize up to the next slice start,
            // stopping early at the end of the list. Columns alternate starting from the left on
            // each call. Example: offset 1, pageSize 10 and 15 items place items 10 to 14, with
            // 10, 12 and 14 on the left and 11 and 13 on the right.
            int dataSize = dataLists[currentPage].size();
            int start = offset*pageSize;
            int end = (start+pageSize);
            Log.v("devlog", "--------"+dataSize);
            int i = 0;
            while(start<dataSize && start<end) {
                // Both branches add to the column at index i; when i is 0 that is the left column.
                if (i == 0) {
                    LinearLayout leftColumn = (LinearLayout) columns[currentPage].get(i);
                    leftColumn.addView(createItemView(dataLists[currentPage].get(start)));
                }
                else {
                    LinearLayout column = (LinearLayout) columns[currentPage].get(i);
                    column.addView(createItemView(dataLists[currentPage].get(start)));
                }
                start++;
                i++;
                // Wrapping i back to 0 after the last column gives round-robin placement.
                if (i>=columnCount) {
                    i=0;
                }
            }
            
        }
   
        /**
        * 根据模板配置并创建itemView
        */
        private LinearLayout createItemView(Deal product) {
            // Inflates a fresh item_eleven view for one product; these views are never reused, so
            // each one is set up only once.
            LinearLayout bigLayout = null;
            bigLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_eleven, null);
            ImageView picImage = (ImageView) bigLayout.findViewById(R.id.iv_item_pic);
            TextView priceText = (TextView) bigLayout.findViewById(R.id.tv_item_iprice);
            TextView hotText = (TextView) bigLayout.findViewById(R.id.tv_hot);
            TextView buyButton = (TextView) bigLayout.findViewById(R.id.bt_item_buy);
            TextView zheText = (TextView) bigLayout.findViewById(R.id.tv_item_zhe);
            LinearLayout textLayout = (LinearLayout) bigLayout.findViewById(R.id.layout);
            
            // Random picture height from itemWidth up to one and a half times it: itemWidth 540
            // gives 540 to 809. The tail > 0 guard avoids Random.nextInt(0), which throws.
            int tail = itemWidth*1/2;
            int height = itemWidth;
            if (tail>0) {
                height = height + new Random().nextInt(tail);
            }
            picImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            
            // The text block fills the width, with 8 dp margins on the left and bottom.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DensityUtil.dip2px(activity, 8);
            params.leftMargin = DensityUtil.dip2px(activity, 8);
            textLayout.setLayoutParams(params);
            imageLoader.display(picImage, product.getImageUrl());
            
            priceText.setText(("￥"+product.getPrice()));
            zheText.setText(product.getDiscount()+"折");
            
            if (product.isHot()) {
                hotText.setText("HOT");
                hotText.setTextColor(Color.WHITE);
                hotText.setBackgroundResource(R.drawable.tag_zs);
                hotText.setVisibility(View.VISIBLE);
            }
            else if (product.getTagType()==2) {
                hotText.setVisibility(View.VISIBLE);
            }
            
            // The picture and the buy button get separate listeners, each bound to this product.
            picImage.setOnClickListener(new ElevenProductDetailClickListener(this,product));
            buyButton.setOnClickListener(new ElevenProductClickListener(this,product));
            
            return bigLayout;
        }
        
        /**
         * 加载更多
         */
        @Override
        public void onBottom() {
            // Reaching the bottom does nothing until the tab's first batch has arrived and is
            // non-empty.
            if (dataLists[currentPage]==null || dataLists[currentPage].size()<=0) {
                return;
            }
            
            Log.i("devlog", pageIndexes[currentPage]+"");
            // When every fetched item is already placed, the next batch is requested with the
            // shown items skipped; otherwise the next slice is placed. Example with pageSize 10
            // and 20 fetched items: index 0 places items 0 to 9, index 1 places 10 to 19, and at
            // index 2 the test 20 >= 20 requests limit=20 with skip=20.
            if (pageIndexes[currentPage]*pageSize>=dataLists[currentPage].size()) {
                if (!endFlags[currentPage] && !loadingFlags[currentPage]) {
                    requestMore(urls[currentPage]+"&limit=20&skip="+pageIndexes[currentPage]*pageSize);
                }
            }
            else {
                // The post-increment hands fillColumns the current slice and advances the counter
                // for the next call.
                fillColumns(pageIndexes[currentPage]++,pageSize);
            }
        }
        
        final void postDelayedCheck() {
            // Posts ElevenScrollResetTask on the current tab's waterfall to run after 100 ms;
            // onTop calls this.
            waterfalls[currentPage].postDelayed(new ElevenScrollResetTask(this), 100);
        }

        @Override
        public void onTop() {
            //更新
            postDelayedCheck();
        }

        @Override
        public void onScroll() {
            // 判断是否显示返回顶部按钮
            if (waterfalls[currentPage].scrolledDown) {
                if (goTopButtons[currentPage].getVisibility()==View.INVISIBLE) {
                    goTopButtons[currentPage].setVisibility(View.VISIBLE);
                }
            }
            else {
                if (goTopButtons[currentPage].getVisibility()==View.VISIBLE) {
                    goTopButtons[currentPage].setVisibility(View.INVISIBLE);
                }
            }
        }
}
