package com.soltador.viiva.ui.first;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltador.viiva.R;
import com.soltador.viiva.sbase.BaseActivity;

/**
 * 应用内网页: loads the "url" of the "data" bundle
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void bindViewById() {
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the page instead of leaving the app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.top_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void requestDatas() {
        webView.loadUrl(getDataString("url"));
    }
}
