/*
 * Builds the home screen. bindViewById wires the navigation strip and the two product grids, and
 * sets how a tapped navigation item is routed; initListeners attaches the fixed entry buttons.
 * requestDatas fires independent network requests whose callbacks fill the banners, menu, promo
 * image and grids. Each request goes through RepositoryKt.request with a process callback that
 * acts on code 0 and otherwise shows the server message in a snackbar. Views and adapters must be
 * bound before requestDatas runs, because every callback writes straight into those fields.
 */
package com.soltador.viiva.ui.first;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.soltador.viiva.R;
import com.soltador.viiva.ViivaApplication;
import com.soltador.viiva.common.AppBroadcastManager;
import com.soltador.viiva.common.AppUtils;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.common.ShopTypeEnum;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.repository.bean.HomeNavigation;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sadapter.HomeCommodityAdapter;
import com.soltador.viiva.sadapter.HomeSecBannerAdapter;
import com.soltador.viiva.sadapter.HomeTopBannerAdapter;
import com.soltador.viiva.sadapter.HomeTopMenuAdapter;
import com.soltador.viiva.sadapter.SelfCommodityAdapter;
import com.soltador.viiva.sbase.BaseAdapter;
import com.soltador.viiva.sbase.BaseFragment;
import com.soltador.viiva.ui.first.area.JDAreaActivity;
import com.soltador.viiva.ui.first.area.ShoppingAreaActivity;
import com.soltador.viiva.ui.first.area.TmallAreaActivity;
import com.soltador.viiva.ui.first.area.kaoLaAreaActivity;
import com.soltador.viiva.ui.first.community.CommunityActivity;
import com.soltador.viiva.ui.first.school.BusinessSchoolActivity;
import com.soltador.viiva.ui.search.SearchActivity;
import com.soltador.viiva.util.User;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.transformer.ZoomOutPageTransformer;

