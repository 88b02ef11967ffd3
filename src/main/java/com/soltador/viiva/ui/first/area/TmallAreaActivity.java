/*
 * Shows a two-column grid of goods from the guide-goods list request, with pull-to-refresh,
 * load-more paging and four sort tabs. A tab click goes through listSort, which sets order and the
 * three direction flags and then calls requestDatas. Refresh and load-more set the page field and
 * call getListData directly. getListData takes its sort direction from getSort, loads page one
 * through addDatas and later pages through addMore, and sets hasData so load-more knows whether to
 * ask again. initListeners and getListData use the views and adapter set in bindViewById, so that
 * must run first.
 */
package com.soltador.viiva.ui.first.area;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.ResourceUtils;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.common.ShopTypeEnum;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sadapter.CommodityAdapter;
import com.soltador.viiva.sbase.BaseActivity;
import com.soltador.viiva.widgets.DrawableTextView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

public class TmallAreaActivity extends BaseActivity {
    private ImageView toolbarBack;
    private RecyclerView shoppingAreaRv;
    private RefreshLayout refreshLayout;
    private DrawableTextView searchResultComprehensive, searchResultCommission, searchResultSales, searchResultPrice;
    private CommodityAdapter shoppingAreaAdapter;
    /**
     * Direction flags for the three sortable tabs. At most one is true at a time, since clicking
     * one tab clears the other two. A true flag means the next request sorts that column
     * descending (see getSort).
     */
    private boolean isCommissionDown = false;
    private boolean isSalesDown = false;
    private boolean isPriceDown = false;
    /**
     * Sort column sent with each request: empty for the comprehensive tab, otherwise commission,
     * volume or price, as set in listSort.
     */
    private String order = "";

    /**
     * page is the next page to request, starting at 1. count is the page size sent with every
     * request and the threshold that hasMoreData checks against.
     */
    private int page = 1, count = 10;

    /**
     * Stays false until a response brings back a full page, so load-more does nothing before the
     * first full successful load.
     */
    private boolean hasData;
    private TextView toolbarTitle;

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

        // setSpan(2) matches the GridLayoutManager's two columns, and the decoration spaces cells
        // by 12dp converted to pixels for this screen.
        shoppingAreaAdapter = new CommodityAdapter(context, ShopTypeEnum.SHOPPING_GUIDE, 2);
        shoppingAreaAdapter.setSpan(2);
        shoppingAreaRv.addItemDecoration(shoppingAreaAdapter.new SpanItemDecoration(ScreenUtils.dp2px(context, 12)));
        shoppingAreaRv.setLayoutManager(new GridLayoutManager(context, 2));
        shoppingAreaRv.setAdapter(shoppingAreaAdapter);
        toolbarTitle.setText("天猫");
    }

    @Override
    protected void initListeners() {
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TmallAreaActivity.this.finish();
            }
        });
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            /**
             * 下拉刷新
             */
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // finishRefresh(2000) only ends the pull animation after two seconds and does not
                // wait for the request. page is reset so the response takes the addDatas branch.
                refreshlayout.finishRefresh(2000);
                // We need to load the data, reset to 1st page.
                page = 1;
                getListData(page, count);
            }

            /**
             * 上拉加载
             */
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Paging is gated by hasData, so page is only bumped after a full page. If that
                // request returns an error code, the handler steps page back so the same page is
                // asked for again.
                refreshlayout.finishLoadMore(1000);
                // We need to load the data.
                if (hasData) {
                    page++;
                    getListData(page, count);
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
     * res is the clicked tab's view id. The clicked tab turns mainColor and the rest turn
     * textGray. A sortable tab flips its own arrow and flag and resets the other two, so clicking
     * price twice shows list_down and then list_up. Every case ends in requestDatas, which
     * restarts from page 1.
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
        // Java compares these left to right, as (commission == sales) == price, which is true when
        // exactly one flag is set and false when none is. Comprehensive: order empty, no flags,
        // true == false, so desc. First click on a sort tab sets its flag, false == true, so desc.
        // A second click clears it, false == false, so asc.
        boolean ascending = order.equals("") == (isCommissionDown == isSalesDown == isPriceDown);
        return ascending ? "asc" : "desc";
    }

    /**
     * The parameter page shadows the field. The handler uses the parameter to choose addDatas for
     * page 1 and addMore otherwise, and writes the field only to roll back after an error code.
     */
    private void getListData(int page, int size) {
        // The empty strings and "2" are passed unchanged. order and getSort() are read when the
        // request is built, so they reflect the tab state at call time.
        RepositoryKt.request(RepositoryNet.api.getGuideGoodsList("", "2", page, size, "", order, getSort()),
                process(res -> {
                    if (res.getCode() == 0) {
                        if (page == 1) {
                            shoppingAreaAdapter.addDatas(res.getData().list);
                        } else {
                            shoppingAreaAdapter.addMore(res.getData().list);
                        }
                        // With size 10, a response of 10 items sets hasData and allows another
                        // load-more, while 7 items clears it. After an exactly full last page, one
                        // more request is still made.
                        hasData = hasMoreData(res.getData().list.size(), size);
                    } else {
                        // A non-zero code leaves hasData and the list as they were; a later page is
                        // asked for again on the next load-more.
                        if (page > 1) this.page = page - 1;
                        showSnackbar(res.getMsg(), toolbarBack);
                    }
                }));
    }

    @Override
    protected void requestDatas() {
        // Resetting to 1 sends a re-sort or reload through the addDatas branch rather than
        // addMore.
        page = 1;
        getListData(page, count);
    }


    private boolean hasMoreData(int dataSize, int size) {
        // Uses >= so a page that comes back exactly full counts as possibly having more.
        return dataSize >= size;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_shopping_area;
    }
}
