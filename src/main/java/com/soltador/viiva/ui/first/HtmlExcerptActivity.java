/*
 * Shows one article as HTML. bindViewById reads the article id and title from the launch data.
 * requestDatas fetches the article, stores its body in page and calls loadPage, which wraps it
 * between htmlStart and htmlEnd and loads the result into the WebView. The toolbar action button
 * repeats the request, and pause, resume and destroy are forwarded to the WebView.
 */
package com.soltador.viiva.ui.first;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltador.viiva.R;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sbase.BaseActivity;

/**
 * 文章详情
 */
public class HtmlExcerptActivity extends BaseActivity {

    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private TextView toolbarAction;
    private WebView webView;
    /**
     * Head with UTF-8 encoding, a device-width viewport and CSS that stretches images to full
     * width with auto height and clears paragraph and body margins; the fetched content is placed
     * directly into the body.
     */
    private String htmlStart = "<html><head>  \n<title></title>  \n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>  \n" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, minimum-scale=0.3, maximum-scale=2.0, user-scalable=yes\">  \n" +
            "<style type=\"text/css\">img{width: 100% !important;height: auto !important;border: 0;}p{margin: 0;padding: 0;list-style-type: none;display: block;}</style>" +
            "</head> <body style=\"margin: 0; padding: 0\" >";
    private String htmlEnd = "</body></html>";

    private String articleId;
    /**
     * Empty until a request succeeds, so a load before then would show an empty body.
     */
    private String page = "";

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_html_excerpt;
    }

    @Override
    protected void bindViewById() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarAction = findViewById(R.id.toolbar_action);
        webView = findViewById(R.id.web_view);

        // The id is read once here and reused by every later requestDatas call.
        articleId = getDataString("article_id");

        // The launch title shows at once and is replaced by the server title when the article
        // arrives.
        toolbarTitle.setText(getDataString("article_title"));
    }

    @Override
    protected void initListeners() {
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches and reloads the article again, replacing page and the title.
                requestDatas();
            }
        });
    }


    private void loadPage() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // Uses cached resources whenever present, even stale ones, and goes to the network only on
        // a miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // With a null base URL the WebView loads the content as about:blank, so relative links in
        // the article have no base to resolve against.
        webView.loadDataWithBaseURL(null, htmlStart + page + htmlEnd, "text/html", "utf-8", null);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity's own teardown.
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();

        RepositoryKt.request(RepositoryNet.api.getArticleDetail(articleId), process(data -> {
            if (data.getCode() == 0) {
                // Stored before loadPage runs, because loadPage reads page to build the document.
                page = data.getData().content;
                toolbarTitle.setText(data.getData().title);
                loadPage();
            } else {
                showSnackbar(data.getMsg(), toolbarAction);
            }
        }));
    }
}
