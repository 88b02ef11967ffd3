/*
 * Shows one product's details and links them to the Alibc trade SDK. requestDatas reads num_iid
 * from the "data" bundle and fetches the goods detail, which fills the banner, price, coupon,
 * sales and store views and loads the product's content URL into the WebView. It then chains
 * generateUrl, which stores tbGenerate and ends the loading state, and getGoodsShopContentInfo,
 * which fills store scores. At the same time, getTaobaoTokenTest checks the channel binding and
 * can prompt the user to bind or close the screen. The copy, share, coupon and buy handlers all
 * read tbGenerate, so they depend on generateUrl having returned code 0.
 */
package com.soltador.viiva.ui.first;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.soltador.viiva.MainActivity;
import com.soltador.viiva.R;
import com.soltador.viiva.ViivaApplication;
import com.soltador.viiva.common.ClipboardUtils;
import com.soltador.viiva.common.DateUtils;
import com.soltador.viiva.common.EncryptionUtils;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.common.ShopTypeEnum;
import com.soltador.viiva.listener.AppBarStateChangeListener;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.repository.bean.ProductInfo;
import com.soltador.viiva.repository.bean.ShopInfo;
import com.soltador.viiva.repository.bean.TbGenerate;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Supplies the BaseActivity hooks: view binding, listeners, data requests and the layout id. The
 * WebView is also tied to the activity's pause, resume and destroy callbacks.
 */
public class ProductDetailsActivity extends BaseActivity {

    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Banner productDetailsBanner;
    private FloatingActionButton fabBack, fabScrollTop;
    private TextView beforeCoupon;
    private WebView productDetailsWebView;

    private String htmlStart = "<html><head>  \n" +
            "<title></title>  \n" +
            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>  \n" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, minimum-scale=0.3, maximum-scale=2.0, user-scalable=yes\">  \n" +
            "<style type=\"text/css\">" +
            "img{width: 100% !important;" +
            "height: auto !important;" +
            "border: 0;}" +
            "p{margin: 0;" +
            "padding: 0;" +
            "list-style-type: none;" +
            "display: block;}" +
            "</style></head> " +
            "<body style=\"margin: 0; padding: 0\" >";
    private String htmlEnd = "</body></html>";

    private String page = "<p>&nbsp;</p>";
    private NestedScrollView nestedScrollView;
    private TextView productDetailsShare;
    private ImageView productDetailsShopImg;
    private TextView productDetailsName;
    private TextView couponPrice, couponDate;
    private LinearLayout productDetailsRules;
    private TextView productDetailsCouponPrice;
    private TextView productDetailsCopy;
    private TextView productDetailsCount;
    private ImageView productDetailsShopPic;
    private TextView productDetailsShopName;
    private TextView productDetailsBuy;
    private ImageView productDetailsGetCoupon;
    private DrawableTextView gotoHome;
    private TextView evaluationProductTv, evaluationShopTv, evaluationDeliveryTv;
    /**
     * Product id taken from the launching intent; getGoodsShopContentInfo reuses it after the
     * detail request succeeds.
     */
    private String num_iid;
    /**
     * Set only on a code-0 goods-detail response; the share handler and the rules click listener
     * read it later.
     */
    private ProductInfo productInfo;
    private ShopInfo shopInfo;
    private TextView productDetailsStr;
    /**
     * Stays null until generateUrl succeeds; the copy, share, coupon and buy actions all read
     * fields from it.
     */
    private TbGenerate tbGenerate;
    /**
     * Written by createTpwd.
     */
    private String tkCode;
    /**
     * Shared by both authorization prompts, so building a new prompt replaces the reference held
     * for an earlier one.
     */
    private MaterialAlertDialogBuilder builder;

    /**
     * Looks up every view before the listeners and data requests use them, then configures the
     * WebView. The lint suppression covers JavaScript being enabled in loadPage.
     */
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
        productDetailsCopy = findViewById(R.id.product_details_copy);
        productDetailsCount = findViewById(R.id.product_details_count);
        productDetailsShopPic = findViewById(R.id.product_details_shop_pic);
        productDetailsShopName = findViewById(R.id.product_details_shop_name);
        productDetailsBuy = findViewById(R.id.product_details_buy);
        productDetailsGetCoupon=findViewById(R.id.pd_get_coupon);
        couponPrice = findViewById(R.id.coupon_price);
        couponDate = findViewById(R.id.coupon_date);
        gotoHome = findViewById(R.id.goto_home);
        evaluationProductTv = findViewById(R.id.evaluation_product_tv);
        evaluationShopTv = findViewById(R.id.evaluation_shop_tv);
        evaluationDeliveryTv = findViewById(R.id.evaluation_delivery_tv);
        productDetailsStr = findViewById(R.id.product_details_str);
        // ORs the strike-through bit into the existing flags so the other paint flags on the
        // pre-coupon price are kept.
        beforeCoupon.setPaintFlags(beforeCoupon.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Only configures the WebView here; the page itself is loaded in requestDatas once
        // contentUrl is known.
        loadPage();

    }


