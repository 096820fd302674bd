package com.base.common;

/**
 * One installed app found by ShareSettings' scan.
 */
public class AppInfo {
    public String packageName;

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }
}
