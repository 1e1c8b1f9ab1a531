/*
 * Acts as the application object and central hub: it builds an AppComponent, registers named
 * modules and a download service, and turns bus messages (keyed by R.id values) into call-screen,
 * download, referrer, purchase and analytics actions. Incoming call events from InCallServiceImpl
 * arrive as messages, which onBusMessage routes to showCallScreen, recordShowCall or window
 * teardown. The handlers share mutable state: the static instance, appComponent, inCallWindow,
 * pendingNumber, currentCall and billingClient. Startup work is split across the ResourceContext
 * hooks it overrides (onCreate, onInitialize, onPrepare, onRestoreReferrer, onStart), and most
 * store getters dereference appComponent, so they need createComponent to have run first.
 */
package com;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.telecom.Call;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import color.phone.theme.videotone.hd3d.R;

import com.facebook.ads.AudienceNetworkAds;
import com.kochava.base.Tracker;
import com.tool.bean.CallerTheme;

import app.core.AccessChecker;
import app.core.AdManager;
import app.core.CallStateListener;
import app.core.AppComponent;
import app.core.CacheItem;
import app.core.DownloadCache;
import app.core.BillingFlowParams;
import app.core.LoggerModule;
import app.core.PurchaseListener;
import app.core.StringResolver;
import app.core.PinyinUtil;
import app.core.StepType;
import app.core.SceneManager;
import app.core.SceneInfo;
import app.core.SessionState;
import app.core.BillingClient;
import app.core.LoggerConfig;
import app.core.LazyEntry;
import app.core.StatsManager;
import app.core.CallRecord;
import app.core.AttributionListener;
import app.core.AcknowledgeResult;
import app.core.ServiceEntry;
import app.core.EventStore;
import app.core.BatteryModule;
import app.core.ConfigStore;
import app.core.RemoteConfigHelper;
import app.core.Purchase;
import app.core.SessionListener;
import app.core.CallerThemeLoader;
import app.core.FileCacheDao;
import app.core.ReferrerTracker;
import app.core.EventListener;
import app.core.ThemeItem;
import app.core.StatsStore;
import app.core.LoadResult;
import app.core.DownloadEnvironment;
import app.core.DeviceInfo;
import app.core.AnalyticsLogger;
import app.core.ReferrerResult;
import app.core.ResourceContext;
import app.core.AppInfo;
import app.core.InCallWindow;
import app.core.ServiceRegistry;
import app.core.ServiceConfig;
import app.core.PermissionHelper;
import app.core.ServiceException;
import app.core.CacheFile;
import app.core.LauncherHelper;
import app.core.ModuleProvider;
import app.core.DisplayHelper;
import app.core.CallMessage;
import app.core.DownloadQueue;
import app.core.ProcessChecker;
import app.core.SessionHost;
import app.core.AnalyticsTracker;
import app.core.UtmParser;
import app.core.Clock;
import app.core.Preferences;
import app.core.DownloadController;
import app.core.AppBootstrap;
import app.core.ComponentHost;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Implements the session, event, purchase and permission-check listener interfaces so that one
 * object receives all of these callbacks. The module getters cast whatever getModule returns for a
 * string key, so each key must match the one registered in createModules.
 */
public class CP3DApp extends ResourceContext implements ComponentHost, SessionListener, EventListener, PurchaseListener, PermissionHelper.CheckListener {
    /**
     * 单例模式
     */
    public static CP3DApp instance;

    /**
     * Stays null until createComponent runs, and every getter that delegates to it throws
     * NullPointerException before that.
     */
    public AppComponent appComponent;

    /**
     * Returns null in any process other than the main one, because onCreate assigns instance only
     * after the ProcessChecker.isMainProcess check.
     */
    public static CP3DApp getInstance() {
        return instance;
    }

    /**
     * 展示电话界面
     */
    public InCallWindow inCallWindow;

    //广告模块
    public AdManager getAdModule() {
        // The key must match the AdManager entry added in createModules, otherwise the cast fails.
        return (AdManager) getModule("a2d6_od25412le");
    }

    //广告配置数据
    public SceneManager getAdSettings() {
        return getAdModule().getAdLoader();
    }

    public DownloadCache getCallerComponent() {
        return appComponent.getCallerCache();
    }

    public AppComponent getComponent() {
        return appComponent;
    }

    //获取call来电配置模块
    public CallerThemeLoader getCallerConfig() {
        return getCallerModule().getThemeLoader();
    }

