/*
 * Stand-in for the OkGo HTTP library (com.lzy.okgo), which no registry serves. It hands the work on
 * to okhttp3 (served): only the members the app calls, with OkGo's public names.
 */
package com.lzy.okgo;

import android.content.Context;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

/** The shared client settings: the application's context, its OkHttpClient and the retry count. */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    public Context context;
    public OkHttpClient okHttpClient;
    public int mRetryCount;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** A GET request of the url, run with the shared client. */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
