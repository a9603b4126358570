/*
 * Shows a five-tab deal browser: a row of tab labels and an arrow image above a ViewPager whose
 * five pages each hold a two-column MultiColumnListView with a banner header and a footer tip.
 * onActivityCreated captures the host HomeActivity and the root view, then init configures the
 * FinalBitmap image loader and builds the tabs, the arrow and the pages in that order. Per-tab
 * state lives in parallel five-slot arrays indexed by currentPage, which loadData and loadUrl read
 * to pick the feed URL and footer tip. Fetches go through FinalHttp to an ElevenProductCallback,
 * and ItemAdapter renders Deal rows with the shared image loader and itemWidth.
 */
package com.galbenex.chaobaida.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.huewu.pla.lib.MultiColumnListView;
import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.model.Deal;
import com.galbenex.chaobaida.util.DensityUtil;
import com.galbenex.chaobaida.widget.TitleView;
import com.galbenex.chaobaidaone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

public class Eleven extends Fragment implements OnClickListener{

    private View rootView;
    HomeActivity activity;
    private ViewPager pager = null;
    
    /**
     * Index of the shown tab, 0 to 4; the per-tab arrays, loadData and loadUrl all use it, so it
     * must name the tab the data is meant for when they run.
     */
    int currentPage = 0;
    /**
     * Sent as the limit query parameter by loadData.
     */
    int pageSize = 10;
    
    /**
     * Number of list columns; initIndicator divides the screen width by it to get itemWidth.
     */
    private int columnCount = 2;
    
    /**
     * Tab label ids in page order; initTabs tags each label view with its position here, and
     * onClick passes that tag to the pager.
     */
    int[] tabIds = new int[]{R.id.tv_xiazhuang,R.id.tv_shangyi,R.id.tv_bisha,
            R.id.tv_xiebao,R.id.tv_jingxuan};
    TextView[] tabViews;
    private TitleView titleView;

    ImageView arrowImage;
    int arrowWidth;
    int screenWidth;
    /**
     * Set by initIndicator to the width of one of five tab slots minus the arrow width.
     */
    int indicatorOffset;
    
    FinalBitmap imageLoader;
    /**
     * Width of one column in pixels, screenWidth / columnCount; ItemAdapter uses it for every
     * picture's width and base height.
     */
    private int itemWidth;
    
    //底部加载更多tip
    TextView[] footerViews;
    TextView[] loadingTips;
    int tipPadding;
    
    ArrayList<View> pageViews;
    MultiColumnListView[] listViews;
    Button[] goTopButtons;
    LinearLayout[] loadingLayouts;
    
    /**
     * One list slot per tab, in the same order as urls and tabIds; loadData treats a null or empty
     * slot as not yet fetched.
     */
    List<Deal>[] dataLists = new ArrayList[5];
    int[] pageOffsets = new int[5];
    
    ItemAdapter[] adapters = new ItemAdapter[5];
    /**
     * Feed address per tab, in tab order; loadData appends the limit and skip parameters to the
     * query string each one already carries.
     */
    String[] urls = {
            "http://www.shop.example/qz/shb/double_11_2014?uTags=activity_2014-11-11_3&order=-score", 
            "http://www.shop.example/qz/shb/double_11_2014?uTags=activity_2014-11-11_1&order=-score",
            "http://www.shop.example/qz/activity/double11_2014?order=-score", 
            "http://www.shop.example/qz/shb/double_11_2014?uTags=activity_2014-11-11_2&order=-score",
            "http://www.shop.example/qz/shb/double_11_2014?uTags=activity_2014-11-11_4&order=-score"};

	@Override
	public void onClick(View v) {
		// Only the tab labels use this listener, and their tag is the page index set in initTabs;
		// the tap is logged with the label text before the pager switches.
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
	        // Inflates the shell only; its children are looked up later in onActivityCreated
	        // through getView, once the view exists.
	        return inflater.inflate(R.layout.fragment_eleven, container, false);
	    }

	    private void init() {
	        
	        // Created before the pages so every ItemAdapter bind can use it; it runs up to five
	        // load threads and shows the same placeholder while loading and on failure.
	        imageLoader = FinalBitmap.create(activity); 
	        imageLoader.configBitmapLoadThreadSize(5).configLoadingImage(R.drawable.empty_photo)
	                .configLoadfailImage(R.drawable.empty_photo);
	        // Order matters: initTabs finds the pager and the arrow image, initIndicator animates
	        // that arrow and sets itemWidth, and initPages then installs the adapter on that
	        // pager.
	        initTabs();
	        initIndicator();
	        initPages();
	    }

	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        // activity and rootView must both be set before init, which reads them.
	        activity = (HomeActivity) getActivity();

