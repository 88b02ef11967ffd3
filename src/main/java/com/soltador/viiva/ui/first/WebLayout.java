/*
 * Gives AgentWeb a WebView and a parent container, both found in one view inflated from
 * activity_web_view in the constructor.
 */
package com.soltador.viiva.ui.first;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltador.viiva.R;
import com.just.agentweb.IWebLayout;

public class WebLayout implements IWebLayout {
    private LinearLayout webViewLl;
    private WebView mWebView;
    public WebLayout(Activity activity){
        // Inflated with no parent, so the root's layout parameters from the XML are not applied
        // here. AgentWeb receives the views only through the two getters.
        View view = activity.getLayoutInflater().inflate(R.layout.activity_web_view,null);
        webViewLl = view.findViewById(R.id.web_view_ll);
        mWebView = view.findViewById(R.id.webView);
    }

    /**
     * 指定 WEBVIEW的父布局
     */
    @Override
    public @NonNull
    ViewGroup getLayout() {
        return webViewLl;
    }

    /**
     * 向 AgentWeb 提供 Webview.
     */
    @Override
    public @Nullable
    WebView getWebView() {
        return mWebView;
    }
}
