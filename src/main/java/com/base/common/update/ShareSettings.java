package com.base.common.update;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.base.common.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings shared with the share screen: whether it was entered in home mode, and the apps installed
 * on the device (filled by the share screen's background scan).
 */
public class ShareSettings {
    public static boolean isHomeMode;
    public static List<AppInfo> installedApps;

    /** Scans the device's installed packages. */
    public static List<AppInfo> getInstalledApps(Context context) {
        List<AppInfo> apps = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            apps.add(new AppInfo(info.packageName));
        }
        return apps;
    }
}
