/*
 * Stand-in for AgentWeb's IWebLayout (com.just.agentweb), which no registry serves: the interface
 * alone, which ui.first.WebLayout implements.
 */
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout<T extends WebView, V extends ViewGroup> {
    V getLayout();

    T getWebView();
}
