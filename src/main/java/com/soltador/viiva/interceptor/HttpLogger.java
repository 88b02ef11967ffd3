/*
 * Forwards each line that OkHttp's logging interceptor emits to Android logcat, at debug level
 * under the HttpLogInfo tag.
 */
package com.soltador.viiva.interceptor;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Log.d("HttpLogInfo", message);
    }
}
