/*
 * Stand-in for the OkGo HTTP library (com.lzy.okgo), which no registry serves. It hands the work on
 * to okhttp3 (served): only the members the app calls, with OkGo's public names.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/** A callback whose body is the response text. */
public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body() == null ? null : response.body().string();
    }

    @Override
    public void onError(Response<String> response) {
    }
}
