/*
 * Builds a bottom bar of four weighted tabs, each an icon above a label, and reports taps to an
 * OnIndicateListener. selectedIndex and tabViews are static and shared by every instance: each
 * construction resets the selection to 0 and replaces tabViews, and the static setIndicator and
 * setImgAndText act on the tabs of the indicator built last. A tap on a tab other than the
 * selected one calls the listener, moves the highlight with setIndicator and logs an analytics
 * event with the tab's label. With no listener set, taps do nothing.
 */
package com.galbenex.chaobaida.fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.util.DensityUtil;
import com.galbenex.chaobaidaone.R;

import java.util.HashMap;
import java.util.Map;

/**     
 * 类名： FragmentIndicator
 */
public class FragmentIndicator extends LinearLayout implements OnClickListener {
    //初始化状态为选中第一个tab
    private static int selectedIndex;
    //默认选中第一项
    private int defaultIndex=0;
    /**
     * Replaced by each createTabs call; the static methods below need at least one indicator built
     * first.
     */
    private static View[] tabViews;

    //用于改变tab图标、文字颜色tag
    private static final String[] iconTags={"icon_tag_0","icon_tag_1","icon_tag_2","icon_tag_3"};
    /**
     * iconTags and textTags label each tab's ImageView and TextView so findViewWithTag can reach
     * them; every per-tab array here is indexed by tab position 0 to 3 and must stay aligned with
     * the others.
     */
    private static final String[] textTags={"text_tag_0","text_tag_1","text_tag_2","text_tag_3"};
    //tab图标
    private static final int[] tabIcons={
            R.drawable.tab_guangjie,
            R.drawable.tab_meida,
            R.drawable.tab_temai,
            R.drawable.tab_me};
    //tab title
    private static final int[] tabTitles={
            R.string.tab_home,
            R.string.tab_weather,
            R.string.tab_shop,
            R.string.tab_me};
    private static final String[] tabLabels={"逛街","美搭","特卖","我的"};

    /**
     * Set by the host; onClick ignores taps while it is null.
     */
    private OnIndicateListener listener;
    public interface OnIndicateListener{
        public void onTabSelected(View view,int selectedIndex);
    }

    private FragmentIndicator(Context context) {
        super(context);
    }
    /**
     * 在xml布局中使用时，程序运行时是通过AttributeSet创建对象
     */
    public FragmentIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each new indicator resets the shared static selection to defaultIndex, 0.
        selectedIndex = defaultIndex;
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        createTabs();
    }
    /**
     *创建tab，每个tab由一个imageView和TextView以及一个竖直方向的LinearLayout组成
     */
    private View createTab(int imgID,int titleID,int txtColorID,String iconTag,String textTag){
        LinearLayout layout=new LinearLayout(getContext());
        layout.setBackgroundResource(R.drawable.tab_up);
        layout.setWeightSum(1f);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 on every tab splits the bar's spare width evenly among the four.
        layoutParams.weight=1f;
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        //创建ImageView
        ImageView img=new ImageView(getContext());
        // The tag lets setImgAndText find this icon again through findViewWithTag.
        img.setTag(iconTag);
        LinearLayout.LayoutParams imgParams=new LinearLayout.LayoutParams(
                DensityUtil.dip2px(getContext(), 22),
                DensityUtil.dip2px(getContext(), 22),
                1f);
        img.setLayoutParams(imgParams);
        img.setImageResource(imgID);

        //创建TextView
        TextView text=new TextView(getContext());
        text.setTag(textTag);
        LinearLayout.LayoutParams txtParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,1f);
        text.setLayoutParams(txtParams);
        // txtColorID is applied as a color value, not a resource id; createTabs passes
        // Color.BLACK.
        text.setTextColor(txtColorID);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        text.setText(titleID);

        layout.addView(img);
        layout.addView(text);
        return layout;
    }

    private void createTabs(){

        tabViews=new View[4];
        for (int i=0;i<tabViews.length;i++){

            tabViews[i]=createTab(tabIcons[i],tabTitles[i],Color.BLACK,iconTags[i],textTags[i]);
            // This Integer tag is the tab index that onClick reads back.
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(this);
            this.addView(tabViews[i]);
        }
    }
    /**
     * 为选中的tab设置背景、切换图片、改变文字颜色
     */
    public static void setIndicator(int selectedIndex) {
        // Needs an index from 0 to 3. Every tab is reset to the normal background and black text
        // before the chosen one is highlighted, so only one tab is marked.
        for (int i = 0; i < tabViews.length; i++) {
            //重置Tab背景
            tabViews[i].setBackgroundResource(R.drawable.tab_up);
            //重置文字颜色
            ((TextView) tabViews[i].findViewWithTag(textTags[i])).setTextColor(Color.BLACK);
        }
        tabViews[selectedIndex].setBackgroundResource(R.drawable.tab_down);
        ((TextView)tabViews[selectedIndex].findViewWithTag(textTags[selectedIndex])).setTextColor(0xFFFF6991);
        //切换图片
        setImgAndText(FragmentIndicator.selectedIndex);
        setImgAndText(selectedIndex);

        //记录选中的位置
        FragmentIndicator.selectedIndex =selectedIndex;

    }
    /**
     * Sets the tab's icon from tabIcons through the tag assigned in createTab.
     */
    public static void setImgAndText(int index) {
                ((ImageView)tabViews[index].findViewWithTag(iconTags[index])).setImageResource(tabIcons[index]);
    }

    public void setOnIndicateListener(OnIndicateListener listener){
        this.listener=listener;
    }

    @Override
    public void onClick(View v) {
        if (listener!=null){
            int clickedTab=(Integer)v.getTag();
            Map<String, String> map = new HashMap<String, String>();
            // A tap on the tab that is already selected is ignored: no listener call, no highlight
            // change and no event.
            if (selectedIndex!=clickedTab){
                listener.onTabSelected(v,clickedTab);
                setIndicator(clickedTab);
                map.put("click", tabLabels[clickedTab]);
                Analytics.onEvent(getContext(), "tab_click", map);
            }
        }
    }
}