    //获取call来电管理模块
    public SessionHost getCallerModule() {
        // Same key as the SessionHost entry added in createModules.
        return (SessionHost) getModule("caller6_module");
    }

    //事件追踪器
    public AnalyticsTracker getEventTracker() {
        return getComponent().getAnalyticsTracker();
    }

    /**
     * 当前电话
     */
    public Call currentCall;

    public Call getCall() {
        return currentCall;
    }

    /**
     * 获取广告通知次数
     */
    public int getNotifyCount() {

        // Counts how many whole notification intervals have passed since a reference time. The
        // reference is the later of the first-start time and the last show time of the
        // FUNCTION_NEWLY_NOTIFY step.
        int count = 0;
        // The default interval is 12 hours, which is 43,200,000 ms.
        long interval = 12 * 60 * 60 * 1000;

        SceneInfo scene = getAdModule().getAdLoader().getSceneOf(StepType.FUNCTION_NEWLY_NOTIFY).getInfo();
        if (scene != null && scene.getIntervalHours() > 0) {
            // A positive scene value replaces the default. For example, 6 hours gives 21,600,000
            // ms, and the cast to long drops any fraction of a millisecond.
            interval = (long) (scene.getIntervalHours() * DateUtils.HOUR_IN_MILLIS);
        }

        long currentTime = System.currentTimeMillis();
        long lastShowTime = getAdModule().getAdLoader().getStore().getLong(StepType.FUNCTION_NEWLY_NOTIFY.getName() + "_show_time");
        long firstStartTime = Preferences.getInstance().getLong("APP_FIRST_START_TIME", 0l);

        //取两者中较晚的时间
        if (firstStartTime < lastShowTime) {
            firstStartTime = lastShowTime;
        }

        // A negative difference, such as after a clock change, is below the interval and yields 0.
        long timeDiff = currentTime - firstStartTime;

        if (timeDiff >= interval) {
            // Integer division floors the result: with a 12-hour interval and 30 hours elapsed,
            // 108,000,000 / 43,200,000 = 2.
            count = (int) (timeDiff / interval);
        }

        return count;
    }

    public LoggerModule getLoggerModule() {
        return (LoggerModule) getModule("logger_module");
    }

    public ReferrerTracker getReferrerComponent() {
        return appComponent.getReferrerTracker();
    }

    public DownloadQueue getThemeStore() {
        return appComponent.getThemeStore();
    }

    public FileCacheDao getStorageComponent() {
        return appComponent.getFileCacheDao();
    }

    //壁纸下载
    public DownloadEnvironment getWallpaperModule() {
        return (DownloadEnvironment) getModule("wallpaper_module");
    }

    public final void onSetup() {

    }

    /**
     * Called at the start of onInitialize, before the AccessChecker.hasPermission calls that
     * follow it there.
     */
    public final void initSdk() {
        //初始化系统相关参数
        AccessChecker.init(this);
    }

    @Override
    //启动组件
    public ModuleProvider createComponent() {
        // Stores the component in the field that getEventStore, getStatsStore, getConfigStore and
        // the other store getters read.
        appComponent = new AppComponent(this);
        return appComponent;
    }

    /**
     * Matches the referrer against the stored stats, then starts the module registered under
     * "logger_module".
     */
    public void reportLaunch() {

        //匹配来源
        getReferrerComponent().match(null, getStatsStore().getStats());
        //启动数据收集组件
        getLoggerModule().start();
    }

    public final void startStatsIfEnabled() {
        if (getEventStore().isStatsEnabled()) {
            StatsManager.getInstance().start();
        }
    }

    /**
     * 准备工作目录
     */
    public final void createCacheDirs() {
        //获取存储目录
        String storageDir = getStorageDir();

        //call来电cache目录
        {
            String callDir = storageDir + "/dc";
            String callDirD = callDir + "/dcd";
        }
    }


    /**
     * 当前app是否为默认应用
     */
    public boolean isDefaultDialer() {

        // TelecomManager.getDefaultDialerPackage exists only from API 23, so older devices always
        // report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return false;

        TelecomManager tm = getSystemService(TelecomManager.class);
        // Returns null when no default dialer is set, and equals(null) then yields false.
        String packageName = tm.getDefaultDialerPackage();
        return getPackageName().equals(packageName);
    }

    /**
     * 是否能显示call来电页面
     */
    public boolean isCallerEnabled() {
        return getEventStore().isCallerEnabled();
    }

    /**
     * 电话状态
     */
    public CallStateListener phoneStateListener;

