/*
 * Holds process-wide state for the app: a pooled HTTP client, the device id, the "config"
 * preferences that the activities also open, and login, profile and flag values reached through
 * accessors. onCreate builds these and initialises the image loader before any activity starts.
 * The update check compares the version in the stored profile with the version the user chose to
 * ignore, which persists in the preferences. On low memory or termination, the HTTP client's
 * connection manager is shut down.
 */
package com.galbenex.chaobaida.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import com.galbenex.chaobaida.model.AppVersion;
import com.galbenex.chaobaida.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

    public boolean debugMode = false;

    private SharedPreferences preferences;

    private HttpClient httpClient;


    // 设备号
    private String deviceId;
    // 用户对象
    private UserInfo currentUser;
    // 是否登录
    private boolean loggedIn;
    // webview
    private WebView webView;

    private List cachedList;

    private AppVersion profile;

    private int retryCount;

    private boolean tracking;

    private String splashImageUrl;

    private int newsFlag;

    @Override
    public void onCreate() {
        super.onCreate();

        httpClient = createHttpClient();
        // 获取设备ID
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission and can return null on devices without
        // telephony.
        deviceId = tm.getDeviceId();

        preferences = getSharedPreferences("config", MODE_PRIVATE);
        // ImageLoader must be initialised once before any display call; this uses the default
        // configuration.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public UserInfo getCurrentUser() {
        return this.currentUser;
    }

    public void setCurrentUser(UserInfo currentUser) {
        this.currentUser = currentUser;
    }


    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }


    public void setCachedList(List cachedList) {
        this.cachedList = cachedList;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getSplashImageUrl() {
        return splashImageUrl;
    }

    public void setProfile(AppVersion profile) {
        this.profile = profile;
    }

    /** 服务器最新版本是否已被用户忽略 */
    public boolean isUpdateIgnored() {
        // True only when a profile is set and its version equals the stored ignoredVersion. If
        // nothing is stored, getString gives null and the comparison is false. After ignoreUpdate
        // on version 2.1, a profile of 2.1 returns true and one of 2.2 returns false, so a newer
        // release is offered again.
        return profile != null && profile.getVersion().equals(preferences.getString("ignoredVersion", null));
    }

    /** 忽略此版本，下次不再提示 */
    public void ignoreUpdate(AppVersion version) {
        // commit writes synchronously, so the value is saved when this returns; a later ignore
        // replaces the earlier one.
        preferences.edit().putString("ignoredVersion", version.getVersion()).commit();
    }

    public int getNewsFlag() {
        return newsFlag;
    }

    public boolean isTracking() {
        return tracking;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Closes the pooled connections to release memory.
        shutdownHttpClient();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        shutdownHttpClient();
    }

    private HttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.DEFAULT_CONTENT_CHARSET);
        // Expect: 100-continue makes the client wait for the server's go-ahead before it sends a
        // request body.
        HttpProtocolParams.setUseExpectContinue(params, true);

        // The connect timeout and the read timeout are both 20000 ms, that is 20 seconds.
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // The thread-safe manager pools connections, so one client can serve requests from several
        // threads at once.
        ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
        return new DefaultHttpClient(manager, params);
    }

    private void shutdownHttpClient() {
        // Guards against a shutdown before onCreate has built the client.
        if (httpClient != null && httpClient.getConnectionManager() != null) {
            httpClient.getConnectionManager().shutdown();
        }
    }
}
