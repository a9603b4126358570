/*
 * Shows the login page in a Cordova web view and connects it to native sign-in through three
 * broadcast receivers. A user broadcast is turned into JSON and handed to the page's login
 * function. An open broadcast moves to RegisterActivity with the same extras and closes this
 * screen. A close broadcast shows a toast and finishes with result code 1. The back key also
 * finishes with result 1, and onDestroy unregisters whichever receivers are still set.
 */
package com.galbenex.chaobaida.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.model.UserInfo;
import com.galbenex.chaobaida.util.Logger;
import com.galbenex.chaobaida.util.UrlBuilder;

import org.apache.cordova.DroidGap;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends DroidGap {
    // 只收本应用签名的发送方发来的用户
    private static final String LOGIN_PERMISSION = "com.galbenex.chaobaidaone.permission.LOGIN";
    LinearLayout rootLayout;

    private UserInfoReceiver userInfoReceiver;
    private OpenActivityReceiver openActivityReceiver;
    private CloseActivityReceiver closeActivityReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.setDebugMode(false);

        userInfoReceiver = new UserInfoReceiver();
        openActivityReceiver = new OpenActivityReceiver();
        closeActivityReceiver = new CloseActivityReceiver();

        IntentFilter i = new IntentFilter();
        i.addAction("com.galbenex.MainActivity");
        // The permission argument means only senders holding LOGIN_PERMISSION reach this receiver;
        // the open receiver below follows the same rule.
        this.registerReceiver(userInfoReceiver, i, LOGIN_PERMISSION, null);

        IntentFilter openIntent = new IntentFilter();
        openIntent.addAction("com.galbenex.ContainerActivity");
        this.registerReceiver(openActivityReceiver, openIntent, LOGIN_PERMISSION, null);

        IntentFilter closeIntent = new IntentFilter();
        closeIntent.addAction("com.galbenex.ContainerActivity.close");
        this.registerReceiver(closeActivityReceiver, closeIntent);

        // callJsLogin later runs a login function inside this page.
        super.loadUrl(UrlBuilder.build("/static/cbd/login.html"));

        // root and appView are set up by DroidGap; the custom client replaces the web view's
        // default client.
        rootLayout = root;
        appView.setWebViewClient(new MainWebViewClient(this,
                MainActivity.this, appView));
    }

    @Override
    protected void onResume() {
        // The page name given to onPageStart must match the one onPause gives to onPageEnd so that
        // analytics can pair the two calls.
        Analytics.onPageStart("\u767b\u5f55");
        Analytics.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        Analytics.onPageEnd("\u767b\u5f55");
        Analytics.onPause(this);
        super.onPause();
    }

    private class UserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(MainActivity.class, "\u63a5\u6536\u5230\u5e7f\u64ad");
            if ("com.galbenex.MainActivity".equals(intent.getAction())) {
                // Builds {"pf": platform, platform: {nick, uid, icon}} and leaves out each null
                // field; for platform p1 and only nick n, that is {"pf":"p1","p1":{"nick":"n"}}.
                // With no user or no platform the object stays empty and is still sent to the
                // page.
                JSONObject userJson = null;
                try {
                    // A missing extra gives null, which each check below allows for.
                    UserInfo userInfo = (UserInfo) intent.getSerializableExtra("user");
                    JSONObject socailJson = new JSONObject();
                    if (userInfo != null && userInfo.getNick() != null) {
                        socailJson.put("nick", userInfo.getNick());
                    }
                    if (userInfo != null && userInfo.getUid() != null) {
                        socailJson.put("uid", userInfo.getUid());
                    }
                    if (userInfo != null && userInfo.getIcon() != null) {
                        socailJson.put("icon", userInfo.getIcon());
                    }
                    userJson = new JSONObject();
                    if (userInfo != null && userInfo.getPlatform() != null) {
                        userJson.put("pf", userInfo.getPlatform());
                        userJson.put(userInfo.getPlatform(), socailJson);
                    }
                    callJsLogin(userJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class OpenActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(MainActivity.class,
                    "\u63a5\u6536\u5230\u5e7f\u64adOpenActivityBroadcastReciver");
            if ("com.galbenex.ContainerActivity".equals(intent.getAction())) {
                // All extras of the broadcast, including the user, are copied so RegisterActivity
                // can read them from its own intent; this screen then closes, and onDestroy
                // unregisters its receivers.
                Intent activityIntent = new Intent(MainActivity.this,
                        RegisterActivity.class);
                activityIntent.putExtras(intent);
                MainActivity.this.startActivity(activityIntent);
                MainActivity.this.finish();
            }
        }
    }

    private class CloseActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(MainActivity.class,
                    "\u63a5\u6536\u5230\u5e7f\u64adcloseActivityBroadcastReciver");
            if ("com.galbenex.ContainerActivity.close".equals(intent.getAction())) {
                // Finishes with result 1 through finishWithResult, the same code the back key
                // sets.
                Toast.makeText(MainActivity.this, "\u767b\u5f55\u6210\u529f", Toast.LENGTH_SHORT).show();
                MainActivity.this.finishWithResult();
            }
        }
    }

    /**
     * Runs the page's login function with the JSON as a single string argument. For {"pf":"p1"}
     * the URL is javascript:login("{\"pf\":\"p1\"}"), so the page receives text and must parse it
     * itself.
     */
    private void callJsLogin(JSONObject json) {
        Logger.log(MainActivity.class, json.toString());
        // 以转义后的字符串字面量传入，避免内容中的引号破坏脚本
        String js = "javascript:login(" + JSONObject.quote(json.toString()) + ")";
        super.loadUrl(js);
    }

    /**
     * Result code 1 goes to whoever started this activity for a result; setResult must come before
     * finish for the code to be delivered.
     */
    public void finishWithResult() {
        setResult(1);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the same result 1 and finishes here rather than letting the web view handle
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        // Each receiver is unregistered once and its field cleared, so a repeated pass can't
        // unregister it again, which would throw.
        if (userInfoReceiver != null) {
            unregisterReceiver(userInfoReceiver);
            userInfoReceiver = null;
        }
        if(openActivityReceiver != null){
            unregisterReceiver(openActivityReceiver);
            openActivityReceiver = null;
        }
        if(closeActivityReceiver != null){
            unregisterReceiver(closeActivityReceiver);
            closeActivityReceiver = null;
        }
        super.onDestroy();
    }
}