    /**
     * Sets the WebView up for product content: JavaScript on, zoom off, UTF-8 text, and scrollbars
     * drawn over the content so they take no layout width.
     */
    private void loadPage() {
        WebSettings settings = productDetailsWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lays the page out at its declared viewport
        // width and then scales it down to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // Uses cached resources even when they are stale and goes to the network only when nothing
        // is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        productDetailsWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * Destroys the WebView along with the activity so that its resources are released with the
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        productDetailsWebView.destroy();
    }

    /**
     * Forwards the pause so the WebView halts its extra processing while the activity is in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        productDetailsWebView.onPause();
    }

    /**
     * Matches the onPause forwarding so the WebView resumes together with the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        productDetailsWebView.onResume();
    }


    @Override
    protected void initListeners() {
        // Copies the password only when generateUrl has supplied one; the snackbar is anchored to
        // the toolbar back button.
        productDetailsCopy.setOnClickListener(v -> {
            if (tbGenerate.tbkPwd != null) {
                ClipboardUtils.copyText(tbGenerate.tbkPwd);
                showSnackbar("淘口令复制成功", toolbarBack);
            }

        });
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Finishes every activity tracked by the application manager before opening MainActivity,
        // so the home screen is left as the only managed screen.
        gotoHome.setOnClickListener(v -> {
            ViivaApplication.activitysManager.finishAllActivity();
            startActivity(MainActivity.class);
        });
        // Swaps header controls by app bar state. Expanded and any intermediate state show the
        // back FAB, hide the title and clear the scrim. Only the fully collapsed state shows the
        // scroll-to-top FAB, the title and a white scrim.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    fabBack.show();
                    fabScrollTop.hide();
                    toolbarTitle.setVisibility(View.GONE);
                    collapsingToolbarLayout.setContentScrim(null);
                } else if (state == State.COLLAPSED) {
                    fabBack.hide();
                    fabScrollTop.show();
                    //关闭状态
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
        // Scrolls the content to the top and also expands the app bar, because the bar collapses
        // separately from the NestedScrollView and would otherwise stay closed.
        fabScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nestedScrollView.fullScroll(NestedScrollView.FOCUS_UP);
                appBarLayout.setExpanded(true);
            }
        });

        // Needs tbkPwd from generateUrl and returns silently without it. It builds the share_*
        // bundle read by ProductShareActivity from productInfo prices, the title, the images and
        // the password text.
        productDetailsShare.setOnClickListener(v -> {
            if (tbGenerate.tbkPwd == null) return;
            Bundle bundle = new Bundle();
            bundle.putString("share_content",productInfo.title + "\n【在售价】￥" + productInfo.reservePrice
                    + "\n【券后价】￥" + productInfo.zkFinalPrice + "\n\n---------------------\n\n复\u0ae2製本条 " + tbGenerate.tbkPwd + "\u00a0打开（\u5555寶）即可查看");
            bundle.putString("share_tkl","复\u0ae2製本条 " + tbGenerate.tbkPwd + "\u00a0打开（\u5555寶）即可查看");
            // Prefers the user's appDownloadUrl for the download line and falls back to
            // tbGenerate.contentUrl when it is null or empty.
            if(UserRepository.INSTANCE.getUserInfo().appDownloadUrl != null && !UserRepository.INSTANCE.getUserInfo().appDownloadUrl.isEmpty()){
                bundle.putString("share_download","【下载APP享更多优惠】现场返更多，" + UserRepository.INSTANCE.getUserInfo().appDownloadUrl);
            }else {
                bundle.putString("share_download","【下载APP享更多优惠】现场返更多，" + tbGenerate.contentUrl);
            }
            bundle.putString("share_title",productInfo.title);
            bundle.putString("share_old_price",productInfo.reservePrice);
            bundle.putString("share_price",productInfo.zkFinalPrice);
            bundle.putString("share_type",productInfo.platformType);
            // Copies the image list into an ArrayList because putStringArrayList only accepts that
            // type.
            bundle.putStringArrayList("share_imgs", new ArrayList<>(productInfo.smallImages.strings));
            startActivity(new Intent(context, ProductShareActivity.class).putExtra("data", bundle));

        });

        // The coupon image and the buy button both lead to the same coupon click URL.
        productDetailsGetCoupon.setOnClickListener(v -> {
            gotoTbkPage();
        });
        productDetailsBuy.setOnClickListener(v -> {
          gotoTbkPage();

        });

    }


    private void checkTaobaoBindState() {
        RepositoryKt.request(RepositoryNet.api.whetherBindingTaobao(), process(data -> {
            if (data.getCode() == 0) {
                if (data.getData().isBinding.equals("N")) {
                    builder = new MaterialAlertDialogBuilder(context);
                    builder.setTitle("授权提示");
                    builder.setMessage("当前操作需要淘宝授权，是否前去授权？");
                    builder.setPositiveButton("是", (di, i) -> {
                        aliLoginTest();
                        builder.create().dismiss();
                    });
                    builder.setNegativeButton("否", (di, i) -> {
                        builder.create().dismiss();
                    });
                    builder.create().show();
                } else {
                    showSnackbar("已绑定淘宝账户", productDetailsShare);
                }
            } else {
                showSnackbar(data.getMsg(), productDetailsShare);
            }
        }));
    }


    public void gotoTbkPage() {
        if (tbGenerate.relationPid == null) return;
        Map<String, String> exParams = new HashMap<>();
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(OpenType.Native);
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl("alisdk://");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        // Taoke params start from empty strings; only the pid is then filled from relationPid.
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setPid(tbGenerate.relationPid);
        AlibcTrade.openByUrl(this, "", tbGenerate.couponClickUrlR, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
            }


            @Override
            public void onFailure(int i, String s) {
                // Only failure code -1 produces a snackbar; every other failure code is ignored.
                if (i == -1) {
                    showSnackbar(s, productDetailsBuy);
                }
            }
        });

    }


    /**
     * Shows the loading state, which is dismissed later by generateUrl or by an error branch. The
     * launching intent must carry a "data" bundle holding num_iid.
     */
    @Override
    protected void requestDatas() {
        showLoading();
        Bundle bundle = getIntent().getBundleExtra("data");
        num_iid = bundle.getString("num_iid");
        // Code 0 fills the screen and starts the follow-up requests. Code 400 replaces this screen
        // with ProductInvalidActivity. Any other code shows the server message and closes the
        // screen.
        RepositoryKt.request(RepositoryNet.api.getGoodsDetail(num_iid), process(data -> {
            if (data.getCode() == 0) {
                productInfo = data.getData().info;
                // Ties banner autoplay to the activity lifecycle and rotates the small images
                // every 5000 ms with a circle indicator.
                productDetailsBanner.addBannerLifecycleObserver(this).setAdapter(new ProductDetailsBannerAdapter(context, productInfo.smallImages.strings)).setIntercept(false).setLoopTime(5000).setIndicator(new CircleIndicator(context));
                // Two ideographic spaces (U+3000) indent the first line of the title by two
                // full-width characters.
                productDetailsName.setText("\u3000\u3000" + productInfo.title);
                productDetailsCouponPrice.setText("￥" + productInfo.zkFinalPrice);
                productDetailsCount.setText("月销量：" + productInfo.volume + "件");
                productDetailsShopName.setText(productInfo.nick);
                beforeCoupon.setText(Html.fromHtml("<strike><font color='#999999'>￥" + productInfo.reservePrice + "</font></strike>"));
                // platformType is parsed as an integer and matched against the store-type enum. A
                // value matching neither type leaves the store icon and the details label as set
                // in the layout.
                if (ShopTypeEnum.TAOBAO.type == Integer.parseInt(productInfo.platformType)) {
                    productDetailsShopImg.setImageResource(R.mipmap.taobao_icon);
                    productDetailsStr.setText("高佣商品详情");
                } else if (ShopTypeEnum.TMALL.type == Integer.parseInt(productInfo.platformType)) {
                    productDetailsShopImg.setImageResource(R.mipmap.tmall_icon);
                    productDetailsStr.setText("商品详情");
                }
                // Loads the product's content page into the WebView configured in loadPage.
                productDetailsWebView.loadUrl(productInfo.contentUrl);
                // Opens the reward rules in HtmlExcerptActivity using the article id sent with
                // this product.
                productDetailsRules.setOnClickListener(v -> {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("article_id", productInfo.articleId);
                    bundle1.putString("article_title", "奖励规则");
                    startActivity(new Intent(context, HtmlExcerptActivity.class).putExtra("data", bundle1));
                });
                // A start time of "0" is replaced with a non-numeric value, so the timestamp text
                // handed to DateUtils is no longer a number. If that conversion throws, the catch
                // block shows the no-coupon texts.
                productInfo.couponStartTime = productInfo.couponStartTime.equals("0") ? "error" : productInfo.couponStartTime;
                try {
                    // Appending "000" turns second-based timestamps into millisecond strings, so
                    // 1700000000 becomes 1700000000000 before conversion.
                    couponDate.setText("有效日期 " + DateUtils.transferLongToDate(productInfo.couponStartTime + "000") + " 至 " + DateUtils.transferLongToDate(productInfo.couponEndTime + "000"));
                    couponPrice.setText(productInfo.couponAmount + "元优惠券");
                } catch (Exception e) {
                    couponDate.setText("优惠券不可用，无有效日期");
                    couponPrice.setText("暂无优惠券可用");
                }
                productDetailsShare.setText("分享赚￥" + productInfo.commission);
                // A zero coupon amount overrides the coupon texts, even if the dates converted,
                // and labels the button as a plain purchase. Any other amount is shown as the
                // saving, so "5" gives a button promising a saving of ¥5.
                if (Double.parseDouble(productInfo.couponAmount) == 0) {
                    productDetailsBuy.setText("立即购买");
                    couponDate.setText("优惠券不可用，无有效日期");
                    couponPrice.setText("暂无优惠券可用");
                } else {
                    productDetailsBuy.setText("自购省￥" + productInfo.couponAmount);
                }
                // generateUrl receives numIid from the response, while getGoodsShopContentInfo
                // uses num_iid from the intent.
                generateUrl(productInfo.numIid);
                getGoodsShopContentInfo();
            } else if (data.getCode() == 400) {
                dismissLoading();
                startActivity(ProductInvalidActivity.class);
                finish();
            } else {
                showSnackbar(data.getMsg(), fabScrollTop);
                dismissLoading();
                finish();
            }
        }));

        // Starts right away alongside the detail request and does not wait for its response.
        getTaobaoTokenTest();
    }

