/*
 * Shows the current user's profile screen, with nickname, avatar, coin count and money count, and
 * sends taps on its rows to other activities, an app update flow and a check-in request.
 * onActivityCreated finds the views, starts a background version check and, when a user with an id
 * is present, a user-info refresh. onResume and onActivityResult repeat the display from the
 * application's current user. Background work reports back through a Handler built on the main
 * thread; its handleMessage dismisses the download dialog, starts the installer, or parses JSON
 * replies into the views and the shared current user.
 */
package com.galbenex.chaobaida.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.activity.CheckExpressActivity;
import com.galbenex.chaobaida.activity.CollectionActivity;
import com.galbenex.chaobaida.activity.FAQActivity;
import com.galbenex.chaobaida.activity.FeedbackActivity;
import com.galbenex.chaobaida.activity.MainActivity;
import com.galbenex.chaobaida.activity.MyApplication;
import com.galbenex.chaobaida.model.AppVersion;
import com.galbenex.chaobaida.model.UserInfo;
import com.galbenex.chaobaida.net.HttpUtil;
import com.galbenex.chaobaida.net.NetworkUtil;
import com.galbenex.chaobaida.util.IntentUtil;
import com.galbenex.chaobaida.util.Logger;
import com.galbenex.chaobaida.util.StorageUtil;
import com.galbenex.chaobaida.util.UrlBuilder;
import com.galbenex.chaobaida.widget.TitleView;
import com.galbenex.chaobaidaone.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the single click listener for the seven views wired in bindClickListeners, so
 * onClick tells them apart by view id.
 */
public class MeFragment extends Fragment implements View.OnClickListener {

    private LinearLayout messageLayout;

    private LinearLayout checkWuliu;

    /**
     * Holds the app-wide current user, which is read again on every refresh, so a user set by
     * another screen appears at the next onResume.
     */
    MyApplication myApplication;

    private ImageView newVersionIcon;

    private TextView name;
    /**
     * Filled by VersionCheckTask on a background thread from the server's v, url and desc fields;
     * it stays null when the request returns null or a key is missing.
     */
    AppVersion versionInfo;
    private ImageView topic;
    private TextView coins;
    private TextView hongbaos;
    private ImageButton sign;


    private SharedPreferences preferences;
    private TitleView titleView;
    private LinearLayout check_update;
    private LinearLayout feedback;

    /**
     * ImageLoader is a process-wide singleton, so its memory and disc caches are shared with other
     * screens that use it.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    protected ImageLoadingListener animateFirstListener = new FadeInImageListener();
    /**
     * Created in onActivityCreated on the main thread, so its messages run on that thread and may
     * update views.
     */
    Handler handler;
    /**
     * Created and shown by downloadApk; the handler dismisses it on message 0 or 1.
     */
    ProgressDialog progressDialog;
    FragmentActivity activity;
    private LinearLayout collection_layout;
    private View rootView;

    /**
     * An ACTION_VIEW intent with the package-archive MIME type and a file Uri hands the downloaded
     * apk to whatever activity handles installs.
     */
    protected void installApk(File file) {
        Intent install_intent = new Intent();
        install_intent.setAction(Intent.ACTION_VIEW);
        install_intent.addCategory(Intent.CATEGORY_DEFAULT);
        install_intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(install_intent);
    }

