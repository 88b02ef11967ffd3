/*
 * Shows a two-column grid of goods from the KaoLa list request, with pull-to-refresh, load-more
 * paging and four sort tabs. A tab click goes through listSort, which sets order and the three
 * direction flags and calls requestDatas. Refresh and load-more set the page field and call
 * getListData directly. getListData builds an RxJava Observer that fills the adapter or appends to
 * it. It also records the server's current and total page counts, and load-more uses these to
 * decide whether to ask for another page. The request carries the user's token only when the user
 * is logged in.
 */
package com.soltador.viiva.ui.first.area;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.KaoLaList;
import com.soltador.viiva.common.ResourceUtils;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.common.ShopTypeEnum;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.sadapter.KaoLaCommodityAdapter;
import com.soltador.viiva.sbase.BaseActivity;
import com.soltador.viiva.util.User;
import com.soltador.viiva.widgets.DrawableTextView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class kaoLaAreaActivity extends BaseActivity {
    private ImageView toolbarBack;
    private RecyclerView shoppingAreaRv;
    private RefreshLayout refreshLayout;
    private TextView toolbarTitle;
    private DrawableTextView searchResultComprehensive, searchResultCommission, searchResultSales, searchResultPrice;
    private KaoLaCommodityAdapter shoppingAreaAdapter;
    /**
     * Direction flags for the three sortable tabs. At most one is true at a time, because each tab
     * case in listSort clears the other two. A true flag makes getSort return desc.
     */
    private boolean isCommissionDown = false;
    private boolean isSalesDown = false;
    private boolean isPriceDown = false;
    /**
     * Sort column: empty for the comprehensive tab, otherwise commission, volume or price.
     */
    private String order = "";
    /**
     * page is the next page to request. It is bumped on load-more before the response arrives.
     */
    private int page = 1;
    /**
     * Like totalPage, this is only set from a successful non-empty response and starts at 0. Until
     * such a response arrives, 0 < 0 fails and load-more does nothing.
     */
    private int currentPage = 0;    //当前页数
    private int totalPage = 0;      //总页数
    private static final String TAG = "kaoLaAreaActivity";

    @Override
    protected void bindViewById() {
        toolbarBack = findViewById(R.id.toolbar_back);
        shoppingAreaRv = findViewById(R.id.shopping_area_rv);
        refreshLayout = findViewById(R.id.refreshLayout);
        searchResultComprehensive = findViewById(R.id.search_result_comprehensive);
        searchResultCommission = findViewById(R.id.search_result_commission);
        searchResultSales = findViewById(R.id.search_result_sales);
        searchResultPrice = findViewById(R.id.search_result_price);
        toolbarTitle = findViewById(R.id.toolbar_title);

        shoppingAreaAdapter = new KaoLaCommodityAdapter(context, ShopTypeEnum.SHOPPING_GUIDE, 2);
        shoppingAreaAdapter.setSpan(2);
        // setSpan(2) matches the two grid columns, and the decoration spaces cells by 12dp
        // converted to pixels.
        shoppingAreaRv.addItemDecoration(shoppingAreaAdapter.new SpanItemDecoration(ScreenUtils.dp2px(context, 12)));
        shoppingAreaRv.setLayoutManager(new GridLayoutManager(context, 2));
        shoppingAreaRv.setAdapter(shoppingAreaAdapter);
        toolbarTitle.setText("考拉");
    }

    @Override
    protected void initListeners() {
        toolbarBack.setOnClickListener(v -> kaoLaAreaActivity.this.finish());
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            /**
             * 下拉刷新
             */
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The two-second finishRefresh only times the pull animation and is independent of
                // the request. Resetting page sends the result through addDatas.
                refreshlayout.finishRefresh(2000);
                // We need to load the data, reset to 1st page.
                page = 1;
                getListData(page);
            }

            /**
             * 上拉加载
             */
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // With cur_page 2 and total_page 5 another page is requested, and at 5 of 5 none
                // is. If the request fails or returns an error code, the observer steps page back
                // so the same page is retried.
                refreshlayout.finishLoadMore(1000);
                // We need to load the data.
                if (currentPage < totalPage) {
                    page++;
                    getListData(page);
                }
            }
        });
        searchResultComprehensive.setOnClickListener(view -> {
            listSort(view.getId());
        });
        searchResultCommission.setOnClickListener(view -> {
            listSort(view.getId());
        });
        searchResultSales.setOnClickListener(view -> {
            listSort(view.getId());
        });
        searchResultPrice.setOnClickListener(view -> {
            listSort(view.getId());
        });
    }

    /**
     * res is the clicked tab's view id. The clicked tab gets mainColor and the others get
     * textGray. A sortable tab shows list_down on its first click and list_up on the next while
     * resetting the other two arrows. Every case ends in requestDatas, which starts again at page
     * 1.
     */
    private void listSort(int res) {
        searchResultComprehensive.setTextColor(res == R.id.search_result_comprehensive
                ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultCommission.setTextColor(res == R.id.search_result_commission
                ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultSales.setTextColor(res == R.id.search_result_sales
                ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultPrice.setTextColor(res == R.id.search_result_price
                ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));

        switch (res) {
            case R.id.search_result_comprehensive:
                searchResultCommission.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultSales.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultPrice.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                isCommissionDown = false;
                isSalesDown = false;
                isPriceDown = false;
                order = "";
                requestDatas();
                break;
            case R.id.search_result_commission:
                searchResultCommission.setResultDrawable(isCommissionDown ?
                        ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
                isCommissionDown = !isCommissionDown;
                searchResultSales.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultPrice.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                isSalesDown = false;
                isPriceDown = false;
                order = "commission";
                requestDatas();
                break;
            case R.id.search_result_sales:
                searchResultSales.setResultDrawable(isSalesDown ?
                        ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
                isSalesDown = !isSalesDown;
                isCommissionDown = false;
                isPriceDown = false;
                searchResultCommission.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultPrice.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                order = "volume";
                requestDatas();
                break;
            case R.id.search_result_price:
                searchResultPrice.setResultDrawable(isPriceDown ?
                        ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
                isPriceDown = !isPriceDown;
                isCommissionDown = false;
                isSalesDown = false;
                searchResultCommission.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultSales.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                order = "price";
                requestDatas();
                break;
        }
    }

    private String getSort() {
        // This evaluates as (commission == sales) == price, which is true only when exactly one
        // flag is set. With no flags and an empty order, true == false gives desc. The first click
        // on a sort tab gives false == true, so desc. The second click clears the flag, giving
        // false == false, so asc.
        boolean ascending = order.equals("") == (isCommissionDown == isSalesDown == isPriceDown);
        return ascending ? "asc" : "desc";
    }

    /**
     * page is final and shadows the field, so the observer sees the page this call asked for.
     * Writes to the field go through kaoLaAreaActivity.this.page.
     */
    private void getListData(final int page) {
        Observer<KaoLaList> observer = new Observer<KaoLaList>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(KaoLaList kaoLaList) {
                if (kaoLaList.getCode() == 0) {
                    // An empty list leaves currentPage, totalPage and the adapter untouched and
                    // only shows a toast. After a re-sort that returns nothing, the previous items
                    // therefore stay on screen.
                    if (!kaoLaList.getData().getList().isEmpty()) {
                        currentPage = kaoLaList.getData().getCur_page();
                        totalPage = kaoLaList.getData().getTotal_page();
                        // Page 1, from a refresh or re-sort, goes through addDatas, and later
                        // pages go through addMore.
                        if (page == 1) {
                            shoppingAreaAdapter.addDatas(kaoLaList.getData().getList());
                        } else {
                            shoppingAreaAdapter.addMore(kaoLaList.getData().getList());
                        }
                    } else {
                        Toast.makeText(kaoLaAreaActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Non-zero codes are shown to the user and logged. The counters and list stay
                    // as they were; a later page is asked for again on the next load-more.
                    if (page > 1) kaoLaAreaActivity.this.page = page - 1;
                    Toast.makeText(kaoLaAreaActivity.this, "code: " + kaoLaList.getCode() + "msg:" + kaoLaList.getMsg(), Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "数据点位：code: " + kaoLaList.getCode());
                    Log.i(TAG, "数据点位：msg: " + kaoLaList.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Request errors are only logged. There is no toast, and the list is left as it
                // was; a later page is asked for again on the next load-more.
                Log.e(TAG, "监控点位：onError: " + e.getMessage());
                if (page > 1) kaoLaAreaActivity.this.page = page - 1;
            }

            @Override
            public void onComplete() {

            }
        };

        // Logged-out users use the shorter overload. Logged-in users also send their token and an
        // empty string. page, order and sort are the same in both calls.
        if (!UserRepository.INSTANCE.getLoginState()) {
            SingleRetrofit.getInstance().requestFetchKaoLaList(observer, page, order, getSort());
        } else {
            SingleRetrofit.getInstance().requestFetchKaoLaList(observer, User.getInstance().getUserToken(), "", page, order, getSort());
        }
    }

    @Override
    protected void requestDatas() {
        // Resetting to 1 makes the response take the addDatas branch instead of addMore.
        page = 1;
        getListData(page);
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_kao_la_area;
    }
}
