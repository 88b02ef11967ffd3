/*
 * Shows one JD product's details screen for the sku_id passed in the intent's "data" bundle.
 * bindViewById finds the views and loads a blank placeholder page into the WebView. requestDatas
 * fetches the product detail; on success it fills the banner, prices, coupon texts and an HTML
 * page of the product images. When the product carries a non-blank jdSpaceId it also calls
 * generateUrl for a short link. The click listeners read the fields these callbacks fill
 * (productInfo, jdGenerate, hasBind, imgList), so they do nothing or fall back to the product's
 * clickUrl until those fields arrive.
 */
package com.soltador.viiva.ui.first;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.soltador.viiva.MainActivity;
import com.soltador.viiva.R;
import com.soltador.viiva.ViivaApplication;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.listener.AppBarStateChangeListener;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.repository.bean.JdDetail;
import com.soltador.viiva.repository.bean.JdGenerate;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sadapter.ProductDetailsBannerAdapter;
import com.soltador.viiva.sbase.BaseActivity;
import com.soltador.viiva.widgets.DrawableTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class JdProductDetailsActivity extends BaseActivity {
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Banner productDetailsBanner;
    private FloatingActionButton fabBack;
    private FloatingActionButton fabScrollTop;
    private NestedScrollView nestedScrollView;
    private WebView productDetailsWebView;
    private TextView productDetailsShare;
    private ImageView productDetailsShopImg;
    private TextView productDetailsName;
    private LinearLayout productDetailsRules;
    private TextView productDetailsCouponPrice;
    private TextView productDetailsCount;
    private TextView productDetailsCopy;
    private ImageView productDetailsShopPic;
    private TextView productDetailsShopName;
    private TextView beforeCoupon;
    private TextView productDetailsBuy;
    private ImageView productDetailsGetCoupon;
    private TextView couponPrice;
    private TextView couponDate;
    private AppBarLayout appBarLayout;
    private DrawableTextView gotoHome;
    private LinearLayout shopInfoLl;
    private TextView productDetailsStr;
    private MaterialAlertDialogBuilder builder;

    /**
     * True only when the loaded detail has a non-blank jdSpaceId; together with a non-null
     * jdGenerate it decides whether the coupon and buy buttons open the short link or
     * productInfo.clickUrl.
     */
    private boolean hasBind = false;

    /**
     * Body fragment placed between htmlStart and htmlEnd. It starts as a single non-breaking-space
     * paragraph so the WebView shows an empty page before the details arrive, and is later rebuilt
     * as a run of image tags.
     */
    private String page;
    /**
     * The viewport and CSS force every img to full width with auto height and strip paragraph
     * margins, so the detail images stack edge to edge in the WebView.
     */
    private String htmlStart = "<html><head>  \n" +
            "<title></title>  \n" +
            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>  \n" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, minimum-scale=0.3, maximum-scale=2.0, user-scalable=yes\">  \n" +
            "<style type=\"text/css\">img{width: 100% !important;height: auto !important;border: 0;}p{margin: 0;padding: 0;list-style-type: none;display: block;}</style></head> " +
            "<body style=\"margin: 0; padding: 0\" >";
    private String htmlEnd = "</body></html>";

    /**
     * Null until the detail request succeeds with code 0; the share, coupon, buy and rules
     * handlers read it at tap time.
     */
    private JdDetail productInfo;
    /**
     * Null until generateUrl succeeds, which only happens for bound products, so the share handler
     * returns early and buy falls back to clickUrl until it is set.
     */
    private JdGenerate jdGenerate;
    /**
     * Built from the url field of each entry in productInfo.imgList and shared by the banner, the
     * WebView page and the share screen.
     */
    private List<String> imgList;
    private String sku_id;
    private String tkCode;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void bindViewById() {
        // Must be set before loadPage, which concatenates it into the HTML it loads.
        page = "<p>&nbsp;</p>";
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
        productDetailsCopy = findViewById(R.id.product_details_copy);
        productDetailsCount = findViewById(R.id.product_details_count);
        productDetailsShopPic = findViewById(R.id.product_details_shop_pic);
        productDetailsShopName = findViewById(R.id.product_details_shop_name);
        productDetailsBuy = findViewById(R.id.product_details_buy);
        productDetailsGetCoupon = findViewById(R.id.pd_get_coupon);
        couponPrice = findViewById(R.id.coupon_price);
        couponDate = findViewById(R.id.coupon_date);
        gotoHome = findViewById(R.id.goto_home);
        shopInfoLl = findViewById(R.id.shop_info_ll);
        productDetailsStr = findViewById(R.id.product_details_str);

        productDetailsStr.setText("商品详情");
        productDetailsCopy.setVisibility(View.GONE);
        shopInfoLl.setVisibility(View.GONE);

        toolbarTitle.setText("商品详情");
        // ORs in the strike-through flag so the TextView's existing paint flags are kept.
        beforeCoupon.setPaintFlags(beforeCoupon.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Applies the WebView settings once. The later reload in requestDatas only swaps the HTML
        // and reuses these settings.
        loadPage();
    }

    private void loadPage() {
        WebSettings webSettings = productDetailsWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持JavaScript
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);//不允许缩放
        webSettings.setBuiltInZoomControls(false);//不使用内置缩放机制
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式

        String info = htmlStart + page + htmlEnd;
        // Loads the in-memory HTML string with no base URL or history URL; the image tags added
        // later carry their own URLs.
        productDetailsWebView.loadDataWithBaseURL(null, info, "text/html", "utf-8", null);
        productDetailsWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView along with the activity so it does not outlive the screen.
        productDetailsWebView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the WebView so its content is paused with the activity.
        productDetailsWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView to match the earlier onPause forwarding.
        productDetailsWebView.onResume();
    }

    @Override
    protected void initListeners() {
        productDetailsCopy.setOnClickListener(v -> {
        });
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gotoHome.setOnClickListener(v -> {
            // Finishes every tracked activity first, then starts MainActivity through the
            // BaseActivity helper, so the home screen ends up as the fresh screen.
            ViivaApplication.activitysManager.finishAllActivity();
            startActivity(MainActivity.class);
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The intermediate state is treated like EXPANDED. Only a fully collapsed bar
                // shows the title, the scroll-to-top button and the white scrim.
                if (state == State.EXPANDED) {
                    fabBack.show();
                    fabScrollTop.hide();
                    toolbarTitle.setVisibility(View.GONE);
                    collapsingToolbarLayout.setContentScrim(null);
                } else if (state == State.COLLAPSED) {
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
                // Both steps are needed: scrolling the NestedScrollView does not re-expand the
                // collapsed AppBarLayout, so the header would stay hidden without setExpanded.
                nestedScrollView.fullScroll(NestedScrollView.FOCUS_UP);   // 滚动到顶部
                appBarLayout.setExpanded(true);
            }
        });
        //跳转到分享页面
        productDetailsShare.setOnClickListener(v -> {
            // The share button is hidden for unbound products and the short link arrives
            // asynchronously, so a tap before generateUrl succeeds is ignored.
            if (jdGenerate == null || jdGenerate.shortUrl == null) return;
            Bundle bundle = new Bundle();
            bundle.putString("share_content", productInfo.goodsName + "\n" +
                    "【在售价】￥" + productInfo.price + "\n" +
                    "【券后价】￥" + productInfo.unitPrice + "\n" + "\n" +
                    "---------------------" + "\n" + "\n" +
                    "复製本条 " + jdGenerate.shortUrl + "\u00a0打开京东即可查看");
            bundle.putString("share_tkl", "复\u0ae2製本条 " + jdGenerate.shortUrl + "\u00a0打开京东即可查看");
            // The download line prefers the user's non-empty appDownloadUrl and otherwise repeats
            // the product short link.
            if (UserRepository.INSTANCE.getUserInfo().appDownloadUrl != null && !UserRepository.INSTANCE.getUserInfo().appDownloadUrl.isEmpty()) {
                bundle.putString("share_download", "【下载APP享更多优惠】现场返更多，" + UserRepository.INSTANCE.getUserInfo().appDownloadUrl);
            } else {
                bundle.putString("share_download", "【下载APP享更多优惠】现场返更多，" + jdGenerate.shortUrl);
            }
            // putStringArrayList needs an ArrayList, so imgList is copied into a new one.
            bundle.putStringArrayList("share_imgs", new ArrayList<String>(imgList));
            startActivity(new Intent(context, ProductShareActivity.class).putExtra("data", bundle));
        });
        //跳转页面领券
        productDetailsGetCoupon.setOnClickListener(v -> {
            // When bound and the short link from generateUrl has come, it is opened. Otherwise the
            // product's own clickUrl is used. Before the details arrive a tap does nothing. The buy
            // button below follows the same rule.
            if (productInfo == null) return;
            if (hasBind && jdGenerate != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", jdGenerate.shortUrl);
                context.startActivity(new Intent(context, WebActivity.class).putExtra("data", bundle));
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", productInfo.clickUrl);
                context.startActivity(new Intent(context, WebActivity.class).putExtra("data", bundle));
            }
        });
        //直接跳转页面购买
        productDetailsBuy.setOnClickListener(v -> {
            if (productInfo == null) return;
            if (hasBind && jdGenerate != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", jdGenerate.shortUrl);
                context.startActivity(new Intent(context, WebActivity.class).putExtra("data", bundle));
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", productInfo.clickUrl);
                context.startActivity(new Intent(context, WebActivity.class).putExtra("data", bundle));
            }
        });

    }

    @Override
    protected void requestDatas() {
        // Callers must start this activity with a bundle extra named "data" holding "sku_id".
        sku_id = getIntent().getBundleExtra("data").getString("sku_id");
        RepositoryKt.request(RepositoryNet.api.getJdGoodsDetail(sku_id), process(data -> {
            // Code 0 fills the screen. Code 400 shows the message and closes the activity. Any
            // other code shows a snackbar and leaves the placeholder page in place.
            if (data.getCode() == 0) {
                productInfo = data.getData();
                // A blank jdSpaceId marks the product as unbound: share is hidden, buy gets the
                // alternate background, and no short link is requested, so buy and coupon open
                // clickUrl.
                if (productInfo.jdSpaceId.trim().isEmpty()) {
                    hasBind = false;
                    productDetailsShare.setVisibility(View.GONE);
                    productDetailsBuy.setBackgroundResource(R.drawable.rounded_rectangle_product_details_red_two);
                } else {
                    hasBind = true;
                    productDetailsShare.setVisibility(View.VISIBLE);
                    productDetailsBuy.setBackgroundResource(R.drawable.rounded_rectangle_product_details_red);
                    // Runs asynchronously. jdGenerate stays null until its callback, and the
                    // handlers fall back or return early meanwhile.
                    generateUrl(productInfo.skuId);
                }
                imgList = new ArrayList<>();
                for (int i = 0; i < productInfo.imgList.size(); i++) {
                    imgList.add(productInfo.imgList.get(i).url);
                }
                // Ties banner autoplay to this activity's lifecycle; images rotate every 5000 ms
                // with a circle indicator.
                productDetailsBanner.addBannerLifecycleObserver(this)//添加生命周期观察者
                        .setAdapter(new ProductDetailsBannerAdapter(context, imgList))
                        .setIntercept(false)
                        .setLoopTime(5000l)
                        .setIndicator(new CircleIndicator(context));
                // The two leading full-width spaces indent the name by two characters.
                productDetailsName.setText("　　" + productInfo.goodsName);
                productDetailsCouponPrice.setText("￥" + productInfo.unitPrice);
                productDetailsCount.setText("月销量：" + productInfo.volume + "件");
                productDetailsShopName.setText(productInfo.shopTitle);
                Glide.with(context).load(productInfo.imgUrl)
                        .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 4)))
                        .placeholder(R.mipmap.placeholder_img)
                        .into(productDetailsShopPic);

                //设置中途价格字体
                beforeCoupon.setText(Html.fromHtml("<strike><font color='#999999'>￥" + productInfo.price + "</font></strike>"));
                productDetailsShopImg.setImageResource(R.mipmap.jd_icon);

                // For two image URLs this builds "<p><img src=\"a\" ...><img src=\"b\" ...></p>".
                // htmlEncode escapes quotes and ampersands so a URL cannot end the src attribute
                // early, and a null entry becomes an empty src.
                page = "<p>";
                for (int i = 0; i < imgList.size(); i++) {
                    String imgUrl = imgList.get(i) == null ? "" : TextUtils.htmlEncode(imgList.get(i));
                    page += "<img src=\"" + imgUrl + "\" style=\"width: auto; height: auto; max-width: 100%;\" >";
                }
                page += "</p>";
                productDetailsWebView.loadDataWithBaseURL(null, htmlStart + page + htmlEnd, "text/html", "utf-8", null);
                // Registered only once details load, so the rules row does nothing before then. It
                // opens HtmlExcerptActivity with the product's articleId and a fixed title.
                productDetailsRules.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("article_id", productInfo.articleId);
                    bundle.putString("article_title", "奖励规则");
                    startActivity(new Intent(context, HtmlExcerptActivity.class).putExtra("data", bundle));
                });

                // Each date keeps the text after its first '-', so a yyyy-MM-dd value shows as
                // MM-dd. With no '-', indexOf gives -1 and the whole string is kept. Any
                // exception, such as a null start or end time, switches both labels to the
                // no-coupon texts.
                try {
                    couponDate.setText("有效日期 " + productInfo.couponStartTime.substring(productInfo.couponStartTime.indexOf("-") + 1) +
                            " 至 " + productInfo.couponEndTime.substring(productInfo.couponEndTime.indexOf("-") + 1));
                    couponPrice.setText(productInfo.couponAmount + "元优惠券");
                } catch (Exception e) {
                    couponDate.setText("优惠券不可用，无有效日期");
                    couponPrice.setText("暂无优惠券可用");
                }
                //  无优惠券 显示立即购买
                if (Double.parseDouble(productInfo.couponAmount) == 0) {
                    productDetailsBuy.setText("立即购买");
                    couponDate.setText("优惠券不可用，无有效日期");
                    couponPrice.setText("暂无优惠券可用");
                } else {
                    productDetailsBuy.setText("自购省" + productInfo.couponAmount);
                }
                // The share label shows the product's commission even though the button stays
                // hidden for unbound products.
                productDetailsShare.setText("分享赚" + productInfo.commission);

            } else if (data.getCode() == 400) {
                showToast(data.getMsg());
                finish();
            } else {
                showSnackbar(data.getMsg(), fabScrollTop);
            }
        }));
    }

    /**
     * On success stores the short link used by share, coupon and buy. On failure it only shows a
     * snackbar anchored to the share view, leaving jdGenerate null so those handlers keep their
     * fallbacks.
     */
    private void generateUrl(String skuId){
        RepositoryKt.request(RepositoryNet.api.jdGenerateUrl(skuId),process(data -> {
            if (data.getCode() == 0) {
                jdGenerate = data.getData();
            } else {
                showSnackbar(data.getMsg(), productDetailsShare);
            }
        }));
    }

    @Override
    protected int provideLayoutId() {
        // Supplies the layout that must contain every id looked up in bindViewById.
        return R.layout.activity_product_details;
    }
}