    private LinearLayout faq_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        myApplication = (MyApplication) activity.getApplication();
        // Every loading state (pending, empty URI, failure) shows the same placeholder drawable;
        // the RoundedBitmapDisplayer with radius 360 rounds the corners of the avatar, and RGB_565
        // uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.meinv)
                .showImageForEmptyUri(R.drawable.meinv)
                .showImageOnFail(R.drawable.meinv)
                .resetViewBeforeLoading(false).cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360)).build();
        // getView returns the view built in onCreateView, which is why all lookups happen here and
        // not in onCreate.
        rootView = getView();
        titleView = (TitleView) rootView.findViewById(R.id.title);
        titleView.setTitle(R.drawable.chaobaida);
        titleView = (TitleView) rootView.findViewById(R.id.title);
        // The login button stays visible until a user is known; onResume, onActivityResult and the
        // id check below hide it.
        titleView.setRightButton("登录", new LoginClickListener(this));
        preferences = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The version check runs on its own thread and only when a network is available, so
        // offline starts skip it entirely.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            new Thread(new VersionCheckTask()).start();
        }
        handler = new ResultHandler();

        name = (TextView) rootView.findViewById(R.id.tv_name);
        checkWuliu = (LinearLayout) rootView.findViewById(R.id.rl_check_wuliu);
        feedback = (LinearLayout) rootView.findViewById(R.id.rl_feedback);
        check_update = (LinearLayout) rootView.findViewById(R.id.rl_check_version);
        messageLayout = (LinearLayout) rootView.findViewById(R.id.ll_message);
        faq_layout = (LinearLayout) rootView.findViewById(R.id.ll_faq);
        collection_layout = (LinearLayout) rootView.findViewById(R.id.ll_like_collection);
        newVersionIcon = (ImageView) rootView.findViewById(R.id.iv_version_new);
        topic = (ImageView) rootView.findViewById(R.id.iv_topic);
        coins = (TextView) rootView.findViewById(R.id.tv_coins_count);
        hongbaos = (TextView) rootView.findViewById(R.id.tv_hongbao_count);
        sign = (ImageButton) rootView.findViewById(R.id.bt_qiandao);

        // Needs both a network and a current user; without a network nothing is shown here, but
        // onResume still fills the views from the cached user.
        if (NetworkUtil.isNetworkAvailable(activity)
                && myApplication.getCurrentUser() != null) {

            if (myApplication.getCurrentUser().getNick() != null) {
                name.setText(myApplication.getCurrentUser().getNick());
            }

            // Only a user with an id can be refreshed from the server, so the refresh thread
            // starts just in that case.
            if (myApplication.getCurrentUser().getId() != null) {
                titleView.hideRightButton();
                new UserInfoThread(MeFragment.this).start();
            }

            // A null or empty icon URL shows the placeholder set through showImageForEmptyUri.
            imageLoader.displayImage(myApplication.getCurrentUser().getIcon(),
                    topic, options, animateFirstListener);
        }

        Date ff_date = new Date();
        new java.sql.Date(ff_date.getTime());


        // When isTracking is true the new-version badge is hidden, and tapping the version row
        // shows a toast instead of the update dialog.
        if (myApplication.isTracking()) {
            newVersionIcon.setVisibility(View.INVISIBLE);
        } else {
            newVersionIcon.setVisibility(View.VISIBLE);
        }


        // Runs last because every listener target must already be assigned from findViewById.
        bindClickListeners();
    }

    @Override
    public void onResume() {
        // Repeats the display on every return to this screen, for example after the login activity
        // finishes, and hides the login button once a user exists.
        if (myApplication.getCurrentUser() != null) {

            if (myApplication.getCurrentUser().getNick() != null) {
                name.setText(myApplication.getCurrentUser().getNick());
            }
            coins.setText(myApplication.getCurrentUser().getCoins() + "");
            hongbaos.setText(myApplication.getCurrentUser().getMoney() + "");
            imageLoader.displayImage(myApplication.getCurrentUser().getIcon(),
                    topic, options, animateFirstListener);

            titleView.hideRightButton();
        }

        // Paired with onPageEnd in onPause under the same page label, so the two calls bracket the
        // time the page is visible.
        Analytics.onPageStart("我的");
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(MeFragment.class, "requestCode = " + requestCode);
        // Request code 1 is the one used when onClick starts MainActivity for login; the result
        // code is not checked, so the views refresh whenever any current user exists.
        if (requestCode == 1) {
            if (myApplication.getCurrentUser() != null) {

                if (myApplication.getCurrentUser().getNick() != null) {
                    Logger.log(MeFragment.class, "resultCode 1 = " + requestCode);
                    name.setText(myApplication.getCurrentUser().getNick());
                }
                coins.setText(myApplication.getCurrentUser().getCoins() + "");
                hongbaos.setText(myApplication.getCurrentUser().getMoney() + "");
                imageLoader.displayImage(myApplication.getCurrentUser().getIcon(),
                        topic, options, animateFirstListener);

                titleView.hideRightButton();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        Analytics.onPageEnd("我的");
        super.onPause();
    }

    private void bindClickListeners() {
        checkWuliu.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        collection_layout.setOnClickListener(this);
        feedback.setOnClickListener(this);
        faq_layout.setOnClickListener(this);
        check_update.setOnClickListener(this);
        sign.setOnClickListener(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        // The fade-once list is static, so clearing it here lets the next instance of this
        // fragment fade its images in again.
        FadeInImageListener.animatedUrls.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Holds one click label per tapped view and goes to the analytics event at the end,
        // including on paths that break early.
        HashMap<String, String> parm = new HashMap<String, String>();
        switch (v.getId()) {

            case R.id.rl_check_wuliu:
                parm.put("click", "物流查询");
                IntentUtil.startActivity(activity, CheckExpressActivity.class);
                activity.overridePendingTransition(
                        R.anim.activity_fade_in,
                        R.anim.activity_fade_out);
                break;
            case R.id.ll_message:
                parm.put("click", "精品推荐");
                break;
            case R.id.rl_feedback:
                parm.put("click", "意见反馈");
                IntentUtil.startActivity(activity, FeedbackActivity.class);
                activity.overridePendingTransition(
                        R.anim.activity_fade_in,
                        R.anim.activity_fade_out);

                break;
            case R.id.ll_faq:
                parm.put("click", "FAQ");
                IntentUtil.startActivity(activity, FAQActivity.class);
                activity.overridePendingTransition(
                        R.anim.activity_fade_in,
                        R.anim.activity_fade_out);
                break;
            case R.id.rl_check_version:
                parm.put("click", "检测版本");
                // With isTracking true the break leaves the switch before the dialog, but the
                // analytics event below is still sent.
                if (myApplication.isTracking()) {
                    Toast.makeText(activity, "亲，已经是新版了喔", Toast.LENGTH_SHORT).show();
                    break;
                }

                showUpdateDialog("发现新版本", "确定要更新版本吗？");


                break;
            case R.id.ll_like_collection:
                parm.put("click", "我喜欢的");
                // Opening the collection needs a user with an id; otherwise MainActivity is
                // started with request code 1, and onActivityResult refreshes the views when it
                // returns.
                if (myApplication.getCurrentUser() != null && myApplication.getCurrentUser().getId() != null) {

                    IntentUtil.startActivity(activity, CollectionActivity.class);
                    activity.overridePendingTransition(
                            R.anim.activity_fade_in,
                            R.anim.activity_fade_out);
                } else {
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.bt_qiandao:
                parm.put("click", "签到");
                // Checks come in order: no network shows a toast, no user or no id starts login,
                // and only then does the check-in thread start.
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, "没用网络连接", Toast.LENGTH_LONG).show();
                    break;
                }
                if (myApplication.getCurrentUser() == null
                        || myApplication.getCurrentUser().getId() == null) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                }
                new CheckinThread(MeFragment.this).start();
                break;
        }
        // Sent for every click after the switch, with the map filled by the matching case.
        Analytics.onEvent(activity.getBaseContext(), "me_click", parm);
    }

    /**
     * Builds a two-button dialog whose listeners get a reference to this fragment.
     */
    private void showUpdateDialog(String title, String body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity);
        builder.setTitle(title);
        builder.setMessage(body);
        builder.setPositiveButton("立即更新", new UpdateNowClickListener(MeFragment.this));
        builder.setNegativeButton("忽略本次", new CancelClickListener(MeFragment.this));
        builder.show();
    }

    /**
     * Runs off the main thread, so it only stores versionInfo and uses runOnUiThread for any UI
     * feedback.
     */
    class VersionCheckTask implements Runnable {
        final MeFragment outer = MeFragment.this;

        private VersionCheckTask() {
        }

        @Override
        public void run() {
            try {
                String url = UrlBuilder
                        .build("/mobileapp/get_version");
                String result = HttpUtil.get(url);
                // A null reply posts NetworkErrorRunnable to the UI thread; a reply that is not
                // valid JSON, or lacks v, url or desc, ends in the JSONException catch with
                // versionInfo left unset.
                if (result != null) {
                    JSONObject obj = new JSONObject(result);

                    String version = obj.getString("v");
                    String apk_url = obj.getString("url");
                    String desc = obj.getString("desc");
                    versionInfo = new AppVersion();
                    versionInfo.setVersion(version);
                    versionInfo.setUrl(apk_url);
                    versionInfo.setDesc(desc);
                } else {
                    activity
                            .runOnUiThread(new NetworkErrorRunnable(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Needs mounted external storage and enough free space before it shows the progress dialog and
     * starts the download thread; each failing check shows a toast and starts no download.
     */
    final void downloadApk() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            long sdSize = StorageUtil.getAvailableSize();
            // The limit is 1024 * 1024 * 20 = 20,971,520; a reported size of 20,000,000 falls
            // below it, so the toast shows and the method returns before any dialog.
            if (sdSize < 1024 * 1024 * 20) {
                Toast.makeText(activity, "sd卡内存不足请清理sd卡",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("下载");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("正在下载新版本");
            progressDialog.show();
            new ApkDownloadThread(MeFragment.this).start();
        } else {
            Toast.makeText(activity, "检查sd卡状态", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fades each image URL in only the first time it finishes loading, so later displays of the
     * same URL, such as the avatar on every onResume, appear without animation.
     */
    private static class FadeInImageListener extends
            SimpleImageLoadingListener {

        /**
         * Static and synchronized because the loader may call back from more than one place, and
         * the set of seen URLs must outlive a single listener.
         */
        static final List animatedUrls = Collections
                .synchronizedList(new LinkedList());

        @Override
        public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // contains followed by add is two separate calls, so two completions of the same
                // URL at the same moment could both animate.
                boolean firstDisplay = !animatedUrls.contains(url);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    animatedUrls.add(url);
                }
            }
        }
    }

    private class ResultHandler extends Handler {
        // what: 0 open the download page, 1 install the downloaded apk,
        // 2 user info response, 3 check-in response
        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            String result;
            File apkFile = null;
            // Message codes not listed here are ignored.
            switch (msg.what) {
                case 0:
                    // Dismisses the progress dialog and opens a fixed web page in a viewer
                    // activity instead of installing a file.
                    progressDialog.dismiss();
                    Uri uri = Uri
                            .parse("http://www.shop.example/static/cbd/app.html?klg_cbdapp_from=cbdapp");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    break;
                case 1:
                    // msg.obj must be the downloaded File; the installer starts before the dialog
                    // is dismissed.
                    apkFile = (File) msg.obj;
                    installApk(apkFile);
                    progressDialog.dismiss();
                    break;
                case 2:
                    result = (String) msg.obj;
                    try {
                        // Expects a top-level data object with _id, money, coins and username,
                        // plus a nested data object with nick and icon; any missing key throws
                        // before setCurrentUser, so the previous user stays unchanged.
                        JSONObject jo = new JSONObject(result);
                        UserInfo userInfo = new UserInfo();
                        JSONObject datajo = jo.getJSONObject("data");
                        userInfo.setId(datajo.getString("_id"));
                        int money = datajo.getInt("money");
                        userInfo.setMoney(money);
                        int coin_count = datajo.getInt("coins");
                        userInfo.setCoins(coin_count);
                        userInfo.setUsername(datajo.getString("username"));
                        JSONObject keyjo = datajo.getJSONObject("data");
                        String namestr = keyjo.getString("nick");
                        userInfo.setNick(namestr);
                        String imgurl = keyjo.getString("icon");
                        userInfo.setIcon(imgurl);
                        // Replaces the shared user object, so the next onResume shows these same
                        // values.
                        myApplication.setCurrentUser(userInfo);
                        hongbaos.setText(money + "");
                        coins.setText(coin_count + "");
                        name.setText(namestr);
                        imageLoader.displayImage(imgurl, topic, options,
                                animateFirstListener);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    result = (String) msg.obj;
                    Logger.log(MeFragment.class, "aaa");
                    if (result != null) {
                        Logger.log(MeFragment.class, result);
                        try {
                            JSONObject ctjo = new JSONObject(result);
                            String infostr = ctjo.getString("info");
                            Logger.log(MeFragment.class, infostr);
                            int code = ctjo.getInt("code");
                            Logger.log(MeFragment.class, code + "" + "  " + ctjo.toString());
                            // Code 4 swaps the server text for a local success message and writes
                            // the new coin total to both the view and the current user, which
                            // onClick guaranteed to be non-null; any other code shows the server's
                            // info text unchanged.
                            switch (code) {

                                case 4:
                                    infostr = "恭喜你，签到成功！";
                                    coins.setText(ctjo.getInt("coins") + "");
                                    myApplication.getCurrentUser().setCoins(
                                            ctjo.getInt("coins"));
                                    Logger.log(MeFragment.class, ctjo.getInt("coins") + "");
                                    break;
                                default:
                                    break;
                            }
                            Toast.makeText(activity, infostr, Toast.LENGTH_SHORT)
                                    .show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A null reply means the request gave no body, so a network error toast
                        // replaces the check-in result.
                        Toast.makeText(activity, "网络连接异常，请检查网络", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
            }
        }
    }

}
