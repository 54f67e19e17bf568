/*
 * Application object that sets up storage, image loading, video playback, live classes, analytics
 * and a local decryption server at launch, and restores server domains saved in settings. onCreate
 * fills the static state (instance, uuid, deviceId) that the static helpers and buildHeaders read,
 * so getInstance and getAppContext give usable values only after it has run. Request headers are
 * built from package info, device identifiers and the signed-in user's profile, then installed
 * once into the shared HTTP client. Activities registered through addActivity are finished
 * together on logout, and startStatistics/stopStatistics report usage sessions, guarded by a
 * running flag.
 */
package com.tortavex.xue.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.GiveCouponBean;
import com.tortavex.xue.model.bean.UserInfoBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.DeviceUtil;
import com.tortavex.xue.presenter.util.NetworkMonitor;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.view.activity.AppTranslucentActivity;
import com.tortavex.xue.view.activity.LoginActivity;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.facebook.stetho.Stetho;
import com.gensee.holder.chat.ExpressionResource;
import com.gensee.vod.VodSite;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.utils.UrlConfig;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

public class XApplication extends Application {

    //视频解密服务
    private DRMServer drmServer = null;
    private int activityCount = 0;
    /**
     * Device identifier assigned in onCreate before the first header build; sent as KY-UUID and as
     * uuid in push registration.
     */
    public static String uuid;


    /**
     * Creates the decryption server lazily, so repeated calls reuse one instance and only call
     * start again; the retry count is set just once, on creation. A start failure is shown to the
     * user as a long toast instead of being thrown.
     */
    public void startDrmServer() {
        if (drmServer == null) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(10);
        }

