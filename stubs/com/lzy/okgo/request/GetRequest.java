/*
 * Stand-in for the OkGo HTTP library (com.lzy.okgo), which no registry serves. It hands the work on
 * to okhttp3 (served): only the members the app calls, with OkGo's public names.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetRequest<T> {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    /**
     * Runs the request in the background, retrying up to OkGo's retry count on I/O failures, and
     * delivers the converted body (or the failure) to the callback on the main thread.
     */
    public void execute(final Callback<T> callback) {
        OkGo okGo = OkGo.getInstance();
        final OkHttpClient client = okGo.okHttpClient != null ? okGo.okHttpClient : new OkHttpClient();
        final int retries = Math.max(0, okGo.mRetryCount);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                for (int attempt = 0; attempt <= retries; attempt++) {
                    Call call = client.newCall(new Request.Builder().url(url).get().build());
                    try (okhttp3.Response raw = call.execute()) {
                        if (!raw.isSuccessful()) {
                            failure = new IOException("HTTP " + raw.code());
                            break;
                        }
                        final T body = callback.convertResponse(raw);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(Response.success(body));
                            }
                        });
                        return;
                    } catch (IOException e) {
                        failure = e;
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                }
                final Throwable error = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(Response.<T>error(error));
                    }
                });
            }
        }, "OkGo " + url).start();
    }
}