    /**
     * Fetches store data for num_iid. Its shop name replaces the nick shown from the goods detail.
     */
    private void getGoodsShopContentInfo() {
        RepositoryKt.request(RepositoryNet.api.getGoodsShopContentInfo(num_iid), process(data -> {
            if (data.getCode() == 0) {
                shopInfo = data.getData();
                productDetailsShopName.setText(shopInfo.shopInfo.shopName);
                // Prepends the "https:" scheme to shopIcon and crops the image with 4dp corners,
                // converted to pixels for this screen.
                Glide.with(context).load("https:" + shopInfo.shopInfo.shopIcon).transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 4))).placeholder(R.mipmap.placeholder_img).into(productDetailsShopPic);
                // Scores are divided by 100f, so a value of 480 is displayed as 4.8.
                evaluationProductTv.setText("宝贝评价：" + shopInfo.shopInfo.itemScore / 100f);
                evaluationShopTv.setText("卖家服务：" + shopInfo.shopInfo.serviceScore / 100f);
                evaluationDeliveryTv.setText("物流服务：" + shopInfo.shopInfo.deliveryScore / 100f);
            } else {
                showSnackbar(data.getMsg(), productDetailsShare);
            }
        }));
    }

    /**
     * Stores the link data used by the copy, share and buy actions and ends the loading state. A
     * response without a coupon click URL closes the screen, since buy and get-coupon would have
     * no target.
     */
    private void generateUrl(String num) {
        RepositoryKt.request(RepositoryNet.api.generateUrl(num), process(data -> {
            if (data.getCode() == 0) {
                tbGenerate = data.getData();

                dismissLoading();
                if (tbGenerate.couponClickUrlR == null || tbGenerate.couponClickUrlR.isEmpty()) {
                    finish();
                }
            } else {
                // On an error code the screen is closed as well, because every purchase action
                // depends on tbGenerate.
                showSnackbar(data.getMsg(), productDetailsShare);
                dismissLoading();
                finish();
            }
        }));
    }

    /**
     * Sends the code derived from the user id by the login callback and reports the server's
     * result in a snackbar.
     */
    private void bindTaobao(String date) {
        RepositoryKt.request(RepositoryNet.api.bindingTaobao(date), process(data -> {
            if (data.getCode() == 0) {
                showSnackbar("绑定淘宝账号成功", productDetailsShare);
            } else {
                showSnackbar(data.getMsg(), productDetailsShare);
            }
        }));
    }

    public void createTpwd(String productUrl, String picUrl, String title) {
        RepositoryKt.request(RepositoryNet.api.createTpwd(productUrl, picUrl, title), process(data -> {
            if (data.getCode() == 0) {
                tkCode = data.getData().code;
            } else {
                showSnackbar(data.getMsg(), productDetailsShare);
            }
        }));
    }


    /**
     * Runs only while the relation id is unbound. It builds the TOP request parameters, signs them
     * with md5 through EncryptionUtils, and sends the same values in the same order to the tbapi
     * endpoint. Any change to the map has to be matched in the call arguments, because the
     * signature covers the map.
     */
    public void getTaobaoToken(String code) {
        RepositoryKt.request(RepositoryNet.api.whetherBindingTbRid(), process(data -> {
            if (data.getCode() == 0) {
                if (data.getData().isBinding.equals("N")) {
                    String time = new SimpleDateFormat("yyy-MM-dd HH:mm:ss").format(new Date());
                    Map<String, String> map_client = new HashMap<>();
                    map_client.put("method", "taobao.top.auth.token.create");
                    map_client.put("app_key", "YOUR_APP_KEY");
                    map_client.put("format", "json");
                    map_client.put("code", code);
                    map_client.put("timestamp", time);
                    map_client.put("v", "2.0");
                    map_client.put("sign_method", "md5");
                    String signTopRequest_client = EncryptionUtils.signTopRequest(map_client, "YOUR_APP_SECRET");

                    // Reads top_auth_token_create_response.token_result.access_token. A missing
                    // key or a parse error lands in the catch and shows the failure snackbar
                    // instead of continuing.
                    RepositoryKt.tb(RepositoryNet.tbapi.taobaoCreateToken("taobao.top.auth.token.create", "YOUR_APP_KEY", "json", code, time, "2.0", "md5", signTopRequest_client), process(map -> {
                        try {
                            JSONObject jo = new JSONObject(map);
                            String app = jo.getJSONObject("top_auth_token_create_response").getJSONObject("token_result").getString("access_token");
                            getInviterCode(app);
                        } catch (Exception e) {
                            showSnackbar("绑定淘宝渠道关系ID失败", productDetailsShare);
                        }
                    }));
                } else {
                    showSnackbar("已绑定淘宝渠道关系ID", productDetailsShare);
                }

            } else {
                showSnackbar(data.getMsg(), fabScrollTop);
            }
        }));
    }


    /**
     * Runs when the screen opens. If the relation id is unbound ("N"), a dialog offers to bind it;
     * if already bound, nothing is shown. Declining closes this screen, so the details stay open
     * only after the user accepts or when the id is already bound.
     */
    public void getTaobaoTokenTest() {
        RepositoryKt.request(RepositoryNet.api.whetherBindingTbRid(), process(data -> {
            if (data.getCode() == 0) {
                if (data.getData().isBinding.equals("N")) {
                    builder = new MaterialAlertDialogBuilder(context);
                    builder.setTitle("授权提示");
                    builder.setMessage("当前检测到还未绑定淘宝渠道，是否前去绑定？");
                    builder.setPositiveButton("是", (di, i) -> {
                        bindTaobaoRid();
                        builder.create().dismiss();
                    });
                    builder.setNegativeButton("否", (di, i) -> {
                        finish();
                        builder.create().dismiss();
                    });
                    builder.create().show();
                }
            } else {
                showSnackbar(data.getMsg(), fabScrollTop);
            }
        }));
    }


    /**
     * Requests the authorization URL and opens it in WebActivity under the "url" key of a "data"
     * bundle. On an error code it shows the server message.
     */
    public void bindTaobaoRid() {
        RepositoryKt.request(RepositoryNet.api.getAuthUrl(), process(data -> {
            if (data.getCode() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("url", data.getData().url);
                context.startActivity(new Intent(context, WebActivity.class).putExtra("data", bundle));
            } else {
                showSnackbar(data.getMsg(), fabScrollTop);
            }
        }));
    }

    private void aliLogin() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                String uid = AlibcLogin.getInstance().getSession().userid;
                if (uid == null) return;
                if (uid.length() > 6) {
                    // 取用户ID后六位并调整顺序
                    String[] split = uid.substring(uid.length() - 6).split("");
                    String tb = split[0] + split[1] + split[4] + split[5] + split[2] + split[3];
                    bindTaobao(tb);
                }
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }


    /**
     * Shows the Alibc login. On success it reads the session's user id and top auth code.
     */
    private void aliLoginTest() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                String uid = AlibcLogin.getInstance().getSession().userid;
                String token = AlibcLogin.getInstance().getSession().topAuthCode;
                // A null user id stops here. An id of six characters or fewer skips bindTaobao,
                // but the token step below still runs.
                if (uid == null) return;
                if (uid.length() > 6) {
                    // 取用户ID后六位并调整顺序
                    String[] split = uid.substring(uid.length() - 6).split("");
                    String tb = split[0] + split[1] + split[4] + split[5] + split[2] + split[3];
                    bindTaobao(tb);
                }
                // Passes the session's top auth code to getTaobaoToken, which exchanges it for an
                // access token.
                getTaobaoToken(token);

            }

            @Override
            public void onFailure(int i, String s) {
            }
        });

    }

    private void getTaobaoRid(String session) {
        String time = new SimpleDateFormat("yyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("method", "taobao.tbk.sc.publisher.info.save");
        paramsMap.put("app_key", "YOUR_APP_KEY");
        paramsMap.put("format", "json");
        paramsMap.put("session", session);
        paramsMap.put("inviter_code", "YOUR_INVITER_CODE");
        paramsMap.put("timestamp", time);
        paramsMap.put("info_type", "1");
        paramsMap.put("v", "2.0");
        paramsMap.put("sign_method", "md5");

        String signTopRequest = EncryptionUtils.signTopRequest(paramsMap, "YOUR_APP_SECRET");

        RepositoryKt.tb(RepositoryNet.tbapi.taobaoRelationId("taobao.tbk.sc.publisher.info.save", "YOUR_APP_KEY", "json", session, "YOUR_INVITER_CODE", time, "1", "2.0", "md5", signTopRequest), process(map -> {
            try {
                JSONObject jo = new JSONObject(map);
                String rid = jo.getJSONObject("tbk_sc_publisher_info_save_response")
                        .getJSONObject("data").getString("relation_id");
                RepositoryKt.request(RepositoryNet.api.bindingTbRid(rid), process(map1 -> {
                    if (map1.getCode() == 0) {
                        showSnackbar("绑定淘宝渠道ID成功", productDetailsShare);
                    } else {
                        showSnackbar(map1.getMsg(), productDetailsShare);
                    }
                }));
            } catch (Exception e) {
                showSnackbar("绑定淘宝渠道关系ID失败", productDetailsShare);
            }
        }));
    }


    private void getInviterCode(String session) {
        String time = new SimpleDateFormat("yyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("method", "taobao.tbk.sc.invitecode.get");
        paramsMap.put("app_key", "YOUR_APP_KEY");
        paramsMap.put("format", "json");
        paramsMap.put("session", session);
        paramsMap.put("relation_app", "common");
        paramsMap.put("code_type", "1");
        paramsMap.put("timestamp", time);
        paramsMap.put("v", "2.0");
        paramsMap.put("sign_method", "md5");

        String signTopRequest = EncryptionUtils.signTopRequest(paramsMap, "YOUR_APP_SECRET");

        RepositoryKt.tb(RepositoryNet.tbapi.taobaoGetInvitecode("taobao.tbk.sc.invitecode.get", "YOUR_APP_KEY", "json", session, "common", "1", time, "2.0", "md5", signTopRequest), process(map -> {
            try {
                new JSONObject(map);
            } catch (Exception e) {
                showSnackbar("获取渠道邀请码失败", productDetailsShare);

            }
        }));
    }


    /**
     * Layout inflated by BaseActivity for this screen; every id looked up in bindViewById must
     * exist in it.
     */
    @Override
    protected int provideLayoutId() {
        return R.layout.activity_product_details;
    }
}
