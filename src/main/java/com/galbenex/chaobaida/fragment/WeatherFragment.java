/*
 * Builds a two-column waterfall list. Its header is a banner ViewPager with one radio dot per
 * banner, and its footer is a load-more text line. onActivityCreated wires the title buttons, then
 * initColumns sets up the image loader and cell width and calls initHeader, which attaches the
 * header, footer, go-top button and list listeners. loadBanners fetches banner entries when none
 * are held; fillBanners turns each bannerData entry into a page and a dot, starts the five-second
 * auto-scroll timer and requests the first item page through loadData. onDestroy cancels the
 * timer.
 */
package com.galbenex.chaobaida.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.activity.MyApplication;
import com.galbenex.chaobaida.model.ModelItem;
import com.galbenex.chaobaida.util.DensityUtil;
import com.galbenex.chaobaida.util.Logger;
import com.galbenex.chaobaida.widget.TitleView;
import com.galbenex.chaobaidaone.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

public class WeatherFragment extends Fragment
{
    /**
     * Holds one RadioButton per banner; each button's id and tag equal its banner index.
     */
    RadioGroup dotGroup;
    ViewPager viewPager = null;
    List models;
    
    /** 当前展示在的Banner */
    int currentBanner = 0;
    /** 每次加载后的Item个数 */
    int pageSize = 10;
    
    // 控件
    
    /** 根布局 */
    private View rootView;
    /** 标题栏 */
    private TitleView titleView;
    /**
     * Number of waterfall columns; each cell is screenWidth / columnCount pixels wide.
     */
    private int columnCount = 2;
    /**
     * Created by startAutoScroll and cancelled and cleared by stopAutoScroll, so a non-null value
     * means ticks are scheduled.
     */
    Timer timer;
    
    /** 按钮"一键到顶" */
    Button goTopButton;
    
    // 是否正在拖动Banner
    boolean dragging = false; 
    
    WeatherItemAdapter adapter;
    
    
    /**
     * Image loader configured in initColumns with five load threads and empty_photo shown while
     * loading and on failure. It serves both the banners and the cells.
     */
    FinalBitmap imageLoader;
    
    private SharedPreferences preferences;
    HomeActivity activity;
    private MyApplication application;
    /**
     * Filled by fillBanners with one ImageView per bannerData entry, in the same order.
     */
    List<View> bannerViews = new ArrayList<View>();
    /**
     * Banner entries, each read as a map with the keys img, url and title. While this list is
     * empty, loadBanners sends a request.
     */
    List bannerData = new ArrayList();
    MultiColumnListView listView;
    LinearLayout loadingLayout;
    TextView loadMoreText;
    
    private int itemWidth;
    
    /**
     * Page number sent as p in the item request; it starts at 1.
     */
    int pageNumber = 1;
    
    
    int screenWidth ;
    // 资源
    int padding;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is not attached here because the container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_weather, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The host activity is cast to HomeActivity; under any other host the cast throws
        // ClassCastException.
        activity = (HomeActivity)getActivity();
        preferences = activity.getApplicationContext().getSharedPreferences("config",
                Context.MODE_PRIVATE);
        application = (MyApplication)activity.getApplication();
        rootView = getView();
        Date d = new Date();
        java.sql.Date date = new java.sql.Date(d.getTime());
        titleView = (TitleView)rootView.findViewById(R.id.title);
        titleView.setButtonListener("分享", new WeatherShareClickListener(this));
        titleView.setButtonListener("资讯", new WeatherMessageClickListener(this));
        titleView.setTitle(R.drawable.chaobaida);
        