	        rootView = getView();

	        init();

	    }

	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        switch (requestCode) {
	            case 0:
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
	    private void initIndicator() {
	        arrowWidth = BitmapFactory.decodeResource(getResources(), R.drawable.jianjiao)
	                .getWidth();
	        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
	        // Example: a 1080-pixel screen and a 40-pixel arrow give slots of 216 pixels and
	        // indicatorOffset 216 - 40 = 176.
	        indicatorOffset = screenWidth / 5 - arrowWidth;
	        itemWidth = screenWidth / columnCount;
	        // Moves the arrow two slots plus half the gap: with the numbers above, 432 + 88 = 520,
	        // so the 40-pixel arrow spans 520 to 560 and centers on 540, the middle of the third
	        // tab, the page initPages opens.
	        Animation animation = new TranslateAnimation(
	                0,
	                screenWidth * 2 / 5 + indicatorOffset / 2,
	                0, 0);
	        animation.setFillAfter(true);// True:图片停在动画结束位置
	        animation.setDuration(300);
	        arrowImage.startAnimation(animation);
	    }

	    /**
	     * 初始化tabs
	     */
	    private void initTabs() {
	        pager = (ViewPager) rootView.findViewById(R.id.shopping_viewpager);

	        tabViews = new TextView[5];
	        for (int i = 0; i < 5; i++) {
	            tabViews[i] = (TextView) rootView.findViewById(tabIds[i]);
	            tabViews[i].setOnClickListener(this);
	            tabViews[i].setTag(i);
	        }

	        arrowImage = (ImageView) rootView.findViewById(R.id.iv_jianjiao);

	        // A limit of five exceeds the four other pages, so the pager keeps all five page views
	        // alive and their lists keep their state.
	        pager.setOffscreenPageLimit(5);
	    }

	    /**
	     * 初始化页面
	     */
	    private void initPages() {
	        LayoutInflater inflater = LayoutInflater.from(activity);
	        // Eight dp converted to pixels, used as the footer tip's padding on all four sides.
	        tipPadding = DensityUtil.dip2px(activity, 8);


	        listViews = new MultiColumnListView[5];
	        goTopButtons = new Button[5];
	        loadingLayouts = new LinearLayout[5];
	        footerViews = new TextView[5];
	        loadingTips = new TextView[5];
	        pageViews = new ArrayList();
	        for (int i = 0; i < 5; i++) {
	            // Inflated without a parent; the root is kept in pageViews for the pager adapter.
	            View view = inflater.inflate(R.layout.eleven, null);

	            loadingLayouts[i] = (LinearLayout) view.findViewById(R.id.ll_shopping_loading);
	            listViews[i] = (MultiColumnListView) view.findViewById(com.huewu.pla.sample.R.id.list);
	            goTopButtons[i] = (Button) view.findViewById(R.id.btn_go_top);
	            // Each page gets its own listener instances, and all of them hold this fragment.
	            goTopButtons[i].setOnClickListener(new ResetClickListener(this));
	            
	            
	            ImageView bannerView = new ImageView(activity);
	            bannerView.setBackgroundResource(R.drawable.eleven_banner);
	            
	            // The banner is added as a list header and the tip as a footer, so both belong to
	            // the list rather than to the page layout.
	            listViews[i].addHeaderView(bannerView);
	            
	            // This footer tip is the text loadUrl switches to the loading message when a
	            // request starts.
	            loadingTips[i] = new TextView(activity);
	            loadingTips[i].setText("上拉加载更多潮品");
	            loadingTips[i].setGravity(Gravity.CENTER);
	            loadingTips[i].setTextColor(Color.parseColor("#f26c8f"));
	            loadingTips[i].setPadding(tipPadding, tipPadding, tipPadding, tipPadding);
	            listViews[i].addFooterView(loadingTips[i]);
	            
	            listViews[i].setOnItemClickListener(new ElevenItemClickListener(this));
	            listViews[i].setOnLoadMoreListener(new ElevenLoadMoreListener(this));
	            listViews[i].setOnScrollListener(new ElevenScrollListener(this));

	            pageViews.add(view);
	        }

	        pager.setAdapter(new ElevenPagerAdapter(this));
	        pager.setOnPageChangeListener(new ElevenPageChangeListener(this));

	        // Opens on the third tab, index 2, which is where initIndicator placed the arrow.
	        pager.setCurrentItem(2);
	    }

	    /**
	     * Backs one list with a raw List of Deal objects, kept by reference rather than copied;
	     * positions double as item ids.
	     */
	    class ItemAdapter extends BaseAdapter {
	        List items;

	        public ItemAdapter(List items) {
	            this.items = items;
	        }

	        @Override
	        public int getCount() {
	            return items.size();
	        }

	        @Override
	        public Object getItem(int position) {
	            return items.get(position);
	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            ViewHolder holder;

	            // A recycled row already carries its ViewHolder as its tag; only a new row is
	            // inflated and has its child views looked up once.
	            if (convertView != null) {
	                holder = (ViewHolder) convertView.getTag();
	            } else {
	                convertView = View.inflate(activity, R.layout.item_eleven, null);
	                holder = new ViewHolder();
	                holder.picture = (ImageView) convertView.findViewById(R.id.iv_item_pic);
	                holder.price = (TextView) convertView.findViewById(R.id.tv_item_iprice);
	                holder.discount = (TextView) convertView.findViewById(R.id.tv_item_zhe);
	                holder.hot = (TextView) convertView.findViewById(R.id.tv_hot);
	                convertView.setTag(holder);
	            }

	            // The cast needs the picture's parent in item_eleven to be a LinearLayout.
	            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.picture.getLayoutParams();
                params.width = itemWidth;
                // Height is random, from itemWidth up to one and a half times it, which staggers
                // the columns: itemWidth 540 gives tail 270 and a height of 540 to 809. The tail >
                // 0 guard avoids Random.nextInt(0), which throws. Each bind draws a new height, so
                // a row scrolled back into view can come back at a different height.
                int tail = itemWidth*1/2;
                int height = itemWidth;
                if (tail>0) {
                    height = height + new Random().nextInt(tail);
                }
                params.height = height;
                
	            holder.picture.setLayoutParams(params);
	            Deal goods = (Deal)this.items.get(position);
	            holder.price.setText(("￥"+goods.getPrice()));
	            holder.discount.setText(goods.getDiscount()+"折");
	            
	            // HOT takes precedence over tag type 2 (特卖). A recycled row is reset, so it keeps
	            // no tag from the item it showed before.
	            if (goods.isHot()) {
                    holder.hot.setText("HOT");
                    holder.hot.setTextColor(Color.WHITE);
                    holder.hot.setBackgroundResource(R.drawable.tag_zs);
                    holder.hot.setVisibility(View.VISIBLE);
                }
                else if (goods.getTagType()==2) {
                    holder.hot.setText("特卖");
                    holder.hot.setBackgroundResource(R.drawable.tag_tm);
                    holder.hot.setVisibility(View.VISIBLE);
                }
                else {
                    holder.hot.setVisibility(View.GONE);
                }
	            // FinalBitmap fills the picture asynchronously, showing the configured placeholder
	            // until the image arrives.
	            imageLoader.display(holder.picture, ((Deal)this.items.get(position)).getImageUrl());
	            return convertView;
	        }
	    }

	    /**
	     * Caches the four child views of one item_eleven row so a recycled row skips findViewById.
	     */
	    static class ViewHolder {
	        ImageView picture;
	        TextView price;
	        TextView discount;
	        TextView hot;
	    }
	    
	    /**
	     * Requests the first page for the current tab only when its list is null or empty, so
	     * returning to a tab that already has items sends nothing. The empty list is created
	     * before the request is sent. Example: on tab 2 it requests that tab's URL with limit=10
	     * and skip=0.
	     */
	    public void loadData() {
	        Log.i("devlog", "===="+currentPage);
            if (dataLists[currentPage] == null || dataLists[currentPage].size()<=0) {
                dataLists[currentPage] = new ArrayList();
                loadUrl(urls[currentPage]+"&limit="+pageSize+"&skip=0",false);
            }
        }
	    
	    /**
	     * 下载产品列表
	     */
	    final void loadUrl(String url,final boolean more) {
	        // The more flag goes to ElevenProductCallback unchanged; the footer tip of the tab
	        // that is current at this call shows the loading text while the request runs.
	        Log.v("devlog", url+"---url");
	        loadingTips[currentPage].setText("正在加载中...");
            new FinalHttp().get(url,
                    new ElevenProductCallback(this,more));
        }
}
