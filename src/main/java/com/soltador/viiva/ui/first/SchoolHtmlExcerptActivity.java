/*
 * Displays one article. bindViewById reads the article_id and article_title extras, and
 * requestDatas fetches the article detail by that id. On success it stores the HTML body, updates
 * the title and calls loadPage, which configures the WebView and loads the body wrapped between
 * htmlStart and htmlEnd. The refresh button repeats the request, and the activity passes pause,
 * resume and destroy on to the WebView.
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
 * <p>
 * 描述：文章Html详情页
 * <p>
 */
public class SchoolHtmlExcerptActivity extends BaseActivity {

    private ImageView toolbarBack;                  // 标题返回
    private TextView toolbarTitle;                  // 标题文字
    private ImageView toolbarAction;                // 标题action
    private ImageView toolbarRefresh;               // 标题刷新
    private WebView webView;                        // 内容加载
    private String articleId;                       // 文章id
    /**
     * Head and opening body tag wrapped around the article. The viewport fits the device width,
     * images stretch to full width with proportional height, and paragraph and body margins are
     * zeroed.
     */
    private String htmlStart = "<html><head>  \n" +
            "<title></title>  \n" +
            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>  \n" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, " +
            "minimum-scale=0.3, maximum-scale=2.0, user-scalable=yes\">  \n" +
            "<style type=\"text/css\">img{width: 100% !important;height: auto !important;border: 0;}p{margin: 0;padding: 0;list-style-type: none;display: block;}</style>" +
            "</head> <body style=\"margin: 0; padding: 0\" >";

    private String htmlEnd = "</body></html>";
    /**
     * HTML body from the last successful response. It is empty until then, and loadPage is only
     * called after it has been set.
     */
    private String page = "";

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_html_excerpt_school;
    }

    @Override
    protected void bindViewById() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarAction = findViewById(R.id.toolbar_action);
        toolbarRefresh = findViewById(R.id.toolbar_refresh);
        webView = findViewById(R.id.web_view);
        articleId = getDataString("article_id");
        // Shows the passed-in title at once; a successful response replaces it with the server's
        // title.
        toolbarTitle.setText(getDataString("article_title"));
    }

    @Override
    protected void initListeners() {
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The action icon also just closes the page.
        toolbarAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbarRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestDatas();
                // The message appears as soon as the request is sent, before its response arrives.
                showSnackbar("刷新成功", toolbarRefresh);
            }
        });
    }

    private void loadPage() {
        // 设置 WebView 属性，能够执行 Javascript 脚本
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);// 设置能够执行 Javascript 脚本
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(false); //不允许缩放
        ws.setBuiltInZoomControls(false);
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置 缓存模式
        ws.setAllowFileAccess(true); //设置可以访问文件
        ws.setJavaScriptCanOpenWindowsAutomatically(false); //不允许JS自动打开窗口
        ws.setLoadsImagesAutomatically(true);  //支持自动加载图片
        ws.setDefaultTextEncodingName("utf-8");//设置编码格式

        //转换 为html
        webView.loadDataWithBaseURL(null, htmlStart + page + htmlEnd, "text/html", "utf-8", null);

        // 设置滚动条样式
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity's own teardown and must not be used
        // afterwards.
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing pause and resume on lets the WebView suspend and restart its own processing
        // along with the activity.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * 请求页面数据
     */
    @Override
    protected void requestDatas() {
        super.requestDatas();
        RepositoryKt.request(RepositoryNet.api.getArticleDetail(articleId), process(data -> {
            if (data.getCode() == 0) {
                // A nonzero code keeps the earlier content and shows the server message instead.
                page = data.getData().content;
                toolbarTitle.setText(data.getData().title);
                loadPage();
            } else {
                showSnackbar(data.getMsg(), toolbarAction);
            }
        }));
    }
}
