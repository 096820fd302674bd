/*
 * Sets up process-wide state at startup. It first works out this process's name, and only in the
 * main process (the one named after the package) does it store the singleton, record total RAM in
 * megabytes, configure the shared OkGo HTTP client, initialise the utility helpers, read the
 * CHANNEL meta-data and install a crash handler. Any other process only gets a WebView
 * data-directory suffix on API 28 and above. The many public static fields are flags shared with
 * other screens, and of them this class sets only instance, totalMemoryMb and channelName. A
 * nested lifecycle callback patches a vendor emergency-mode singleton by reflection when the first
 * activity is destroyed, then unregisters itself.
 */
package com.camera.function.main.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.webkit.WebView;

import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.Utils;
import com.camera.function.main.util.ScreenUtil;
import com.mirilor.mix.camera.for_.xiaomi.mi10.antibug.AntiBugClass;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.utils.HttpUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;

public class CameraApplication extends Application {
    private ActivityManager activityManager;
    private ActivityManager.MemoryInfo memoryInfo;
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    private long totalMemory;
    /**
     * Set in onCreate only in the main process, so it stays null in any other process.
     */
    public static CameraApplication instance;
    /**
     * Stays 0 outside the main process, because onCreate fills it only in the main-process branch.
     */
    public static long totalMemoryMb;

    public static boolean flagC;
    public static boolean flagD;
    public static boolean flagO;
    public static List<Camera.Size> cameraSizes;

    public static boolean flagF;
    public static boolean flagG;
    public static boolean flagH;
    public static boolean flagI;
    public static boolean flagJ;
    public static boolean flagK;
    public static boolean flagN = true;
    public static boolean flagL;
    /**
     * The shutter records while held (ShutterLongPressListener): set by the mode switch in state 5,
     * cleared in the others.
     */
    public static boolean longPressRecord;

    /**
     * Value of the CHANNEL application meta-data, unset until onCreate reads it in the main
     * process; onCreate passes it to ScreenUtil.isSpecialChannel.
     */
    public static String channelName;

    public static boolean sceneEffectApplied;
    public static boolean isFrontFlashOn;
    public static boolean isContinuousShooting;
    public static boolean isRecording;

    /**
     * Lifecycle callback that swaps the mContext field of a vendor emergency-mode manager
     * singleton for the application object held in the application field.
     */
    public static final class SamsungEmergencyFixCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Registers only when the manufacturer string matches exactly (case-sensitive) and the SDK
         * level is from KitKat (19) to N (24) inclusive; on any other device this does nothing.
         */
        public static void register(Application appToFix) {
            if (Build.MANUFACTURER.equals("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                appToFix.registerActivityLifecycleCallbacks(new CameraApplication.SamsungEmergencyFixCallbacks(appToFix));
            }
        }

        private Application application;

        private SamsungEmergencyFixCallbacks(Application application) {
            this.application = application;
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public final void onActivityStarted(Activity activity) {
        }

        @Override
        public final void onActivityResumed(Activity activity) {
        }

        @Override
        public final void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivityStopped(Activity activity) {
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        /**
         * Every other callback is empty; this one does the work once and then removes itself.
         */
        @Override
        public final void onActivityDestroyed(Activity activity) {
            // Any reflection failure, such as the class being absent or a field being missing or
            // inaccessible, is swallowed, and the callback still unregisters below.
            try {
                Class<?> clazz = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");
                Field instance = clazz.getDeclaredField("sInstance");
                instance.setAccessible(true);
                // sInstance is static, so get takes a null receiver.
                Object thisInstance = instance.get(null);
                Field context = clazz.getDeclaredField("mContext");
                context.setAccessible(true);
                context.set(thisInstance, application);
            } catch (Exception ignored) {
            }
            // Unregistering here makes the patch run only on the first activity destruction after
            // registration.
            application.unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String name;
        String pkgName = getApplicationContext().getPackageName();
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Finds the current process name by matching its pid in the running-process list; if
        // nothing matches, name stays empty and the main-process branch below is skipped.
        List<ActivityManager.RunningAppProcessInfo> info = manager.getRunningAppProcesses();
        name = "";
        for (ActivityManager.RunningAppProcessInfo processInfo : info) {
            if (processInfo.pid == pid) {
                name = processInfo.processName;
            }
        }
        // Only the main process carries the package name as its process name; every other process
        // of the app takes the else branch.
        if (pkgName.equals(name)) {
            instance = this;
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            totalMemory = memoryInfo.totalMem;
            // Bytes to megabytes, for example 4294967296 / 1024 / 1024 = 4096.
            totalMemory = totalMemory / 1024 / 1024;
            totalMemoryMb = totalMemory;
            // Sets 30-second read, write and connect timeouts, no proxy and three OkGo retries. An
            // Exception or Error anywhere in this block is swallowed, so a failure partway skips
            // the later steps (Utils, ScreenUtil, channel, callback registration).
            try {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.readTimeout(30000, TimeUnit.MILLISECONDS);
                builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
                builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
                builder.proxy(Proxy.NO_PROXY);

                OkGo okGo = OkGo.getInstance();
                okGo.context = this;
                OkHttpClient okHttpClient = builder.build();
                HttpUtils.checkNotNull(okHttpClient, "okHttpClient == null");
                okGo.okHttpClient = okHttpClient;
                okGo.mRetryCount = 3;
                Utils.init(this);
                ScreenUtil.init(this);
                channelName = MetaDataUtils.getMetaDataInApp("CHANNEL");
                SamsungEmergencyFixCallbacks.register(this);
            } catch (Exception | Error e) {
            }
            // Runs only when ScreenUtil does not treat the channel as special, and reads the
            // ad-removal and monthly-prime preferences; failures are ignored.
            if (!ScreenUtil.isSpecialChannel(channelName)) {
                try {
                    boolean isRemoveAd = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false);
                    if (!isRemoveAd && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                    }
                } catch (Exception e) {
                }
            }
            // On API 21 and above, calls a clipboard UI manager's static getInstance with this
            // application by reflection; where the class does not exist, the exception is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Class<?> uiManagerClass = Class.forName("android.sec.clipboard.ClipboardUIManager");
                    Method getInstance = uiManagerClass.getDeclaredMethod("getInstance", Context.class);
                    getInstance.setAccessible(true);
                    getInstance.invoke(null, this);
                } catch (Exception e) {
                }
            }
            // Runs before the handler is captured, so defaultExceptionHandler is whatever default
            // is in place after this call.
            AntiBugClass.install(this);
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            // A timeout kills the process; everything else goes to the previous handler
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
                // A null throwable and every throwable other than TimeoutException are passed on
                // unchanged to the captured handler.
                if (e != null) {
                    if (e instanceof TimeoutException) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        // System.exit(0) follows killProcess as a second way to end the process.
                        System.exit(0);
                    } else {
                        defaultExceptionHandler.uncaughtException(t, e);
                    }
                } else {
                    defaultExceptionHandler.uncaughtException(t, e);
                }
            });
        } else {
            // On API 28 and above, WebView cannot share one data directory between processes of an
            // app, so a non-main process sets its own suffix; this must happen before that process
            // creates any WebView.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    String processName = "com.mirilor.mix.camera.for.xiaomi.mi10.web";
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null outside the main process or before onCreate has run.
     */
    public static CameraApplication getInstance() {
        return instance;
    }

    /**
     * Returns 0 outside the main process.
     */
    public static long getTotalMemoryMb() {
        return totalMemoryMb;
    }
}
