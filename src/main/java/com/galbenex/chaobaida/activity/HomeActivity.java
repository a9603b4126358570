/*
 * Hosts the app's four main tabs as fragments declared in the layout, and shows one at a time.
 * onCreate registers two broadcast receivers, loads the fragments from the layout into the shared
 * static array and shows the first tab; the indicator bar's listener is handed this activity.
 * Switching tabs hides all four fragments and then shows the chosen one, and the weather tab also
 * reloads its banners. onDestroy unregisters both receivers, and the back key needs two presses
 * within two seconds to end the process.
 */
package com.galbenex.chaobaida.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.fragment.FragmentIndicator;
import com.galbenex.chaobaida.fragment.WeatherFragment;
import com.galbenex.chaobaida.util.StringUtil;
import com.galbenex.chaobaidaone.R;

public class HomeActivity extends FragmentActivity {
    /**
     * Static, so other classes can check without an instance whether this screen is in the
     * foreground: true from onResume until onPause.
     */
    public static boolean resumed = false;
    /**
     * Static and public so code outside this activity can reach the tab fragments; each
     * initFragments call refills it, with indexes 0 to 3 in the order that method assigns.
     */
    public static Fragment[] fragments;
    private SharedPreferences preferences;
    private ShareSuccessReceiver shareReceiver;
    private MessageReceiver messageReceiver;

    /**
     * Milliseconds allowed between two back presses for the second one to exit.
     */
    long backPressInterval = 2000;
    /**
     * Time of the last back press that only showed the prompt; starting at 0 makes the first press
     * always just prompt, because its gap from the current clock is far above 2000 ms.
     */
    long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.setDebugMode(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        registerMessageReceiver();
        preferences = getSharedPreferences("config", MODE_PRIVATE);
        shareReceiver = new ShareSuccessReceiver();
        IntentFilter i = new IntentFilter();
        i.addAction("com.galbenex.activity.SHARE_SUCCESS_ACTION");
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        this.registerReceiver(shareReceiver, i);
        initFragments(0);
    }

    /**
     * index must be 0 to 3. The fragments come from the layout set in onCreate, so this must run
     * after setContentView.
     */
    private void initFragments(int index) {
        fragments = new Fragment[4];
        fragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragment_shopping);
        fragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragment_weather);
        fragments[2] = getSupportFragmentManager().findFragmentById(R.id.fragment_specialselling);
        fragments[3] = getSupportFragmentManager().findFragmentById(R.id.fragment_me);
        switchFragment(index);

        FragmentIndicator indicator = (FragmentIndicator) findViewById(R.id.indicator);
        // Marks the starting tab on the indicator so it matches the fragment shown above.
        FragmentIndicator.setIndicator(index);
        indicator.setOnIndicateListener(new HomeIndicatorListener(this));
    }

    public void switchFragment(int index) {
        // Hides every fragment, each in its own committed transaction, before showing the one
        // asked for, so only one stays visible whatever was shown before.
        hideFragments(fragments.length);
        showFragment(index);
        // The cast relies on index 1 being the weather fragment, which follows from the order
        // initFragments fills the array; its banners reload each time this tab is chosen.
        if (index == 1) {
            WeatherFragment weatherFragment = (WeatherFragment) fragments[index];
            weatherFragment.loadBanners();
        }
    }

    private void hideFragments(int count) {
        for (int i = 0; i < count; i++) {
            getSupportFragmentManager().beginTransaction().hide(fragments[i]).commit();
        }
    }

    private void showFragment(int index) {
        getSupportFragmentManager().beginTransaction().show(fragments[index]).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        Analytics.onResume(HomeActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(HomeActivity.this);
        resumed = false;
    }

    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // SYSTEM_HIGH_PRIORITY places this receiver early when the action arrives as an ordered
        // broadcast.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.galbenex.chaobaida.activity.MESSAGE_RECEIVED_ACTION");
        registerReceiver(messageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Both receivers are registered in onCreate; unregistering a receiver that isn't
        // registered throws, so these calls must match the registrations.
        unregisterReceiver(shareReceiver);
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the back key's down action; other keys fall through to the default
        // handling. For example, presses at 10000 ms and 11500 ms: the first is 10000 ms after 0,
        // so it prompts and stores 10000; the second is 1500 ms later, under 2000, so it exits.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            // 获取当前系统时间的毫秒数
            long currentTime = System.currentTimeMillis();
            // 如果前后两次点击间隔小于限定的时间间隔，就退出应用
            if (currentTime - lastBackPressTime >= backPressInterval) {
                Toast.makeText(HomeActivity.this, "\u518d\u6309\u4e00\u6b21\u8fd4\u56de\u952e\u9000\u51fa\u6f6e\u767e\u642d", Toast.LENGTH_SHORT).show();
                // 为上一次点击时间赋值
                lastBackPressTime = currentTime;
            } else {
                finish();
                // finish closes this activity; System.exit then ends the whole app process.
                System.exit(0);
            }
            // Returning true consumes both presses, so the default back handling never also runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class ShareSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("david", "share----" + intent.getAction());
            if (intent.getAction().equals("com.galbenex.activity.SHARE_SUCCESS_ACTION")) {
            }
        }
    }

    /**
     * 消息广播
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.galbenex.chaobaida.activity.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                String messge = intent.getStringExtra("message");
                String extras = intent.getStringExtra("extras");
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                if (!StringUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
            }
        }
    }

}
