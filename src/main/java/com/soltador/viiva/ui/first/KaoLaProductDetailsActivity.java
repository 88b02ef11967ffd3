/*
 * Shows one product's details, looked up by the sku_id passed in the launching intent. Binding the
 * views loads a placeholder HTML page into the WebView. requestDatas then fetches a KaoLaDetail
 * through SingleRetrofit. On code 0 the observer fills the banner, title, prices and commission
 * text, and rebuilds the WebView HTML from the detail image URLs. It also stores the share URL and
 * article id that the buy, rules and share click handlers read later. The app bar's collapse state
 * decides which floating button, toolbar title and scrim are visible.
 */
package com.soltador.viiva.ui.first;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.soltador.viiva.MainActivity;
import com.soltador.viiva.R;
import com.soltador.viiva.ViivaApplication;
import com.soltador.viiva.bean.KaoLaDetail;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.listener.AppBarStateChangeListener;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.sadapter.ProductDetailsBannerAdapter;
import com.soltador.viiva.sbase.BaseActivity;
import com.soltador.viiva.util.User;
import com.soltador.viiva.widgets.DrawableTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class KaoLaProductDetailsActivity extends BaseActivity {
    private static final String TAG = "KaoLaProductDetails";
    private ImageView toolbarBack;
    private AppBarLayout appBarLayout;
    private TextView toolbarTitle;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Banner productDetailsBanner;
    private FloatingActionButton fabBack;
    private TextView beforeCoupon;
    private WebView productDetailsWebView;
    private NestedScrollView nestedScrollView;
    private FloatingActionButton fabScrollTop;
    private TextView productDetailsShare;
    private ImageView productDetailsShopImg;
    private TextView productDetailsName;
    private LinearLayout productDetailsRules;
    private TextView productDetailsCouponPrice;
    private TextView productDetailsBuy;
    private DrawableTextView gotoHome;
    private TextView productDetailsStr;
    /**
     * Banner image URLs, appended in onNext and handed both to the banner adapter and to the share
     * screen; the cast to ArrayList in the share handler holds because the list is created as one.
     */
    private List<String> imgList = new ArrayList<>();
    private boolean hasBind = false;
    /**
     * Head and body opening wrapped around page. Its style forces every img to full width with
     * auto height, so detail images scale to the screen width.
     */
    private String htmlStart = "<html><head>  \n" +
            "<title></title>  \n" +
            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>  \n" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, minimum-scale=0.3, maximum-scale=2.0, user-scalable=yes\">  \n" +
            "<style type=\"text/css\">img{width: 100% !important;height: auto !important;border: 0;}p{margin: 0;padding: 0;list-style-type: none;display: block;}</style>" +
            "</head> " + "<body style=\"margin: 0; padding: 0\" >";
    private String htmlEnd = "</body></html>";
    /**
     * Body content between htmlStart and htmlEnd. It starts as one non-breaking-space paragraph so
     * the WebView has a valid page before the reply arrives, and onNext replaces it with the image
     * markup.
     */
    private String page = "<p>&nbsp;</p>";
    private String shortShareUrl; // 分享链接
    /**
     * Text form of the article id, set in onNext and read by the rules click handler. Until the
     * reply arrives it is null.
     */
    private String articleId;
    private String sku_id;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_kao_la_product_details;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void bindViewById() {
        toolbarBack = findViewById(R.id.toolbar_back);
        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbarTitle = findViewById(R.id.toolbar_title);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        productDetailsBanner = findViewById(R.id.product_details_banner);
        fabBack = findViewById(R.id.fab_back);
        beforeCoupon = findViewById(R.id.before_coupon_price);
        productDetailsWebView = findViewById(R.id.product_details_web_view);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        fabScrollTop = findViewById(R.id.fab_scroll_top);
        productDetailsShare = findViewById(R.id.product_details_share);
        productDetailsShopImg = findViewById(R.id.product_details_shop_img);
        productDetailsName = findViewById(R.id.product_details_name);
        productDetailsRules = findViewById(R.id.product_details_rules);
        productDetailsCouponPrice = findViewById(R.id.product_details_coupon_price);
        productDetailsBuy = findViewById(R.id.product_details_buy);
        gotoHome = findViewById(R.id.goto_home);
        productDetailsStr = findViewById(R.id.product_details_str);
        productDetailsStr.setText("商品详情");
        toolbarTitle.setText("商品详情");

        // ORs the strike-through flag into the existing paint flags rather than replacing them, so
        // other flags on the view are kept.
        beforeCoupon.setPaintFlags(beforeCoupon.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        // Runs before any data arrives, so the WebView first shows only the placeholder page.
        loadPage();
    }

    private void loadPage() {
        WebSettings webSetting = productDetailsWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        // Serves cached resources even when expired and goes to the network only when nothing is
        // cached.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(false);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        // With a null base URL the page resolves against about:blank, so the image src values
        // inserted later must be absolute URLs to load.
        productDetailsWebView.loadDataWithBaseURL(null, htmlStart + page + htmlEnd, "text/html", "utf-8", null);
        productDetailsWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy so the WebView is released together with the activity.
        productDetailsWebView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the WebView stops its work while the activity is not
        // in the foreground.
        productDetailsWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        productDetailsWebView.onResume();
    }

    @Override
    protected void initListeners() {
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gotoHome.setOnClickListener(v -> {
            // Finishes the activities tracked by activitysManager before starting MainActivity.
            ViivaApplication.activitysManager.finishAllActivity();
            startActivity(MainActivity.class);
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // EXPANDED and the in-between states do the same thing. Only COLLAPSED shows the
                // scroll-top button, the toolbar title and a white scrim.
                if(state == State.EXPANDED) {
                    fabBack.show();
                    fabScrollTop.hide();
                    toolbarTitle.setVisibility(View.GONE);
                    collapsingToolbarLayout.setContentScrim(null);
                } else if(state == State.COLLAPSED) {
                    fabBack.hide();
                    fabScrollTop.show();
                    toolbarTitle.setVisibility(View.VISIBLE);
                    collapsingToolbarLayout.setContentScrimResource(R.color.colorWhite);
                } else {
                    fabBack.show();
                    fabScrollTop.hide();
                    toolbarTitle.setVisibility(View.GONE);
                    collapsingToolbarLayout.setContentScrim(null);
                }
            }
        });

        fabScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nestedScrollView.fullScroll(View.FOCUS_UP);
                // Expanding the bar fires EXPANDED in the listener above, which hides this button
                // again and shows fabBack.
                appBarLayout.setExpanded(true);
            }
        });

        productDetailsBuy.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // shortShareUrl is only set by a successful reply, so a tap before then passes a null
            // url.
            bundle.putString("url", shortShareUrl);
            context.startActivity(new Intent(context, WebActivity.class).putExtra("data", bundle));
        });

        productDetailsRules.setOnClickListener(v -> {
            Bundle bundle1 = new Bundle();
            bundle1.putString("article_id", articleId);
            bundle1.putString("article_title", "奖励规则");
            startActivity(new Intent(context, HtmlExcerptActivity.class).putExtra("data", bundle1));
        });
    }

    @Override
    protected void requestDatas() {
        showLoading();
        // The launching intent must carry a "data" bundle. Without one, getBundleExtra returns
        // null and this line throws.
        sku_id = getIntent().getBundleExtra("data").getString("sku_id");
        final Observer<KaoLaDetail> observer = new Observer<KaoLaDetail>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(KaoLaDetail detail) {
                // Only code 0 fills the screen and code 400 closes it. Any other code leaves the
                // placeholder content and just dismisses the loading view.
                if(detail.getCode() == 0) {
                    // Copies the image URLs in their server order; the banner pages through them
                    // in that order.
                    for(int i=0; i < detail.getData().getInfo().getBaseInfo().getImageList().size(); i++) {
                        imgList.add(detail.getData().getInfo().getBaseInfo().getImageList().get(i));
                    }
                    // Advances the banner every 5000 ms, with a circle indicator for the current
                    // page.
                    productDetailsBanner.setAdapter(new ProductDetailsBannerAdapter(context, imgList))
                            .setIntercept(false).setLoopTime(5000).setIndicator(new CircleIndicator(context));


                    // Two ideographic spaces (U+3000) indent the title like the first line of a
                    // paragraph.
                    productDetailsName.setText("\u3000\u3000" + detail.getData().getInfo().getBaseInfo().getGoodsTitle());
                    productDetailsCouponPrice.setText(String.format("￥%s", detail.getData().getInfo().getPriceInfo().getCurrentPrice()));
                    // The market price is shown as old grey (#999999) struck-through HTML, on top
                    // of the strike-through paint flag set at bind time.
                    beforeCoupon.setText(Html.fromHtml("<strike><font color='#999999'>￥" + detail.getData().getInfo().getPriceInfo().getMarketPrice() + "</font></strike>"));
                    productDetailsShopImg.setImageResource(R.mipmap.icon_logo_kaola);

                    // Rebuilds page as one paragraph holding one img per detail image. Two URLs
                    // give "<p><img src=…><img src=…></p>".
                    page = "<p>";
                    for (int i=0; i< detail.getData().getInfo().getBaseInfo().getDetailImgList().size(); i++) {
                        // Each URL is HTML-escaped so a quote or ampersand cannot end the src
                        // attribute early; for example, a"b becomes a&quot;b.
                        page += "<img src=\"" + TextUtils.htmlEncode(String.valueOf(detail.getData().getInfo().getBaseInfo().getDetailImgList().get(i))) + "\" " + "style=\"width: auto; height: auto; max-width: 100%;\" >";
                    }
                    page += "</p>";
                    // Reloads the WebView, replacing the placeholder with the detail images.
                    productDetailsWebView.loadDataWithBaseURL(null, htmlStart + page + htmlEnd, "text/html", "utf-8", null);

                    productDetailsShare.setText(String.format("分享赚%s", detail.getData().getInfo().getUser_commission()));
                    shortShareUrl = detail.getData().getInfo().getLinkInfo().getShortShareUrl();
                    articleId = String.valueOf(detail.getData().getInfo().getArticle_id());

                    // The share listener is attached only after a successful reply. It captures
                    // detail, so the share text uses this reply's title and prices.
                    productDetailsShare.setOnClickListener(v -> {
                        // An empty share URL makes the tap do nothing.
                        if(shortShareUrl.isEmpty()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("share_content", detail.getData().getInfo().getBaseInfo().getGoodsTitle() +
                                "\n【在售价】￥" + detail.getData().getInfo().getPriceInfo().getMarketPrice() +
                                "\n【折后价】￥" + detail.getData().getInfo().getPriceInfo().getCurrentPrice() +
                                "\n\n---------------------\n\n" + "复製本条 " + shortShareUrl + "\u00a0打开考拉即可查看");
                        bundle.putString("share_tkl", "复\u0ae2製本条 " + shortShareUrl + "\u00a0打开考拉即可查看");
                        // The download line uses the user's app download URL when it is non-empty,
                        // and falls back to the product share URL otherwise.
                        if (UserRepository.INSTANCE.getUserInfo().appDownloadUrl == null || UserRepository.INSTANCE.getUserInfo().appDownloadUrl.isEmpty()) {
                            bundle.putString("share_download", "【下载APP享更多优惠】现场返更多，" + shortShareUrl);
                        } else {
                            bundle.putString("share_download", "【下载APP享更多优惠】现场返更多，" + UserRepository.INSTANCE.getUserInfo().appDownloadUrl);
                        }
                        bundle.putString("share_title", detail.getData().getInfo().getBaseInfo().getGoodsTitle());
                        bundle.putString("share_old_price", String.valueOf(detail.getData().getInfo().getPriceInfo().getMarketPrice()));
                        bundle.putString("share_price", String.valueOf(detail.getData().getInfo().getPriceInfo().getCurrentPrice()));
                        bundle.putString("share_type", "6");
                        bundle.putStringArrayList("share_imgs", (ArrayList<String>) imgList);
                        startActivity(new Intent(context, ProductShareActivity.class).putExtra("data", bundle));
                    });
                } else if (detail.getCode() == 400) {
                    Toast.makeText(context, detail.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Any network or parse failure is logged, the loading view is dismissed, and the
                // message from handlerUnknownError is shown in a snackbar anchored to the share
                // view.
                Log.e(TAG, "监控点位：onError: " + e.getMessage());
                dismissLoading();
                showSnackbar(RepositoryKt.handlerUnknownError(e).getErrorMessage(), productDetailsShare);
            }

            @Override
            public void onComplete() {

            }
        };

        // Sends the stored user token together with the sku_id; results arrive in the observer
        // above.
        SingleRetrofit.getInstance().requestFetchKaoLaProductDetails(observer, User.getInstance().getUserToken(), sku_id);
    }

}
