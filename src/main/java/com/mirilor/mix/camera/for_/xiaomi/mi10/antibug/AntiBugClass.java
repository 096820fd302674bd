/*
 * Keeps a bounded log of activity lifecycle events. On an uncaught exception, it packs the stack
 * trace, that log and a restart config into an Intent for AntiBugActivity, then kills the process.
 * The three extra keys tie the handler to the static getters that read them back.
 * restartApplication and closeApplication end the calling process the same way.
 */
package com.mirilor.mix.camera.for_.xiaomi.mi10.antibug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.mirilor.mix.camera.for_.xiaomi.mi10.antibug.activity.AntiBugActivity;
import com.mirilor.mix.camera.for_.xiaomi.mi10.antibug.config.AntiBugConfig;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.UtilityApp;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's crash catcher. install() puts a handler for uncaught exceptions in place: a crash opens
 * AntiBugActivity (in its own process) with the stack trace, the recent activity log and the config,
 * and ends the crashed process. The crash screen restarts or closes the app through this class.
 */
public final class AntiBugClass {
    private static final String EXTRA_STACK_TRACE = "antibug.EXTRA_STACK_TRACE";
    private static final String EXTRA_ACTIVITY_LOG = "antibug.EXTRA_ACTIVITY_LOG";
    private static final String EXTRA_CONFIG = "antibug.EXTRA_CONFIG";
    /**
     * Holds the most recent 50 entries; the oldest is dropped first, so the report shows the
     * lead-up to the crash.
     */
    private static final int MAX_ACTIVITY_LOG = 50;
    /**
     * Lifecycle callbacks write it on the main thread and the handler reads it on whichever thread
     * crashed, so every access synchronizes on this deque.
     */
    private static final Deque<String> activityLog = new ArrayDeque<>();

    /** Installs the handler; the restart button restarts the launcher activity. */
    @SuppressWarnings("unchecked")
    public static void install(final Application application) {
        // Built once at install; it goes into the Intent as a Serializable extra, read back by
        // getConfigFromIntent.
        final AntiBugConfig config = new AntiBugConfig(UtilityApp.getLauncherActivity(application));
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                log(activity, "created");
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                log(activity, "resumed");
            }

            public void onActivityPaused(Activity activity) {
                log(activity, "paused");
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                log(activity, "destroyed");
            }
        });
        // This replaces any earlier default handler and does not pass the throwable on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            StringWriter stackTrace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stackTrace));
            Intent intent = new Intent(application, AntiBugActivity.class);
            intent.putExtra(EXTRA_STACK_TRACE, stackTrace.toString());
            synchronized (activityLog) {
                // The join runs under the same lock so a lifecycle callback on another thread
                // cannot change the deque mid-join; an empty log gives an empty string.
                intent.putExtra(EXTRA_ACTIVITY_LOG, TextUtils.join("\n", activityLog));
            }
            intent.putExtra(EXTRA_CONFIG, config);
            // The crashed task is cleared, so Android does not bring the crashed activity back.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            application.startActivity(intent);
            // The process is killed right after the start request, so no further code of the
            // crashed process runs.
            killCurrentProcess();
        });
    }

    private static void log(Activity activity, String event) {
        synchronized (activityLog) {
            // The deque is full at exactly 50 because entries are added one at a time; removing
            // first keeps its size at most 50.
            if (activityLog.size() == MAX_ACTIVITY_LOG) {
                activityLog.removeFirst();
            }
            activityLog.addLast(activity.getClass().getSimpleName() + " " + event);
        }
    }

    public static String getStackTraceFromIntent(Intent intent) {
        return intent.getStringExtra(EXTRA_STACK_TRACE);
    }

    public static String getActivityLogFromIntent(Intent intent) {
        return intent.getStringExtra(EXTRA_ACTIVITY_LOG);
    }

    public static AntiBugConfig getConfigFromIntent(Intent intent) {
        return (AntiBugConfig) intent.getSerializableExtra(EXTRA_CONFIG);
    }

    /** Device, app version, stack trace and activity log, for the log and a bug report. */
    public static String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        String version;
        try {
            // Any failure, including the package not being found, leaves the version as "unknown"
            // rather than losing the report.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "unknown";
        }
        return "App version: " + version + "\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n\n"
                + "Stack trace:\n" + getStackTraceFromIntent(intent) + "\n"
                + "Activity log:\n" + getActivityLogFromIntent(intent);
    }

    public static void restartApplication(Activity activity, AntiBugConfig config) {
        // FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK starts the restart activity in a fresh task with
        // nothing above it.
        Intent intent = new Intent(activity, config.getRestartActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.finish();
        activity.startActivity(intent);
        killCurrentProcess();
    }

    public static void closeApplication(Activity activity, AntiBugConfig config) {
        activity.finish();
        killCurrentProcess();
    }

    private static void killCurrentProcess() {
        // This kills only the process that runs this method.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