        // Runs after rootView is set, because initHeader looks up the go-top button, the list and
        // the loading layout in it.
        initColumns(); // 初始化列表
    }
    
    /** 初始化列表项 */
    private void initColumns()
    {
        imageLoader = FinalBitmap.create(activity);
        imageLoader.configBitmapLoadThreadSize(5).configLoadingImage(R.drawable.empty_photo)
                   .configLoadfailImage(R.drawable.empty_photo);
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // With a 720-pixel-wide screen and two columns, itemWidth is 360.
        itemWidth = screenWidth / columnCount;
        
        initHeader();
    }
    
    /** 初始化列表头部 */
    private void initHeader()
    {
        View header = LayoutInflater.from(activity)
            .inflate(R.layout.header_weather, null);
        viewPager = (ViewPager)header.findViewById(R.id.image_viewpager);
        dotGroup = (RadioGroup)header.findViewById(R.id.dotGroupButton);
        goTopButton = (Button)rootView.findViewById(R.id.btn_go_top);
        padding = DensityUtil.dip2px(activity, 8.0F);
        loadingLayout = (LinearLayout)rootView.findViewById(R.id.ll_shopping_loading);
        listView = (MultiColumnListView)rootView.findViewById(com.huewu.pla.sample.R.id.list);
        goTopButton = (Button)rootView.findViewById(R.id.btn_go_top);
        goTopButton.setOnClickListener(new WeatherBackToTopListener(this));
        listView.addHeaderView(header);
        // footer
        loadMoreText = new TextView(activity);
        loadMoreText.setText("上拉加载更多潮品");
        loadMoreText.setGravity(Gravity.CENTER);
        loadMoreText.setTextColor(Color.parseColor("#f26c8f"));
        loadMoreText.setPadding(padding, padding, padding, padding);
        // The footer text serves as both the load-more hint and the loading message that loadData
        // sets.
        listView.addFooterView(loadMoreText);
        // 加载数据
        listView.setOnLoadMoreListener(new WeatherLoadMoreListener(this));
        listView.setOnScrollListener(new WeatherScrollListener(this));
    }
    
    /** Banner数据 */
    public void loadBanners()
    {
        // Requests only while bannerData is empty, so calls made after banners are held send
        // nothing.
        if (bannerData.size() <= 0)
        {
            new FinalHttp().get("http://weather.example/app/entry",
                new WeatherThemesCallback(this));
        }
    }
    
    /** 填充ViewPager内容 */
    final void fillBanners()
    {
        // Each entry yields one banner image, whose click listener carries that entry's url and
        // title, and one dot.
        for (int i = 0; i < bannerData.size(); i++)
        {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.display(imageView, (String)((Map)bannerData.get(i)).get("img"));
            String url = ((String)((Map)bannerData.get(i)).get("url"));
            String title = ((String)((Map)bannerData.get(i)).get("title"));
            imageView.setOnClickListener(new WeatherThemeClickListener(this, url, title));
            
            // 添加圆点
            RadioButton tab = new RadioButton(activity);
            tab.setId(i);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(20, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 10;
            tab.setLayoutParams(params);
            tab.setButtonDrawable(R.drawable.dot_bg);
            tab.setTag(i);
            tab.setOnCheckedChangeListener(new WeatherTabCheckListener(this, tab));
            
            dotGroup.addView(tab);
            // Checking id 0 on every pass leaves the first dot checked.
            dotGroup.check(0);
            bannerViews.add(imageView);
        }
        // The adapter is set only after bannerViews is complete, so the pager sees every banner at
        // once.
        viewPager.setAdapter(new WeatherPagerAdapter(this));
        viewPager.setOnPageChangeListener(new WeatherPageChangeListener(this));
        // Auto-scroll and the first item request start only once the banners exist. With
        // pageNumber 1 and pageSize 10, the URL carries p=1&ps=10.
        startAutoScroll();
        loadData("http://weather.example/api/set?p="+pageNumber+"&ps="+pageSize+"&channel=cbd&q=%7B%22state%22%3A0%7D",false);
    }
    
    // 启动轮播
    void startAutoScroll()
    {
        // The first tick fires 5000 ms after scheduling and then every 5000 ms, on the timer's own
        // thread.
        timer = new Timer();
        // 开始轮播
        timer.schedule(new AutoScrollTask(this), 5000, 5000);
    }
    
    void stopAutoScroll()
    {
        // Nulling the timer makes a second call do nothing and lets startAutoScroll create a fresh
        // one.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }
    
    /** 加载更多数据 */
    final void loadData(String url, boolean loadMore)
    {
        Log.v("jdoe", url + "---url");
        // The footer text switches to the loading message before the request is sent. The flag
        // loadMore is passed on to the callback unchanged.
        loadMoreText.setText("正在加载中...");
        new FinalHttp().get(url, new WeatherLoadCallback(this, loadMore));
    }
    
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 0 restores the message button's image to btn_more.
        if (requestCode == 0)
        {
            titleView.setButtonImage("资讯", R.drawable.btn_more);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onResume()
    {
        Logger.log(WeatherFragment.class, "onResume");
        // onPageStart here and onPageEnd in onPause use the same label, so the analytics page time
        // pairs up.
        Analytics.onPageStart("美搭");
        super.onResume();
    }
    
    @Override
    public void onPause()
    {
        Logger.log(WeatherFragment.class, "onPause");
        Analytics.onPageEnd("美搭");
        super.onPause();
    }
    
    /** 单元格数据适配器 */
    class WeatherItemAdapter extends BaseAdapter
    {
        final WeatherFragment fragment = WeatherFragment.this;
        List items;
        
        public WeatherItemAdapter(List items)
        {
            this.items = items;
        }
        
        @Override
        public int getCount()
        {
            return items.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView != null)
            {
                holder = (ViewHolder)convertView.getTag();
            }
            else
            {
                convertView = View.inflate(activity, R.layout.item_theme_selling, null);
                holder = new ViewHolder();
                holder.image = (ImageView)convertView.findViewById(R.id.iv_item_pic);
                holder.price = (TextView)convertView.findViewById(R.id.tv_item_iprice);
                convertView.setTag(holder);
            }
            
            int removeHeight = 1;
            // Cell height is itemWidth plus a random extra below half of itemWidth. For itemWidth
            // 360 the extra is 0 to 179, giving heights from 360 to 539. The check avoids
            // nextInt(0), which throws, when itemWidth is below 2.
            int removeHeightArea = itemWidth * removeHeight / 2;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.image.getLayoutParams();
            params.width = itemWidth;
            params.height = removeHeightArea > 0 ? itemWidth + new Random().nextInt(removeHeightArea)
                                                : itemWidth;
            holder.image.setLayoutParams(params);
            // Each item must be a ModelItem. The label shows its item count, and the image URL
            // gets a _300x300.jpg suffix.
            ModelItem mItem = (ModelItem)items.get(position);
            holder.price.setText(mItem.getItemCount() + "件单品");
            imageLoader.display(holder.image, mItem.getPicUrl() + "_300x300.jpg");
            // A new listener is set on every bind, so a recycled row opens the item it now shows.
            convertView.setOnClickListener(new WeatherModelClickListener(this, mItem));
            
            return convertView;
        }
        
    }
    
    /** ViewHolder优化 */
    static class ViewHolder
    {
        ImageView image;
        TextView price;
    }
    
    @Override
    public void onDestroy()
    {
        // Cancelling the timer here stops banner ticks once the fragment is destroyed.
        stopAutoScroll();
        super.onDestroy();
    }
    
}
