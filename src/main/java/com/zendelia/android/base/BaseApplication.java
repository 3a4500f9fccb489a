/*
 * Starts process-wide services when the app process starts and shares the application context
 * through static getters. onCreate runs the initializers only while App.application is unset, then
 * enables crash reporting, stores the context in appContext, registers analytics and lifecycle
 * callbacks, and runs InitTask only when a running process with this pid carries the package name.
 * It then registers an OkHttp-backed loader with Glide for GlideUrl requests and starts SDK
 * authorization. getContext, getInstance and the memory callbacks read appContext, so they need
 * onCreate to have run first; the activity and foreground counters change only through the static
 * helpers.
 */
package com.zendelia.android.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.ViewTarget;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.ksyun.media.shortvideo.utils.AuthInfoManager;
import com.zendelia.android.R;
import com.zendelia.android.statistics.v1.StatisticConfigV1;

import java.io.InputStream;
import java.util.List;

import okhttp3.OkHttpClient;

import unnamed.ActivityCallbacks;
import unnamed.App;
import unnamed.AppContextHolder;
import unnamed.AnalyticsManager;
import unnamed.AuthResultListener;
import unnamed.CrashReporter;
import unnamed.DefaultInitializer;
import unnamed.EventBus;
import unnamed.ImageLoaderConfig;
import unnamed.HttpClients;
import unnamed.Initializer;
import unnamed.InitTask;
import unnamed.StoragePaths;
import unnamed.TaskExecutor;

public class BaseApplication extends MultiDexApplication{

    //鉴权字符串
    private final String authInfo = "wgHHJmqYj4CPtNIhrMMWamCGPdM8sOG9Z1XRPX/F7u5avq5SGAKb+WOypV0B4XBHJQfaEkdUuwnbFuzRFDts7S24s7IturnzmDmp8atAT9RoUOmixB1flU5wGQo9XXOPRjva0yr0JRELsg7p4WWEbybSe/f4ErPFv14d4yBIPMJ=";
    /**
     * Changed through incrementForegroundCount and decrementForegroundCount, which return the
     * value held before the change.
     */
    public int foregroundCount = 0;

    /**
     * Null until onCreate stores getApplicationContext() here; getAppContext, getContext,
     * getInstance, onLowMemory and onTrimMemory all read it.
     */
    private static Context appContext;

    static {
        // Row views hold their BaseViewHolder as tag (the lists read it back), so Glide keeps its
        // request under an id of its own.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    /**
     * Built with this application as its argument and registered in onCreate, so it sees activity
     * lifecycle events from that point on.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks =
        new ActivityCallbacks(this);

    public int activityCount = 0;

    /**
     * Post-decrement: returns the count before it drops, so a count of 3 returns 3 and leaves 2.
     */
    public static int decrementActivityCount(BaseApplication application) {
        return application.activityCount--;
    }

    public static int getActivityCount(BaseApplication application) {
        return application.activityCount;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 首次创建时执行初始化器
        if (App.application == null) {
            // The slot is filled before the initializer loop runs, so a later pass finds it
            // non-null and skips the initializers.
            App.application = this;
            Initializer[] initializers = {new DefaultInitializer()};
            for (Initializer initializer : initializers) {
                initializer.initialize();
            }
        }

        // Crashlytics is built with its core explicitly enabled through disabled(false) and handed
        // to CrashReporter together with this application.
        CrashReporter.init(this, new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build()).build());

        synchronized (this) {
            // Written inside a block synchronized on this instance; every static getter below
            // returns this value.
            appContext = getApplicationContext();
        }

        AppContextHolder.setAppContext(this);

        AnalyticsManager.initialize(this, new StatisticConfigV1());

        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        // Stays false unless the running-process list holds an entry with this process's pid and a
        // name equal to the package name. A process started under another name, or a null list,
        // leaves it false, and InitTask is then skipped.
        boolean isInitProcess = false;
        // 判断是否为主进程
        ActivityManager am = (ActivityManager) getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = am
                .getRunningAppProcesses();

        String mPackageName = getContext().getPackageName();
        int mPid = android.os.Process.myPid();
        if (lists != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : lists) {

                // 根据进程的信息获取当前进程的名字
                if (appProcess.pid == mPid
                        && mPackageName.equals(appProcess.processName)) {
                    isInitProcess = true;
                    break;
                }
            }
        }

        if (isInitProcess) {
            // Only the main process hands InitTask to TaskExecutor; the steps that follow still
            // run in every process.
            TaskExecutor.execute(new InitTask());
        }

        EventBus.getInstance().clearTransientListeners();
        StoragePaths.init(this);
        // Glide fetches GlideUrl requests as InputStreams through ImageLoaderConfig, which
        // receives this image OkHttp client; StoragePaths is initialized before it.
        OkHttpClient httpCallFactory = HttpClients.createImageClient();
        ImageLoaderConfig imageLoaderConfig = new ImageLoaderConfig(this, httpCallFactory);
        Glide.get(this).register(GlideUrl.class, InputStream.class, imageLoaderConfig);

        //设置鉴权字符串到AuthInfoManager中，SDK内部会使用该字符串鉴权
        AuthInfoManager.getInstance().setAuthInfo(authInfo);
        //（可选）添加鉴权结果回调
        AuthInfoManager.getInstance().addAuthResultListener(
                new AuthResultListener(this));
        //开始鉴权操作
        AuthInfoManager.getInstance().checkAuth();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Uses the static appContext rather than this, so it relies on onCreate having stored it.
        Glide.get(appContext).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The framework's trim level is passed to Glide unchanged, and Glide decides how much of
        // its cache to drop.
        Glide.get(appContext).trimMemory(level);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns the same value as getAppContext, but reads it while holding the class lock.
     */
    public static synchronized Context getContext() {
        return appContext;
    }

    public static void sendMediaScanBroadcast(BaseApplication application) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
        application.sendBroadcast(intent);
    }

    public static int incrementActivityCount(BaseApplication application) {
        // Post-increment: returns the count before it rises, so 0 returns 0 and leaves 1.
        return application.activityCount++;
    }

    public static int decrementForegroundCount(BaseApplication application) {
        // Returns the value before the decrement, the same way the activity counter helper does.
        return application.foregroundCount--;
    }

    public static int incrementForegroundCount(BaseApplication application) {
        return application.foregroundCount++;
    }

    /**
     * 获得当前的Application实例
     */
    public static BaseApplication getInstance() {
        // Casts the stored application context back to this class; returns null if onCreate has
        // not run yet.
        return (BaseApplication) getContext();
    }


}
