/*
 * Stand-in for CheckVersionLib v2's DownloadBuilder (com.allenliu.versionchecklib), which no
 * registry serves: one version check. The reply goes to the listener on the main thread; the
 * UIData it returns is shown in a dialog whose button opens the download URL.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {
    private final AllenVersionChecker checker;
    private final String url;
    private final RequestVersionListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    public Context context;
    private Call call;

    DownloadBuilder(AllenVersionChecker checker, String url, RequestVersionListener listener) {
        this.checker = checker;
        this.url = url;
        this.listener = listener;
    }

    public void executeMission(Context context) {
        this.context = context;
        checker.add(this);
        call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    main.post(() -> listener.onRequestVersionFailure(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                main.post(() -> {
                    if (!response.isSuccessful()) {
                        listener.onRequestVersionFailure(response.message());
                        return;
                    }
                    UIData update = listener.onRequestVersionSuccess(DownloadBuilder.this, body);
                    if (update != null) {
                        // The update button only hands the download URL to Android in this stub,
                        // while the library downloads the package itself and offers to install it.
                        new AlertDialog.Builder(context)
                                .setTitle(update.getTitle())
                                .setMessage(update.getContent())
                                .setPositiveButton("立即更新", (dialog, which) -> context.startActivity(
                                        new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownloadUrl()))))
                                .setNegativeButton("取消", null)
                                .show();
                    }
                });
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
