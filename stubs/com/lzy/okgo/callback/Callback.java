/*
 * Stand-in for the OkGo HTTP library (com.lzy.okgo), which no registry serves. It hands the work on
 * to okhttp3 (served): only the members the app calls, with OkGo's public names.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    /** Turns the raw response into the body type; runs in the background. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