    //记录第一次启动时间，用于广告通知
    public final void recordFirstStartTime() {
        // Writes only when no positive value is stored yet, so the time of the very first launch
        // is kept; getNotifyCount reads this key.
        long value = Preferences.getInstance().getLong("APP_FIRST_START_TIME", 0l);
        if (value > 0)
            return;
        Preferences.getInstance().putLong("APP_FIRST_START_TIME", System.currentTimeMillis());
    }

    /**
     * 监听电话变化
     */
    public final void listenPhoneState() {
        // Makes repeated calls, from onInitialize and from the m3 message, register the listener
        // only once.
        if (phoneStateListener != null)
            return;
        phoneStateListener = new CallStateListener();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Marks the most recently saved record with state 1 and a fresh timestamp. Does nothing when
     * no record exists.
     */
    public final void recordScreenOn() {
        CallRecord record = getEventStore().getLastRecord();
        if (record == null)
            return;
        record.setState(1);
        record.setTime(System.currentTimeMillis());
        getEventStore().saveRecord(record);
    }

    /**
     * Unlike recordScreenOn, this sets state 4 and keeps the record's existing time.
     */
    public final void recordScreenOff() {
        CallRecord record = getEventStore().getLastRecord();
        if (record == null)
            return;
        record.setState(4);
        getEventStore().saveRecord(record);
    }

    public void enableCallerFeatures() {
        // The flag is persisted before the receiver calls, so it stays set even if either
        // registration throws; such exceptions are discarded.
        getEventStore().setFeaturesEnabled(true);
        try {
            getAdModule().setReceiversRegistered(true);
            getCallerModule().setReceiversRegistered(true);
        } catch (Exception e) {
        }
    }

    @Override
    public void handleCode(int code) {
    }


    //下载文件
    public final void sendDownloadRequest(long id) {
        Intent intent = new Intent();
        intent.setAction("co.sc6c.add.v.ACTION_SERVICE_VIDEO_DOWNLOAD_REQUEST");
        // Restricting the intent to this package means only this app's own service can receive the
        // request.
        intent.setPackage(getPackageName());
        intent.putExtra("download_item_id", id);
        startService(intent);
    }

    @Override
    public void onMessage(Message msg) {

    }

    public void setCall(Call call) {
        currentCall = call;
    }

    /**
     * Pairs the download request with a check message delivered 60,000 ms later. The m5 case in
     * onBusMessage unboxes the id from obj and passes it to reportSlowDownload.
     */
    public final void requestThemeDownload(CallerTheme theme) {

        //发送下载请求
        sendDownloadRequest(theme.getId());

        //设定1分钟检查
        Message checkMsg = Message.obtain();
        checkMsg.what = R.id.m5;
        checkMsg.obj = theme.getId();
        sendMessageDelayed(checkMsg, 60 * 1000);
    }

    @Override
    public void onConfigLoaded(CacheItem downloadItem) {

    }

    /**
     * 创建服务
     */
    @Override
    public java.util.ArrayList<ServiceEntry> createServices() {
        java.util.ArrayList<ServiceEntry> services = new java.util.ArrayList<>();
        services.add(new ServiceEntry("simple_download", new DownloadController(this)));
        return services;
    }

    @Override
    public void onSessionUpdate(SessionState sessionState) {

    }


    /**
     * subscription purchase component
     */
    public BillingClient billingClient;

    /**
     * 订阅组件连接状态变化
     *
     * @param client 订阅组件
     */
    @Override
    public void setBillingClient(BillingClient client) {
        billingClient = client;
    }

    @Override
    public void onAcknowledgeResult(AcknowledgeResult result) {
        System.out.println("onAcknowledgePurchaseResponse = " + result.getResponseCode());
    }

    @Override
    public void onPurchasesUpdated(AcknowledgeResult billingResult, @Nullable List<Purchase> purchases) {
        // Only response code 0 with a non-null list is processed; each purchase then goes through
        // handlePurchase.
        if (billingResult.getResponseCode() == 0 && purchases != null) {

            if (purchases.size() <= 0)
                return;

            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    public final void applyReferrer(ConfigStore settingsManager, String referrerString) {
        String source = "";
        String campaign = "";

        // A blank referrer leaves both values as empty strings, so any earlier source and campaign
        // in the store are overwritten.
        if (!PinyinUtil.isBlank(referrerString)) {
            Map<String, String> referrerParams = UtmParser.parseQueryParams(referrerString);
            source = UtmParser.getUtmSource(referrerParams);
            campaign = UtmParser.getUtmCampaign(referrerParams);
        }

        settingsManager.setSource(source);
        settingsManager.setCampaign(campaign);
    }

    /**
     * Purchase state 1 turns the caller features on and posts nq. Acknowledgement is attempted for
     * any unacknowledged purchase, whatever its state.
     */
    public final void handlePurchase(Purchase purchase) {

        //标记
        if (purchase.getPurchaseState() == 1) {

            //缓存订阅用户标识
            enableCallerFeatures();
            //通知主线程
            sendEmptyMessage(R.id.nq);
        }

        // Acknowledge the purchase if it hasn't already been acknowledged.
        if (purchase.isAcknowledged()) {
            return;
        }
        BillingFlowParams.Builder acknowledgePurchaseParamsBuilder = BillingFlowParams.newBuilder();
        acknowledgePurchaseParamsBuilder.setPurchaseToken(purchase.getPurchaseToken());
        BillingFlowParams acknowledgePurchaseParams = acknowledgePurchaseParamsBuilder.build();
        //回应
        if (billingClient != null) {
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
        }
    }

    public final void requestWallpaperDownload(ThemeItem data) {

        sendDownloadRequest(data.getId());

        //1分钟检查
        Message checkMsg = Message.obtain();
        checkMsg.what = R.id.m5;
        checkMsg.obj = data.getId();
        sendMessageDelayed(checkMsg, 60 * 1000);
    }

    @Override
    public void onTrackerEvent(LoadResult params, ServiceException success, Object data) {
        if (params instanceof ReferrerResult) {
            // A successful referrer report clears the stored "referrer" string. onRestoreReferrer
            // reports only a non-empty value, so the same referrer is not sent again on the next
            // start.
            if (params.getCode() == 0) {
                Preferences.getInstance().putString("referrer", "");
            } else {
                params.getCode();
            }
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public final void fillDeviceInfo(DeviceInfo info) throws PackageManager.NameNotFoundException, UnsupportedEncodingException {
        // retrieve the macAddress
        try {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                info.setMacAddress(wifiInfo.getMacAddress());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //手机型号
        info.setModel(Build.MODEL);
        //手机品牌
        info.setBrand(Build.BRAND);
        //运营商
        TelephonyManager service = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (service != null && service.getSimOperatorName() != null) {
            // URL-encoding with UTF-8 turns, for example, a space in the operator name into "+".
            info.setOperator(URLEncoder.encode(service.getSimOperatorName(), "UTF-8"));
        }

        PackageManager packageManager = getPackageManager();
        // Throws the declared NameNotFoundException instead of falling back; the defaults of 1 and
        // "1.0" apply only if the call returns null.
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        int versionCode = 1;
        String versionName = "1.0";
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        }

        info.setVersionName(versionName);
        info.setVersionCode(versionCode);

        //系统及版本号
        info.setOsVersion(Build.VERSION.RELEASE);
        info.setSdkVersion(Build.VERSION.SDK);
        // Builds the ABI string as primary|secondary, for example "arm64-v8a|armeabi-v7a". A blank
        // secondary leaves the primary alone, and a blank primary becomes "".
        String cpuAbi = Build.CPU_ABI;
        if (cpuAbi == null || cpuAbi.trim().length() == 0)
            cpuAbi = "";
        String cpuAbi2 = DisplayHelper.getCpuAbi2();
        if (cpuAbi2 == null || cpuAbi2.trim().length() == 0)
            cpuAbi2 = null;
        String allCpuAbi;
        if (cpuAbi2 == null)
            allCpuAbi = cpuAbi;
        else
            allCpuAbi = cpuAbi + "|" + cpuAbi2;
        info.setCpuAbi(allCpuAbi);

        // get screen metrics
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
            // The resolution is written as width*height, for example "1080*1920".
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // set dimensions to string
            info.setResolution(width + "*" + height);
            // set display density to string
            int density = DisplayHelper.getDensityDpi(dm);
            info.setDensity(String.valueOf(density));
        }

        // The offset is in milliseconds at the current instant, so daylight saving is included;
        // UTC+2 gives 7,200,000.
        int timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        // set time zone offset
        info.setTimeZoneOffset(timeZoneOffset);

        // get android id
        String androidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // set android id
        info.setAndroidId(androidId);
    }

    // app related information
    public final void fillAppInfo(AppInfo info) {
        // get default locale
        Locale locale = getResources().getConfiguration().locale;
        String appId = "APP_ID_PLACEHOLDER";
        String channel = "CHANNEL_PLACEHOLDER";

        // set app id and channel
        info.setAppId(appId);
        info.setChannel(channel);
        // set language and country
        info.setLanguage(locale.getLanguage() + "-" + locale.getCountry());
        info.setEnabled(true);
    }

    /**
     * 发送继续下载请求
     *
     * @param item 下载项
     */
    public void sendRestoreRequest(CacheFile item) {

        // Same service and extra key as sendDownloadRequest, but with the restore action, so an
        // existing download item is resumed.
        Intent intent = new Intent();
        intent.setAction("co.sc6c.add.v.ACTION_SERVICE_VIDEO_DOWNLOAD_RESTORE");
        intent.putExtra("download_item_id", item.getId());
        intent.setPackage(getPackageName());
        startService(intent);
    }

    /**
     * 记录显示电话的事件
     *
     * @param phoneNumber 电话号码
     * @param source      记录状态
     */
    public final void recordShowCall(String phoneNumber, int source) {

        if (phoneNumber != null && phoneNumber.isEmpty()) {
        }

        // The state is set to the caller-supplied source: 2 from the ll message and 3 from
        // showCallScreen. The number is also saved as the last number.
        CallRecord record = new CallRecord(phoneNumber, source);
        record.setState(source);
        record.setTime(System.currentTimeMillis());
        getEventStore().saveRecord(record);
        getEventStore().setLastNumber(phoneNumber);
    }

    /**
     * 记录事件
     */
    public void logEvent(String category, String action, String label) {
        // Only this method checks for a null tracker; logEventWithValue and logEventNoValue call
        // it directly.
        if (getEventTracker() == null)
            return;
        getEventTracker().sendEvent(category, action, label);
    }

    public void logEventWithValue(String category, String action, String label, Long value) {
        getEventTracker().sendEventWithValue(category, action, label, value);
    }


    /**
     * 请求远程参数 packageName
     */
    public final void requestPackageName() {

        RemoteConfigHelper helper = RemoteConfigHelper.getInstance();
        // The completion listener ignores the result, so this call only triggers the fetch.
        helper.fetch("packageName").addOnCompleteListener(task -> {
        });
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex.install needs the base context attached first, which is why it follows
        // super.attachBaseContext.
        MultiDex.install(this);
    }


    @Override
    public void onReset() {

    }

    @Override
    public void onCreate() {
        // Runs in every process. The service configuration is registered before the main-process
        // check, so secondary processes get it too, while they skip super.onCreate and never set
        // instance.
        StringResolver.init(-94);
        // 设置服务
        ServiceConfig config = new ServiceConfig(
                cp3ServiceSub.class.getName(),
                cp3InnerServiceSub.class.getName(),
                cp3JobServiceSub.class.getName(),
                cp3ReceiverSub.class.getName());
        ServiceRegistry.register(config);

        if (ProcessChecker.isMainProcess()) {
            super.onCreate();
            instance = this;
            AppBootstrap.init(this);
        }
    }

    /**
     * 模块配置
     */
    @Override
    public java.util.ArrayList<LazyEntry> createModules() {

        // Every module is registered eagerly with setLazy(false), and the keys here are the ones
        // the getters above look up.
        java.util.ArrayList<LazyEntry> entries = new java.util.ArrayList<>();
        //广告配置
        LazyEntry adEntry = new LazyEntry("a2d6_od25412le", new AdManager(this, "a2d6_od25412le"));
        adEntry.setLazy(false);
        entries.add(adEntry);

        //CALLER 配置
        LazyEntry callerEntry = new LazyEntry("caller6_module", new SessionHost(this, "caller6_module"));
        callerEntry.setLazy(false);
        entries.add(callerEntry);

        //data_module
        LazyEntry batteryEntry = new LazyEntry("data_module", new BatteryModule(this, "data_module"));
        batteryEntry.setLazy(false);
        entries.add(batteryEntry);

        //wallpaper_module
        LazyEntry wallpaperEntry = new LazyEntry("wallpaper_module", new DownloadEnvironment(this, "wallpaper_module"));
        wallpaperEntry.setLazy(false);
        entries.add(wallpaperEntry);

        //初始化数据收集
        LoggerModule loggerModule = new LoggerModule(this, "logger_module");
        LoggerConfig config = new LoggerConfig();
        config.setServerUrl("https://log-server.example/log");
        loggerModule.setConfig(config);

        LazyEntry loggerEntry = new LazyEntry("logger_module", loggerModule);
        loggerEntry.setLazy(false);
        entries.add(loggerEntry);
        return entries;
    }

    @Override
    public EventStore getEventStore() {
        return appComponent.getEventStore();
    }

    @Override
    public StatsStore getStatsStore() {
        return appComponent.getStatsStore();
    }

    @Override
    public void onPrepare() throws PackageManager.NameNotFoundException, UnsupportedEncodingException {
        // Device info is filled before stats collection may start.
        fillDeviceInfo(getDeviceInfo());
        startStatsIfEnabled();
    }

    @Override
    public void onInitialize() throws PackageManager.NameNotFoundException, UnsupportedEncodingException {

        // After super.onInitialize and initSdk, it configures the attribution tracker. Phone-state
        // listening is started only when both READ_PHONE_STATE and CALL_PHONE are granted.
        // Finally, already-owned subscriptions are processed through onBillingClientReady.
        super.onInitialize();
        //启动组件
        initSdk();

        Tracker.configure(new Tracker.Configuration(this)
                .setAppGuid("KOCHAVA_APP_GUID_PLACEHOLDER")
                .setAttributionUpdateListener(new AttributionListener())
        );

        //判断权限是否被授予
        if (AccessChecker.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            //检查权限 CALL_PHONE
            if (AccessChecker.hasPermission(this, Manifest.permission.CALL_PHONE)) {
                listenPhoneState();
            }
        }

        //请求远程参数
        requestPackageName();

        AudienceNetworkAds.isInAdsProcess(this);

        //记录首次启动时间
        recordFirstStartTime();

        onBillingClientReady(new BillingClient(this));
    }

    /**
     * 读取上次启动信息。
     */
    @Override
    public void onRestoreReferrer() {
        ConfigStore settingsManager = getConfigStore();
        // fillAppInfo accepts the ConfigStore as an AppInfo, so app id, channel and language are
        // written into the same store that applyReferrer updates.
        fillAppInfo(settingsManager);

        //读取来源信息
        String sourceGa = Preferences.getInstance().getString("referrer_ga", "");
        if (!TextUtils.isEmpty(sourceGa)) {
            applyReferrer(settingsManager, sourceGa);
        }

        String utm = Preferences.getInstance().getString("referrer", "");
        if (!TextUtils.isEmpty(utm)) {
            // A stored referrer that has never been reported successfully is replayed with its
            // saved timestamp, or -1 when none was stored.
            long timestamp = Preferences.getInstance().getLong("referrer_rts", -1L);
            ReferrerResult statsData = getStatsStore().getReferrerResult();
            getReferrerComponent().report(this, statsData, utm, timestamp);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //准备需要的目录
        createCacheDirs();
    }

    @Override
    public ConfigStore getConfigStore() {
        return appComponent.getConfigStore();
    }

    @Override
    public DownloadCache getCallerStore() {
        return appComponent.getCallerCache();
    }

    public void toggleCallerMode() {
        // The default mode is 1. Mode 2 becomes 1, and any other value, such as 1 or 3, becomes 2.
        int mode = Preferences.getInstance().getInt("CALLER_MODE", 1);
        Preferences.getInstance().putInt("CALLER_MODE", mode != 2 ? 2 : 1);
    }

    public final void clearCallerNotification() {
        LauncherHelper.clear(this);
    }

    //超过60s 下载仍未完成
    public final void reportSlowDownload(long themeId) {

        CacheFile dTheme = (CacheFile) getThemeStore().getCache(themeId);
        // Nothing is logged when the item is no longer cached or has state 4. Otherwise the label
        // ends with the id, for example "caller_theme_download_speed_slow_42".
        if (dTheme == null || dTheme.getState() == 4) {
            return;
        }
        //下载速度太慢
        logEvent("fun", "download", "caller_theme_download_speed_slow_" + themeId);
    }

    //一分钟延时消息，在60s仍在下载中的，则上报BI
    public final void scheduleDownloadCheck(long callerId) {

        //发送下载请求
        sendDownloadRequest(callerId);

        //设定1分钟检查
        Message checkMsg = Message.obtain();
        checkMsg.what = R.id.m5;
        checkMsg.obj = callerId;
        sendMessageDelayed(checkMsg, 60 * 1000);
    }

    public void logThemeApply(CallerTheme theme) {
        StringBuilder builder;
        String prefix;
        // A "pro" theme with id 42 logs "apply_pro_theme_42"; any other type logs
        // "apply_theme_42".
        if ("pro".equals(theme.getType())) {
            builder = new StringBuilder();
            prefix = "apply_pro_theme_";
        } else {
            builder = new StringBuilder();
            prefix = "apply_theme_";
        }
        logEvent("fun", "setting_theme", builder.append(prefix).append(String.valueOf(theme.getId())).toString());
    }

    //保存订阅组件并处理已有的订阅
    public void onBillingClientReady(BillingClient client) {
        // The field is assigned before the null check, so passing null clears the stored client.
        billingClient = client;
        if (client == null) {
            return;
        }
        // Queries existing "subs" purchases so that subscriptions bought earlier re-enable
        // features and get acknowledged on each start.
        Purchase.PurchasesResult result = client.queryPurchases("subs");
        if (result.getResponseCode() == 0 && !result.getPurchasesList().isEmpty()) {
            for (Purchase purchase : result.getPurchasesList()) {
                handlePurchase(purchase);
            }
        }
    }

    public void logIfNotSent(String category, String action, String label) {
        // Only checks whether the label was already sent; this method does not mark it as sent.
        if (getEventStore().isEventSent(label)) //事件已经发送
            return;
        logEvent(category, action, label);
    }

    public void logClick(String source) {
        logEvent("fun", "click", source);
    }

    public void logEventNoValue(String category, String action, String label) {
        getEventTracker().sendEventWithValue(category, action, label, null);
    }

    /**
     * Uses the key as source, medium and campaign. For key "abc" the stored string starts with
     * "utm_source=abc&utm_medium=abc&utm_campaign=abc".
     */
    public final void onReferrerReceived(String referrerKey) {
        StatsManager.getInstance().setReferrer(referrerKey);
        getConfigStore().setSource(referrerKey);
        getConfigStore().setCampaign(referrerKey);
        String newReferrerString = "utm_source=" + referrerKey + "&"
                + "utm_medium=" + referrerKey + "&"
                + "utm_campaign=" + referrerKey + "&"
                + "aab726ab=" + referrerKey + "&"
                + "utm_content=UUID_PLACEHOLDER";

        long timestamp = System.currentTimeMillis();

        // Saving under both "referrer" and "referrer_ga" with a timestamp lets onRestoreReferrer
        // reapply the source and campaign and replay the report on later starts.
        Preferences.getInstance().putString("referrer", newReferrerString);
        Preferences.getInstance().putString("referrer_ga", newReferrerString);
        Preferences.getInstance().putLong("referrer_rts", timestamp);

        ReferrerResult statsData = getStatsStore().getReferrerResult();
        getReferrerComponent().report(this, statsData, newReferrerString, timestamp);

        String referrerProperty = "aab726ab_" + referrerKey;
        AnalyticsLogger.setUserProperty(this, referrerProperty);
        SceneInfo scene = StepType.FUNCTION_CHARGING.getScene().getInfo();
        if (scene != null && scene.isEnabled()) {
            getAdModule().getLockScreenSettings().setLockScreenEnabled(true);
        }
    }

    @Override
    public void onBusMessage(Message message) {
        // CallMessage payloads are handled first. A true result ends processing, and a false one
        // lets the same message also run through the custom-theme check and the switch.
        if (handleCallMessage(message)) return;
        // A custom theme applied (or theme 10002 after the current one was deleted) in the custom preview
        if (message.what == app.core.ViewIds.msg_apply_custom_theme) getEventStore().setAppliedTheme(message.arg2);

        switch (message.what) {
            case R.id.k7:
                onSetup();
                break;
            case R.id.kk:
                onReferrerReceived((String) message.obj);
                break;
            case R.id.l_: {
                message.arg1 = R.id.mm;
                break;
            }
            //关闭电话展示
            case R.id.lm: { //隐藏电话展示窗口
                // Closing and clearing the window means a later n4 message parks its number in
                // pendingNumber instead of writing it to a closed window.
                if (inCallWindow != null) {
                    inCallWindow.close();
                    inCallWindow = null;
                }
                getCallerModule().getFlashController().stopFlashing();
                break;
            }
            case R.id.lh:
            case R.id.li: {
                if (inCallWindow != null) {
                    inCallWindow.close();
                    inCallWindow = null;
                }
                // The lh and li variant also resets the caller state to 0; InCallServiceImpl sends
                // li when a call disconnects or is removed.
                getCallerComponent().setState(0);
                getCallerModule().getFlashController().stopFlashing();
                break;
            }

            case R.id.ln: { //展示完整的电话窗口
                showCallScreen(message);
                break;
            }

            case R.id.ll: {
                recordShowCall((String) message.obj, 2);
                break;
            }
            case R.id.n4: {
                // InCallServiceImpl sends this when a call is added. If the window is not open
                // yet, the number waits in pendingNumber until showCallScreen uses it in place of
                // an empty number.
                String phoneNumber = (String) message.obj;
                if (inCallWindow != null)
                    inCallWindow.setNumber(phoneNumber);
                else
                    pendingNumber = phoneNumber;
                logIfNotSent("data", "show", "get_right_phone");
                break;
            }

            case R.id.lj: {
                recordScreenOn();
                break;
            }
            case R.id.lk: {
                recordScreenOff();
                break;
            }
            case R.id.mj: {
                Intent intent = new Intent(this, cp3A18.class);
                CallerTheme theme = getCallerModule().getThemeLoader().findTheme((Long) message.obj);
                message.arg1 = R.id.mm;
                intent.putExtra("EXTRA_KEY_THEME", theme);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            case R.id.m1:
                SceneInfo scene = StepType.FUNCTION_CHARGING.getScene().getInfo();
                if (scene != null && scene.isEnabled()) {
                    getAdModule().getLockScreenSettings().setLockScreenEnabled(true);
                }
                break;
            case R.id.m2: {
                try {
                    getCallerModule().getFlashController().turnOff();
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.m3: { //启动电话监听
                listenPhoneState();
                break;
            }
            case R.id.m4: {
                clearCallerNotification();
                break;
            }
            case R.id.m5: { //检查下载是否过慢
                // obj must be a boxed Long, since casting an Object to long unboxes through Long;
                // an Integer would throw ClassCastException.
                long callerId = (long) message.obj;
                reportSlowDownload(callerId);
                break;
            }
            case R.id.ng:
                logEvent("fun", "download", "caller_theme_download_success");
                break;
            case R.id.ni:
            case R.id.nl:
                // Both failure messages must carry a CacheFile in obj, and its id becomes the
                // label suffix.
                logEvent("fun", "download", "caller_theme_download_fail_" + ((CacheFile) message.obj).getId());
                break;
            case R.id.lb: {
                final int tag = message.arg2;

                // The tag is persisted first, then forwarded unchanged in arg2 of a new lc
                // message.
                getEventStore().setDownloadTag(tag);
                Message msg = Message.obtain();
                msg.what = R.id.lc;
                msg.arg2 = tag;
                sendMessage(msg);
                break;
            }

            case R.id.lp:
                getEventStore().setReady(true);
                break;
        }
    }

    //将消息转化为记录消息
    public final boolean handleCallMessage(Message message) {

        if (message.obj instanceof CallMessage) {
            CallMessage task = (CallMessage) message.obj;
            //已经记录过的事件直接拦截
            if (task.isOnce() && getEventStore().isEventSent(task.getLabel())) {
                return true;
            }

            // A value of 0 or more is sent with the event, while a negative value means the event
            // is sent with a null value.
            if (task.getValue() >= 0) {
                logEventWithValue(task.getCategory(), task.getAction(), task.getLabel(), task.getValue());
            } else {
                logEventNoValue(task.getCategory(), task.getAction(), task.getLabel());
            }

            // Only k3 and ls are consumed after logging; other CallMessage messages are logged and
            // still dispatched by the switch.
            if (message.what == R.id.k3 || message.what == R.id.ls) {
                message.arg1 = R.id.mm;
                return true;
            }
        }

        return false;
    }

    public String pendingNumber = "";

    public final void showCallScreen(Message msg) {
        if (!getEventStore().isCallerShowEnabled()) {
            return;
        }

        isDefaultDialer();
        // A non-zero caller state is set to 1, and state 0 is left unchanged. This happens before
        // the null-number check.
        if (getCallerComponent().getState() != 0) {
            getCallerComponent().setState(1);
        }
        if (msg.obj == null) {
            return;
        }

        String phoneNumber = (String) msg.obj;
        // An empty number falls back to the one parked by an earlier n4 message.
        if (phoneNumber.isEmpty()) {
            phoneNumber = pendingNumber;
        }

        // 启动来电
        recordShowCall(phoneNumber, 3);
        logIfNotSent("fun", "show", "show_color_call");
        //显示电话窗口
        if (AccessChecker.hasSpecialAccess(this)) { //悬浮窗口
            inCallWindow = new InCallWindow(getInstance(), phoneNumber);
            inCallWindow.show();
        } else {
            Intent intent = new Intent(this, cp3A17.class);
            intent.putExtra("EXTRA6_KEY_NUMBER", phoneNumber);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        if (getEventStore().isCallerEnabled()) {
            getCallerModule().getFlashController().startDefault();
        }

        // Clearing the parked number keeps it from being reused for a later call.
        pendingNumber = "";
    }


}