        try {
            drmServer.start();
            setActivityCount(drmServer.getPort());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTerminate() {
        // Checks for null because the server exists only if startDrmServer ran.
        if (drmServer != null)
            drmServer.stop();
        super.onTerminate();
    }

    public DRMServer getDrmServer() {
        return drmServer;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes in secondary dex files can be loaded by the
        // initialization that follows.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because buildHeaders and the static helpers reach the application through
        // getInstance during the rest of onCreate.
        instance = this;
        LitePalApplication.initialize(this);//LitePal数据库初始化
        Stetho.initializeWithDefaults(this);

        ImageLoader.init(this);
        VodSite.init(getApplicationContext(), null);

        LiveClassManager.getInstance()
                .setEnvironment(UrlConfig.ENVIRONMENT_VARIABLE.ONLINE)//设置为线上环境
                .initInteractiveSDK(this);//初始化SDK

        // Has to come before buildHeaders below, which adds uuid as a header value.
        uuid = DeviceUtil.getUuid(this);

        // Headers are built once here, so the user fields in them reflect the profile stored at
        // startup.
        TOkHttpClientManager.getInstance().setHeaders(buildHeaders(true));
        //初始化主题模块
        ThemeManager.getInstance().init(getApplicationContext());
        DBManager.initVideoDownLoadList(); //初始化视频下载信息
        Connector.getDatabase();
        //如果有存储的域名地址，取存储的域名

        if (SettingsManager.getInstance(this).getDomain() != null && SettingsManager.getInstance(this).getDomain().startsWith("http") && UrlConstant.mIsFangZhen == false) {
            UrlConstant.DOMAIM = SettingsManager.getInstance(this).getDomain();
        }
        if (SettingsManager.getInstance(this).getAnalyzeDomain() != null && SettingsManager.getInstance(this).getAnalyzeDomain().startsWith("http") && UrlConstant.mIsFangZhen == false) {
            UrlConstant.DOMAIM_ANALIZE = SettingsManager.getInstance(this).getAnalyzeDomain();
        }
        // A null or empty saved cookie area keeps the default value.
        if (SettingsManager.getInstance(this).getCookieArea() != null && !SettingsManager.getInstance(this).getCookieArea().equals("") && UrlConstant.mIsFangZhen == false) {
            UrlConstant.COOKIE_AREA = SettingsManager.getInstance(this).getCookieArea();
        }


        // Turns off automatic activity duration tracking and turns on capture of uncaught
        // exceptions in the analytics agent.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(true);


        //初始化表情资源
        ExpressionResource.initExpressionResource(this);

        //获取唯一标识设备码
        deviceId = NetworkUtil.getDeviceId(this);
        // Both identifiers hold the same value right after launch.
        lastDeviceId = deviceId;

        //启动解密服务
        startDrmServer();
        //监测网络变换广播
        NetworkMonitor.register(this);
    }

    /**
     * Null until onCreate runs; getAppContext dereferences it directly.
     */
    private static XApplication instance;
    //设备标识
    public static String deviceId = "";
    public static String lastDeviceId = "";
    /**
     * 获取类实例
     */
    public static XApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }
    /**
     * 获取HTTP连接的请求头
     */
    public Headers buildHeaders(boolean hasHeaders) {
        // Reads the package info twice, once for the version code and once for the version name,
        // then reads application meta-data for the channel. These are combined with device
        // identifiers and, for a signed-in user, profile IDs into one Headers set.
        int versionCode = 0;
        String versionName = null;
        ApplicationInfo appInfo = null;

        try {
            versionCode = this.getPackageManager().
                    getPackageInfo(this.getPackageName(), 0).versionCode;
            versionName = this.getPackageManager().
                    getPackageInfo(this.getPackageName(), 0).versionName;
            // GET_META_DATA is needed so appInfo.metaData is filled in for the channel lookup
            // below.
            appInfo = XApplication.getInstance().getPackageManager().getApplicationInfo(XApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        UserInfoBean userInfo = null;
        userInfo = UserInfoManager.getInstance().getUserInfo();
        String channel = appInfo.metaData.getString("UMENG_CHANNEL");
        //对请求头中包含中文的参数,进行url编码
        String model = null;
        try {
            // URLEncoder turns spaces into '+', so a model named "Pixel 7" is sent as "Pixel+7".
            model = URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
        } catch (Exception e) {
            model = null;
        }
        Headers.Builder builder = new Headers.Builder()
                .add("KY-APPTYPE", "22")
                .add("KY-APPVERS", String.valueOf(versionCode))
                .add("KY-APPCHG", channel)
                .add("KY-APPVER", versionName)
                .add("KY-SYSVER", android.os.Build.VERSION.RELEASE)
                .add("KY-SYSDEV", model)
                .add("KY-UUID", uuid)
                .add("KY-IMEI", DeviceUtil.getImei(getInstance()) == null ? "" : DeviceUtil.getImei(getInstance()))
                .add("KY-IMSI", DeviceUtil.getImsi(getInstance()) == null ? "" : DeviceUtil.getImsi(getInstance()))
                .add("KY-MAC", DeviceUtil.getMac(getInstance()) == null ? "" : DeviceUtil.getMac(getInstance()));

        try {
            // Fixed product token, app version, then the URL-encoded OS release and model; for
            // example, release 9 on model "Pixel 3" gives "android/9%3B+Pixel+3". If encoding
            // throws, the User-Agent header is left out.
            builder.add("User-Agent", "BangXueTang AipBot/1.0 ("
                    + "BangXueTang-Android/" + versionName + "; "
                    + "android/" + URLEncoder.encode(android.os.Build.VERSION.RELEASE + "; " + android.os.Build.MODEL, "UTF-8") + ")");
        } catch (Exception e) {

        }
        // Profile headers are added only for a signed-in user; a null year is sent as an empty
        // string, and numeric IDs go out as their decimal text.
        if (userInfo != null) {
            builder.add("KY-SCHID", String.valueOf(userInfo.schid))
                    .add("KY-SPEID", String.valueOf(userInfo.speid))
                    .add("KY-YEAR", userInfo.year != null ? userInfo.year : "")
                    .add("KY_PRESCHID", String.valueOf(userInfo.preschid))
                    .add("KY_PROID", String.valueOf(userInfo.proid));
        }
        return builder.build();
    }

    /**
     * Builds the same string as the User-Agent header in buildHeaders, but takes the version from
     * getVersionName, which gives an empty string on failure. Returns null only if encoding
     * throws.
     */
    public String getUserAgent() {
        try {
            return "BangXueTang AipBot/1.0 ("
                    + "BangXueTang-Android/" + getVersionName() + "; "
                    + "android/" + URLEncoder.encode(android.os.Build.VERSION.RELEASE + "; " + android.os.Build.MODEL, "UTF-8") + ")";
        } catch (Exception e) {

        }
        return null;

    }

    public int getVersionCode() {
        // Stays -1 when the package lookup fails.
        int versionCode = -1;
        try {
            versionCode = this.getPackageManager().
                    getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getVersionName() {
        // Stays empty instead of null when the package lookup fails.
        String versionName = "";
        try {
            versionName = this.getPackageManager().
                    getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * lifecycle相关
     */
    public void startTranslucentActivity() {
        Intent intent = new Intent(this, AppTranslucentActivity.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public int getActivityCount() {
        return activityCount;
    }

    /**
     * Shows msg in the custom toast layout, centered vertically, for the short duration. Like any
     * Toast, it must be called on a thread that has a Looper.
     */
    public final void showToast(String msg) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View xLayout = inflater.inflate(R.layout.toast, null);
        TextView text = (TextView) xLayout.findViewById(R.id.toast_text);
        text.setText(msg);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(xLayout);
        toast.show();
    }

    public static boolean enabled = true;

    /**
     * Activities kept in the order they were registered; logoutToLogin and finishAllActivities
     * iterate over it.
     */
    private ArrayList<Activity> activities = new ArrayList<>();
    /**
     * Makes sure a start event is sent once per session and a stop event only after a start.
     */
    protected boolean pushStatsRunning = false;


    /**
     * 激活推送
     */
    public static boolean ready = false;
    /**
     * Uploads the push client id together with the user's profile, at most once per local day
     * unless needPushRegister forces a resend. Returns quietly when there is no client id or no
     * signed-in user.
     */
    public static void registerPush() {

        //没有激活token，直接返回
        if ( SettingsManager.getInstance(getInstance()).getClientId() == null){
            return;
        }
        if ( UserInfoManager.getInstance().getUserInfo() == null){
            return;
        }

        //判断同一天内是否上传
        long lastTime = SettingsManager.getInstance(getInstance()).getLastPushTime();
        // A lastTime of 0 means nothing has been sent yet, so the same-day check is skipped.
        // Example: after a send at 09:00, a call at 18:00 the same day with the flag false returns
        // early.
        if (lastTime != 0) {
            if (( TimeUtil.isWithinSameLocalDay(lastTime, System.currentTimeMillis()) && !SettingsManager.getInstance(getInstance()).needPushRegister())) {
                return;
            }
        }
        UserInfoBean userInfo =  UserInfoManager.getInstance().getUserInfo();
        String versionName = null;
        try {
            versionName = getInstance().getPackageManager().
                    getPackageInfo(getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        // Zero IDs are sent as empty strings rather than as 0.
        map.put("uid", userInfo.uid != 0 ? userInfo.uid : "");
        map.put("proid", userInfo.proid != 0 ? userInfo.proid : "");
        map.put("cityid", userInfo.cityid != 0 ? userInfo.cityid : "");
        map.put("schid", userInfo.schid != 0 ? userInfo.schid : "");
        map.put("speid", userInfo.speid != 0 ? userInfo.speid : "");
        map.put("year", userInfo.year != null ? userInfo.year : "");
        map.put("token", SettingsManager.getInstance(getInstance()).getClientId());
        map.put("sysdev", android.os.Build.MODEL);
        map.put("sysver", android.os.Build.VERSION.RELEASE);
        map.put("appver", versionName);
        map.put("apptype", "22");
        map.put("appchg", NetworkUtil.getMetaData(getInstance(), "UMENG_CHANNEL"));
        map.put("uname", userInfo.uname != null ? userInfo.uname : "");
        TOkHttpClientManager.postAsync(new UrlConstant().MISC_PUSH_ADD, new TOkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                BaseResponseBean responseBean = (BaseResponseBean ) response;
                // Only a successful response clears the forced flag and records the send time; an
                // error leaves both, so the next call tries again.
                SettingsManager.getInstance(getInstance()).setNeedPushRegister(false);
                //存储一次发送成功的时间
                SettingsManager.getInstance(getInstance()).setLastPushTime(System.currentTimeMillis());
            }
        }, TAG, map);
    }

    public static List<GiveCouponBean> couponList;
    /**
     * 向服务器发送推送信息
     */

    public static final String TAG = "XApplication";
    /**
     * Parameters map to keys as follows: fid is sent as sid, sid as id, id as uid, tid as tid and
     * identify as type. It is fire-and-forget, since both callbacks are empty.
     */
    public void sendPushInfo(int fid, String id, String sid, int tid, int identify) {
       Map<String, Object> map = new HashMap<>();
        map.put("ct", "push");
        map.put("sid", fid);
        map.put("id", sid);
        map.put("tid", tid);
        map.put("type", identify);
        map.put("uid", id);
        TOkHttpClientManager.getAsync(new UrlConstant().PUSH_INFO, new TOkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {

            }
        }, TAG, map);
    }








    public void addActivity(Activity act) {
        activities.add(act);
    }

    /**
     * ArrayList.remove drops the first matching entry; an activity that was never registered is
     * ignored.
     */
    public void removeActivity(Activity act) {
        activities.remove(act);
    }




    /**
     * 结束定时统计
     */
    public void stopStatistics() {
        // Sends a stop event carrying the whole seconds elapsed since the stored start time. For
        // example, a start at 1,000,000 ms and a stop at 1,125,500 ms send time 125. The uid is 0
        // when nobody is signed in.
        if (pushStatsRunning) {
            long nows = System.currentTimeMillis();
            long spend = nows-SettingsManager.getInstance(this).getStatisticsStartTime();
            int userid = 0;
            if (UserInfoManager.getInstance().getUserInfo() != null) {
                userid = UserInfoManager.getInstance().getUserInfo().getUid();
            }
            HashMap map = new HashMap();
            map.put("ct", "stop");
            map.put("tid", "22");
            map.put("uid", userid + "");
            map.put("time", spend / 1000 + "");

            //无用回调处理
            TOkHttpClientManager.getAsync(new UrlConstant().PUSH_INFO, new TOkHttpClientManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(Object response) {

                }
            }, TAG, map);
        }

        // Cleared even when no session was running, so repeated stops send nothing.
        pushStatsRunning = false;
    }

    /**
     * 开启定时统计
     */
    public void startStatistics() {

        // Only the first call of a session sends a start event and records the time; later calls
        // while running change nothing.
        if (!pushStatsRunning) {
            //开始
            int userid = 0;
            if (UserInfoManager.getInstance().getUserInfo() != null) {
                userid = UserInfoManager.getInstance().getUserInfo().getUid();
            }
            HashMap map = new HashMap();
            map.put("ct", "start");
            map.put("tid", "22");
            map.put("uid", userid + "");

            //无用回调处理
            TOkHttpClientManager.getAsync(new UrlConstant().PUSH_INFO, new TOkHttpClientManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(Object response) {

                }
            }, TAG, map);

            // Saved through SettingsManager so that stopStatistics can compute the elapsed time
            // from it.
            SettingsManager.getInstance(this).setStatisticsStartTime(System.currentTimeMillis());
        }
        pushStatsRunning = true;
    }

    /**
     * The first registered activity launches the login screen, and then every registered activity,
     * including that one, is finished. With an empty list nothing happens and no login screen
     * opens.
     */
    public void logoutToLogin() {
        int i = 0;
        for (Activity act : activities) {

            if (i == 0) {
	        Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
	        act.startActivity(intent);
            }
	    i++;
            act.finish();
        }
    }

    /**
     * 关闭activity
     */
    public void finishAllActivities() {
        // Leaves the list as it is; entries stay until removeActivity is called for them.
        for (Activity act : activities) {
            act.finish();
        }
    }

    /**
     * 获取状态栏的高度
     */
    public int getStatusBarHeight() {
        // Loads the internal status_bar_height dimension ID through reflection and converts it to
        // pixels. Returns 0 if any reflective step or the resource lookup throws.
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 添加状态栏颜色
     */
    @SuppressLint("NewApi")
    public void addStatusBarView(Context context, int color) {
        int sdk = android.os.Build.VERSION.SDK_INT;
        // Translucent status and navigation flags exist from API 19; on older versions the method
        // does nothing.
        if (sdk >= 19) {
            // context must be an Activity, or the cast throws ClassCastException.
            Window window = ((Activity) context).getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            ViewGroup viewGroup = (ViewGroup) ((Activity) context)
                    .getWindow().getDecorView();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            TextView statusView = new TextView(this);
            // color is used as a resource ID (setBackgroundResource), not as an ARGB value.
            statusView.setBackgroundResource(color);
            statusView.setLayoutParams(layoutParams);
            // Adds a full-width view with the height of the status bar to the decor view, which
            // colors the area behind the translucent status bar.
            viewGroup.addView(statusView);
        }
    }

}
