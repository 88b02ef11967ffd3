/*
 * Shows one product's details and handles the actions on that screen. onCreate registers the
 * activity, binds the views, reads the product id from the intent and starts the details request.
 * The details reply fills the name, prices, shipping badge, saved state, image banner and a
 * three-tab pager. It also stores price, stock, image and phone values that later taps use. Taps
 * on save, service and share first check the login state and restart at SMS login when logged out.
 * Share opens a Umeng board limited to four platforms.
 */
package com.soltador.viiva.ui.second;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.soltador.viiva.R;
import com.soltador.viiva.ViivaApplication;
import com.soltador.viiva.bean.Common;
import com.soltador.viiva.bean.ProductDetails;
import com.soltador.viiva.common.BannerImageAdapter;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.listener.AppShareListener;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.ui.fourth.suggestion.SuggestionActivity;
import com.soltador.viiva.ui.login.SMSLoginActivity;
import com.soltador.viiva.ui.second.description.DescriptionBottomDialogFragment;
import com.soltador.viiva.util.User;
import com.google.android.material.tabs.TabLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.youth.banner.Banner;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Activity for a product's detail screen; its fields are filled once by the details reply and read
 * by the click handlers.
 */
public class DetailsOfSelfOwnedGoodsActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "DetailsOfSelfOwnedGoods";
    private LinearLayout llBack;
    private LinearLayout llCollection;
    private LinearLayout llService;
    private LinearLayout llShare;
    private TextView tvBuyNow;
    private Context mContext;
    private Banner banner;
    private ImageView ivDescription;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private SmartTabLayout smartTabLayout;
    private ViewPager viewPager;
    private ImageView ivParcel;
    private TextView textParcel;
    private ImageView ivCollection;
    private TextView tvCollection;
    /**
     * Saved state: the details reply sets it, 1 means saved and 0 means not, and each tap on the
     * save control flips it.
     */
    private int isCollection;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private GoodsDetailsSectionPagerAdapter pagerAdapter;
    private String productId;
    private String productImgUrl;
    private UMShareListener mShareListener;
    private ShareAction mShareAction;
    private String customerServicePhone;
    private String productPrice;
    private String productOldPrice;
    private double productDiscount;
    /**
     * Keeps "1" until the details reply replaces it with the stock count, so an early buy-now tap
     * passes "1".
     */
    private String stock = "1";
    private TextView tvProductName;
    private TextView tvPrice;
    private TextView tvOriginalPrice;
    private TextView tvUnionPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_of_self_owned_goods_new);

        // Held so the anonymous observers below can build toasts and the tab items without
        // reaching for the outer instance.
        mContext = this;

        // Registered in the app-wide manager so finishAllActivity, called on the login redirects
        // below, also closes this screen.
        ViivaApplication.activitysManager.addActivity(this);

        initView();

        // Without a "productId" extra, productId stays null and null is sent in the details
        // request.
        if (getIntent() != null) {
            productId = getIntent().getStringExtra("productId");
        }

        // Runs after initView because the reply handler writes into the views that initView looked
        // up.
        requestProductDetails();

        initUmeng();
    }

    /**
     * 初始化视图
     */
    private void initView() {

        tvProductName = findViewById(R.id.tv_product_name);
        tvPrice = findViewById(R.id.tv_price);
        tvOriginalPrice = findViewById(R.id.tv_original_price);
        // setFlags replaces the paint's whole flag set, so strike-through and anti-aliasing are
        // the only flags left on.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvUnionPrice = findViewById(R.id.tv_union_price);

        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        llCollection = findViewById(R.id.ll_collection);
        llCollection.setOnClickListener(this);
        llService = findViewById(R.id.ll_service);
        llService.setOnClickListener(this);
        llShare = findViewById(R.id.ll_share);
        llShare.setOnClickListener(this);
        tvBuyNow = findViewById(R.id.tv_buy_now);
        tvBuyNow.setOnClickListener(this);

        ivParcel = findViewById(R.id.iv_parcel);
        textParcel = findViewById(R.id.text_parcel);

        ivCollection = findViewById(R.id.iv_collection);
        tvCollection = findViewById(R.id.tv_collection);

        ivDescription = findViewById(R.id.iv_description);
        ivDescription.setOnClickListener(this);

        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tab);
        smartTabLayout = findViewById(R.id.smartTabLayout);
        viewPager = findViewById(R.id.view_pager);

        banner = findViewById(R.id.rotation);
        banner.addBannerLifecycleObserver(this);//添加生命周期观察者
    }

    /** The details request. */
    private Disposable detailsRequest;

    /**
     * 请求商品详情数据
     */
    private void requestProductDetails() {
        Observer<ProductDetails> observer = new Observer<ProductDetails>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so onDestroy can dispose this subscription.
                detailsRequest = d;
            }

            @Override
            public void onNext(ProductDetails productDetails) {

                // Code 0 is the success case; any other code only shows the server's message and
                // leaves the screen unfilled.
                if (productDetails.getCode() == 0) {
                    // 获取商品库存
                    stock = productDetails.getData().getGoodsMsg().getStore_count();

                    // 获取客服电话
                    customerServicePhone = productDetails.getData().getKefu();
                    // 商品名称
                    tvProductName.setText(productDetails.getData().getGoodsMsg().getGoods_name());
                    // 价格
                    productPrice = productDetails.getData().getGoodsMsg().getPrice();
                    // 原价
                    productOldPrice = productDetails.getData().getGoodsMsg().getOld_price();
                    // 积分抵现金
                    productDiscount = productDetails.getData().getGoodsMsg().getDikou_price();

                    tvPrice.setText(String.format("￥%s", productPrice));
                    tvOriginalPrice.setText(String.format("￥%s", productOldPrice));
                    // The combined price is the pay price plus points, e.g. pay price "89" and
                    // score "100" give "￥89+100积分".
                    tvUnionPrice.setText(String.format("￥%s+%s积分", productDetails.getData().getGoodsMsg().getPay_price(), productDetails.getData().getGoodsMsg().getDikou_score()));

                    // Only a value of exactly "0" hides the free-shipping badge; any other value,
                    // null included, shows it.
                    if (TextUtils.equals(productDetails.getData().getGoodsMsg().getFree_shipping(), "0")) {
                        ivParcel.setVisibility(View.GONE);
                        textParcel.setVisibility(View.GONE);
                    } else {
                        ivParcel.setVisibility(View.VISIBLE);
                        textParcel.setVisibility(View.VISIBLE);
                    }

                    isCollection = productDetails.getData().getCollect();
                    // Only 1 switches to the saved icon and text; any other value leaves both as
                    // the layout set them.
                    if (isCollection == 1) {  //已收藏
                        ivCollection.setImageResource(R.mipmap.icon_ar_collection);
                        tvCollection.setText("已收藏");
                    }

                    // start() begins the banner's auto-play with the reply's image list.
                    banner.setAdapter(new BannerImageAdapter(productDetails.getData().getImglist())).start();

                    // productImgUrl becomes the first image's address and is reused for the share
                    // thumbnail and the buy-now dialog; with no images it is set to "".
                    if (productDetails.getData().getImglist().isEmpty()) {
                        productImgUrl = "";
                    } else {
                        productImgUrl = productDetails.getData().getImglist().get(0).getImg();
                    }

                    // 图文
                    Bundle args1 = new Bundle();
                    args1.putString("param1", productDetails.getData().getGoodsMsg().getGoods_content());

                    // 规格参数
                    // The key "param1" must match ARG_GOODS_ID in ProductParameterFragment, which
                    // sends this goods id in its own request.
                    Bundle args2 = new Bundle();
                    args2.putString("param1", productDetails.getData().getGoodsMsg().getGoods_id());

                    // FragmentPagerItems builds each tab fragment from its class and hands it the
                    // given Bundle as arguments; the third tab gets none.
                    FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                            getSupportFragmentManager(), FragmentPagerItems.with(mContext)
                            .add(R.string.tab_title_1, ProductIntroductionForWebViewFragment.class, args1)
                            .add(R.string.tab_title_2, ProductParameterFragment.class, args2)
                            .add(R.string.tab_title_3, ProductSalesServiceFragment.class)
                            .create());

                    viewPager.setAdapter(adapter);
                    // Bound after setAdapter because SmartTabLayout builds its tabs from the
                    // pager's adapter and titles.
                    smartTabLayout.setViewPager(viewPager);

                } else {
                    Toast.makeText(mContext, productDetails.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // Sends the current user token with productId; the reply arrives through the observer
        // above.
        SingleRetrofit.getInstance().requestProductDetail(observer, User.getInstance().getUserToken(), productId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();

                break;
            case R.id.ll_collection:

                // When not logged in: clear the user session and stored info, start SMS login in a
                // new task, then close every tracked activity. The same steps guard service and
                // share below.
                if (!UserRepository.INSTANCE.getLoginState()) {
                    User.getInstance().logout();
                    UserRepository.INSTANCE.removeUserInfo();
                    Intent intent = new Intent();
                    intent.setClass(ViivaApplication.getContext(), SMSLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    ViivaApplication.activitysManager.finishAllActivity();
                    return;
                }

                // The flag and the icon flip at once, before the server answers; the request's
                // reply only shows a toast and does not reset them.
                if (isCollection == 0) {  // 未收藏时发送收藏请求
                    isCollection = 1;
                    requestCollection();
                    ivCollection.setImageResource(R.mipmap.icon_ar_collection);
                    tvCollection.setText("已收藏");
                } else {  // 已收藏时取消收藏
                    isCollection = 0;
                    requestCancelCollection();
                    ivCollection.setImageResource(R.mipmap.icon_not_collection);
                    tvCollection.setText("收藏");
                }
                break;
            case R.id.ll_service:

                if (!UserRepository.INSTANCE.getLoginState()) {
                    User.getInstance().logout();
                    UserRepository.INSTANCE.removeUserInfo();
                    Intent intent = new Intent();
                    intent.setClass(ViivaApplication.getContext(), SMSLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    ViivaApplication.activitysManager.finishAllActivity();
                    return;
                }

                // Reached only when logged in; opens the suggestion screen.
                Intent intent = new Intent(mContext, SuggestionActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_share:

                if (!UserRepository.INSTANCE.getLoginState()) {
                    User.getInstance().logout();
                    UserRepository.INSTANCE.removeUserInfo();
                    Intent mIntent = new Intent();
                    mIntent.setClass(ViivaApplication.getContext(), SMSLoginActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                    ViivaApplication.activitysManager.finishAllActivity();
                    return;
                }

                // The app download link is shared, with the product name used as both title and
                // description and the first product image as thumbnail.
                toShare(UserRepository.INSTANCE.getUserInfo().appDownloadUrl, tvProductName.getText().toString(), tvProductName.getText().toString(), productImgUrl);
                break;
            case R.id.tv_buy_now:
                // Passes the values stored from the details reply; before it arrives the price
                // fields are null and stock is "1".
                BuyNowBottomPageDialogFragment fragment = BuyNowBottomPageDialogFragment.newInstance(productId, productImgUrl, tvProductName.getText().toString(), productPrice, productOldPrice, productDiscount, stock);
                fragment.show(getSupportFragmentManager(), "BuyNowBottomPageDialogFragment");
                break;
            case R.id.iv_description:
                // Opens the description sheet; it takes no product data.
                DescriptionBottomDialogFragment descriptionFragment = DescriptionBottomDialogFragment.newInstance();
                descriptionFragment.show(getSupportFragmentManager(), "DescriptionBottomDialogFragment");
                break;
            default:
                break;
        }
    }

    /**
     * 商品收藏
     */
    private void requestCollection() {
        // Sends a save request for productId and only shows a toast with the result; the visible
        // state was already changed in onClick.
        Observer<Common> observer = new Observer<Common>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Common common) {
                // Code 0 shows a fixed success text; other codes show the server's message.
                if (common.getCode() == 0) {
                    Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "请求收藏动作失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        SingleRetrofit.getInstance().requestCollectionGoods(observer, User.getInstance().getUserToken(), productId);
    }

    /**
     * 取消收藏商品
     */
    private void requestCancelCollection() {
        // Mirror of the save request: removes productId from the user's saved items and reports
        // the result as a toast.
        Observer<Common> observer = new Observer<Common>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Common common) {
                // Code 0 shows a fixed success text; other codes show the server's message.
                if (common.getCode() == 0) {
                    Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "请求取消收藏动作失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        SingleRetrofit.getInstance().requestCancelCollection(observer, User.getInstance().getUserToken(), productId);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply after the screen is gone has no views to fill.
        if (detailsRequest != null) {
            // Null when the screen closes before the request was subscribed.
            detailsRequest.dispose();
        }
    }


    private void initUmeng() {
        // Built once here and reused as the result callback for every share started from this
        // screen.
        mShareListener = new AppShareListener(mContext);
    }

    /**
     * 自定义友盟分享数据
     */
    private void toShare(final String url, final String title, final String content, final String imgUrl) {

        // This outer action only shows the board with four platforms; picking one builds a fresh
        // action for that single platform.
        mShareAction = new ShareAction(DetailsOfSelfOwnedGoodsActivity.this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Each pick builds a web link card from the arguments captured when
                        // toShare was called.
                        UMWeb umWeb = new UMWeb(url);
                        umWeb.setTitle(title);
                        umWeb.setDescription(content);
                        umWeb.setThumb(new UMImage(DetailsOfSelfOwnedGoodsActivity.this, imgUrl));
                        new ShareAction(DetailsOfSelfOwnedGoodsActivity.this)
                                .withMedia(umWeb)
                                .setPlatform(share_media)
                                .setCallback(mShareListener)
                                .share();
                    }
                });
        // Shows the share board; nothing is shared until a platform is picked.
        mShareAction.open();
    }
}