import java.util.HashMap;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    private static final String TAG = "HomeFragment";

    private Banner homeTopBanner;
    private RecyclerView homeTopMenu;//首页导航列表
    private Banner homeSecBanner;
    private RecyclerView homeRvSelfOperated;//自营新品
    private RecyclerView homeRvShoppingGuide;//导购推荐
    private LinearLayout homeCommunityLl;
    private LinearLayout homeBusinessSchoolLl;
    private ImageView homeRecommendIv;
    private TextView homeSeeMore;
    private LinearLayout homeSearch;

    /**
     * Kept as fields because the request callbacks fill them later, after bindViewById has
     * attached them to their lists.
     */
    private HomeTopMenuAdapter homeTopMenuAdapter;
    private SelfCommodityAdapter homeSelfOperatedAdapter;
    private HomeCommodityAdapter homeShoppingGuideAdapter;

    //查询字段
    private int page = 1;
    /**
     * Page size meant for getListData, which also uses it as the threshold in hasMoreData.
     */
    private int count = 10;
    /**
     * Set by getListData to whether the last page came back full; 10 items for a count of 10 gives
     * true.
     */
    private boolean hasData = false;

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void bindViewById() {
        // Looks up every view in the inflated layout; all later setup, listeners and request
        // callbacks dereference these fields.
        homeTopBanner = view.findViewById(R.id.home_top_banner);
        homeTopMenu = view.findViewById(R.id.home_top_menu);
        homeSecBanner = view.findViewById(R.id.home_sec_banner);
        homeRvSelfOperated = view.findViewById(R.id.home_rv_self_operated);
        homeRvShoppingGuide = view.findViewById(R.id.home_rv_shopping_guide);
        homeSearch = view.findViewById(R.id.home_search);
        homeBusinessSchoolLl = view.findViewById(R.id.home_business_school_ll);
        homeCommunityLl = view.findViewById(R.id.home_community_ll);
        homeRecommendIv = view.findViewById(R.id.home_recommend_iv);
        homeSeeMore = view.findViewById(R.id.home_see_more);


        homeTopMenuAdapter = new HomeTopMenuAdapter(context);
        // Horizontal, non-reversed layout, so the navigation items scroll sideways in one row.
        homeTopMenu.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        homeTopMenu.setAdapter(homeTopMenuAdapter);
        homeTopMenuAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<HomeNavigation>() {
            @Override
            public void onItemClick(View view, int position, HomeNavigation data) {
                // Dispatches on the server-sent type string; any value not matched by a branch
                // falls through to the generic shopping area.
                if (data.type.equals("www")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", data.value + "?token=" + User.getInstance().getUserToken());
                    // The URL travels inside a Bundle under key "url", attached as extra "data".
                    context.startActivity(new Intent(context, WebActivity.class).putExtra("data", bundle));

                } else if (data.type.equals("tMall")) {
                    startActivity(TmallAreaActivity.class);

                } else if (data.type.equals("tao")) {
                    // Checks that the package is installed before starting an explicit component
                    // in it; without the app, a fixed mobile web page opens in WebActivity
                    // instead.
                    if (AppUtils.isAppInstalled(ViivaApplication.getContext(), "com.taobao.taobao")) {
                        Intent intent = new Intent();
                        intent.setAction("Android.intent.action.VIEW");
                        intent.setClassName("com.taobao.taobao", "com.taobao.tao.welcome.Welcome");
                        // NEW_TASK starts the external app's activity in its own task rather than
                        // on this app's back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "https://main.m.taobao.com/");
                        context.startActivity(new Intent(context, WebActivity.class).putExtra("data", bundle));
                    }

                } else if (data.type.equals("天猫超市")) {
                    HashMap<String, String> exParams = new HashMap<>();
                    AlibcShowParams alibcShowParams = new AlibcShowParams();
                    // Asks the AlibcTrade SDK to open the page natively in the client app, return
                    // through the given back URL, and fall back to H5 if the native open fails.
                    alibcShowParams.setOpenType(OpenType.Native);
                    alibcShowParams.setClientType("taobao");
                    alibcShowParams.setBackUrl("alisdk://");
                    alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
                    AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
                    AlibcTrade.openByUrl(getActivity(), "", "https://chaoshi.tmall.com/?targetPage=index", null,
                            new WebViewClient(),
                            new WebChromeClient(), alibcShowParams, alibcTaokeParams,
                            exParams, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    // Only failure code -1 shows its message; any other failure
                                    // code is ignored.
                                    if (code == -1) {
                                        showSnackbar(msg, homeTopMenu);
                                    }
                                }
                            });

                } else if (data.type.equals("jd")) {
                    startActivity(JDAreaActivity.class);

                } else if (data.type.equals("kaola")) {
                    startActivity(kaoLaAreaActivity.class);

                } else {
                    // Default route for every navigation type not handled above.
                    startActivity(ShoppingAreaActivity.class);
                }
            }
        });


        homeSelfOperatedAdapter = new SelfCommodityAdapter(context);
        // Span of 2 matches the two-column GridLayoutManager, and the adapter's inner
        // SpanItemDecoration spaces items 12dp apart after dp2px converts that to pixels.
        homeSelfOperatedAdapter.setSpan(2);
        homeRvSelfOperated.addItemDecoration(homeSelfOperatedAdapter.new SpanItemDecoration(ScreenUtils.dp2px(context, 12)));
        homeRvSelfOperated.setLayoutManager(new GridLayoutManager(context, 2));
        homeRvSelfOperated.setAdapter(homeSelfOperatedAdapter);

        Log.i(TAG, "点位 555 ");
        // The shopping-guide grid is set up like the self-operated grid: span 2 to match the
        // two-column layout, with the same 12dp decoration.
        homeShoppingGuideAdapter = new HomeCommodityAdapter(context, ShopTypeEnum.SHOPPING_GUIDE, 2);
        homeShoppingGuideAdapter.setSpan(2);
        homeRvShoppingGuide.addItemDecoration(homeShoppingGuideAdapter.new SpanItemDecoration(ScreenUtils.dp2px(context, 12)));
        homeRvShoppingGuide.setLayoutManager(new GridLayoutManager(context, 2));
        homeRvShoppingGuide.setAdapter(homeShoppingGuideAdapter);
    }

    @Override
    protected void initListeners() {
        // Each fixed entry view opens its own screen; none of them passes extras.
        homeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        });
        homeBusinessSchoolLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BusinessSchoolActivity.class);
            }
        });
        homeRecommendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RecommendActivity.class);
            }
        });
        homeCommunityLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CommunityActivity.class);
            }
        });
        homeSeeMore.setOnClickListener(view -> {
            // Sends an in-app broadcast with the bottom-navigation action and extra pos=1, for
            // whichever receiver handles that action to switch tabs.
            AppBroadcastManager.INSTANCE.sendBroadcast(new Intent("com.soltador.bottomnavigation.action").putExtra("pos", 1));
        });

    }


    /**
     * 请求产品列表
     */
    private void getListData(int page, int count) {
        // Page 1 goes through addDatas and later pages through addMore, so a first page starts the
        // grid and following pages add to it.
        RepositoryKt.request(RepositoryNet.api.getIndexHotGoodsList(page, count), process(data -> {
            if (data.getCode() == 0) {
                if (page == 1) {
                    homeShoppingGuideAdapter.addDatas(data.getData().list);
                } else {
                    homeShoppingGuideAdapter.addMore(data.getData().list);
                }
                // A full page means more may follow: 10 items for a count of 10 gives true, 7
                // gives false.
                hasData = hasMoreData(data.getData().list.size(), count);
            } else {
                showSnackbar(data.getMsg(), homeTopBanner);
            }
        }));
    }

    @Override
    protected void requestDatas() {
        //首页轮播
        String spaceCode = "1";
        // The banner list is fetched for a fixed space code, passed through unchanged.
        RepositoryKt.request(RepositoryNet.api.getBannerList(spaceCode), process(data -> {
            if (data.getCode() == 0) {
                // Registering this fragment as lifecycle observer ties the banner's automatic
                // paging to the fragment's lifecycle; pages advance every 5000 ms, which is 5
                // seconds.
                homeTopBanner.addBannerLifecycleObserver(this)
                        .setAdapter(new HomeTopBannerAdapter(context, data.getData().list))
                        .setIntercept(false)
                        .setLoopTime(5000L)
                        .setIndicator(new CircleIndicator(context));
            } else {
                showSnackbar(data.getMsg(), homeTopBanner);
            }
        }));

        RepositoryKt.request(RepositoryNet.api.getHomeNavigation(), process(data -> {
            if (data.getCode() == 0) {
                homeTopMenuAdapter.addDatas(data.getData().list);
            } else {
                showSnackbar(data.getMsg(), homeTopBanner);
            }
        }));

        // This call returns a single image URL for the recommend image rather than a list.
        RepositoryKt.request(RepositoryNet.api.getBannerDg(), process(data -> {
            if (data.getCode() == 0) {
                String url = data.getData();
                // Any URL containing ".gif" loads as an animated GIF with centre crop only; others
                // get centre crop plus 4dp rounded corners, both showing the placeholder while
                // loading.
                if (url.contains(".gif")) {
                    Glide.with(context).asGif().centerCrop().load(url).placeholder(R.mipmap.placeholder_img).into(homeRecommendIv);
                } else {
                    Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 4))).placeholder(R.mipmap.placeholder_img).into(homeRecommendIv);
                }
            } else {
                showSnackbar(data.getMsg(), homeTopBanner);
            }
        }));

        //首页滚动消息
        RepositoryKt.request(RepositoryNet.api.getHomeScrollMsg(), process(data -> {
            if (data.getCode() == 0) {
                // Scrolling messages page vertically with a zoom-out transition, unlike the top
                // banner, which keeps the default orientation.
                homeSecBanner.setAdapter(new HomeSecBannerAdapter(data.getData().list))
                        // 1: vertical scrolling
                        .setOrientation(Banner.VERTICAL)
                        .setPageTransformer(new ZoomOutPageTransformer());
            } else {
                showSnackbar(data.getMsg(), homeTopBanner);
            }
        }));

        //自营新品
        String siteType = "4";
        // Self-operated products are requested for a fixed site type, passed through unchanged.
        RepositoryKt.request(RepositoryNet.api.getHomeSelfProduct(siteType), process(data -> {
            if (data.getCode() == 0) {
                homeSelfOperatedAdapter.addDatas(data.getData().list);
            } else {
                showSnackbar(data.getMsg(), homeTopBanner);
            }
        }));

        // Recommended goods fill the same shopping-guide adapter that getListData fills on page 1.
        RepositoryKt.request(RepositoryNet.api.getRecommandGoodsList(), process(data -> {
            if (data.getCode() == 0) {
                homeShoppingGuideAdapter.addDatas(data.getData().list);
            } else {
                showSnackbar(data.getMsg(), homeTopBanner);
            }
        }));

        // Only a logged-in user triggers saving the bind state.
        if (UserRepository.INSTANCE.getLoginState()) {
            UserRepository.INSTANCE.saveUserBindRidState();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A page as long as the request size counts as possibly not the last; an exactly full final
     * page still gives true, so only the next, shorter response reveals the end.
     */
    private boolean hasMoreData(int curSize, int count) {
        return curSize >= count;
    }

}
