/*
 * Shows goods from getGuideGoodsList in a two-column grid, with pull-to-refresh, load-more paging
 * and four sort tabs. Tapping a tab runs listSort. It recolours the tabs, sets the arrow icons and
 * direction flags, stores the sort field in order, then calls requestDatas to reload from page 1.
 * getListData sends page, count, order and the direction from getSort, fills or extends the
 * adapter, and records in hasData whether another page may exist. getSort reads order and the
 * flags on every request, so listSort updates them before it requests.
 */
package com.soltador.viiva.ui.first;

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
import com.soltador.viiva.sbase.BaseFragment;
import com.soltador.viiva.widgets.DrawableTextView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

/**
 * <p>
 * 描述：高佣列表
 * <p>
 */
public class RecommendFragment extends BaseFragment {

    private ImageView toolbarBack;                  // 标题返回
    private TextView toolbarTitle;                  // 标题
    private RecyclerView shoppingAreaRv;
    private RefreshLayout refreshLayout;            // 上下拉加载刷新
    private DrawableTextView searchResultComprehensive, searchResultCommission, searchResultSales, searchResultPrice;

    /**
     * Direction flags for the three sortable tabs. listSort keeps at most one of them true, and
     * true means that tab shows its down arrow and getSort returns "desc".
     */
    private boolean isCommissionDown = false;
    private boolean isSalesDown = false;
    private boolean isPriceDown = false;

    private String order = ""; //规则: "commission"佣金排序, "volume"销量排序, "price"价格排序, 空为综合排序
    /**
     * page is the next page to request and goes back to 1 on refresh or on a sort change. count is
     * the page size, which hasMoreData also uses as the full-page threshold.
     */
    private int page = 1, count = 10;
    /**
     * Set after each successful response. While false, load-more pulls send no request.
     */
    private boolean hasData = false;
    private CommodityAdapter shoppingAreaAdapter;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_shopping_area;
    }

    @Override
    protected void bindViewById() {
        toolbarBack = view.findViewById(R.id.toolbar_back);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        shoppingAreaRv = view.findViewById(R.id.shopping_area_rv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        searchResultComprehensive = view.findViewById(R.id.search_result_comprehensive);
        searchResultCommission = view.findViewById(R.id.search_result_commission);
        searchResultSales = view.findViewById(R.id.search_result_sales);
        searchResultPrice = view.findViewById(R.id.search_result_price);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        toolbarBack.setVisibility(View.GONE);
        toolbarTitle.setText("高佣列表");

        shoppingAreaAdapter = new CommodityAdapter(context, ShopTypeEnum.SHOPPING_GUIDE, 2);
        // The adapter span, the spacing decoration and the GridLayoutManager all use 2 columns.
        // dp2px turns the 12dp gap into pixels for the decoration.
        shoppingAreaAdapter.setSpan(2);
        shoppingAreaRv.addItemDecoration(shoppingAreaAdapter.new SpanItemDecoration(ScreenUtils.dp2px(context, 12)));
        shoppingAreaRv.setLayoutManager(new GridLayoutManager(context, 2));
        shoppingAreaRv.setAdapter(shoppingAreaAdapter);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator closes after a fixed 2000 ms delay, not when the request
                // returns. Resetting page to 1 sends the response down the addDatas path.
                refreshLayout.finishRefresh(2000);
                page = 1;
                getListData(page, count);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The indicator closes after 1000 ms either way. The page counter only advances
                // when the last response was a full page, so after a 7-item page a pull just
                // closes the indicator.
                refreshLayout.finishLoadMore(1000);
                if (hasData) {
                    page++;
                    getListData(page, count);
                }
            }
        });
        searchResultComprehensive.setOnClickListener(view -> listSort(view.getId()));
        searchResultCommission.setOnClickListener(view -> listSort(view.getId()));
        searchResultSales.setOnClickListener(view -> listSort(view.getId()));
        searchResultPrice.setOnClickListener(view -> listSort(view.getId()));
    }

    private void getListData(int page, int count) {
        // The lambda sees the page value that was sent, so page 1 responses go to addDatas and
        // later pages go to addMore. A nonzero code leaves the list as it is and shows the server
        // message.
        RepositoryKt.request(RepositoryNet.api.getGuideGoodsList("", "", page, count, "1", order, getSort()), process(data -> {
            if (data.getCode() == 0) {
                if (page == 1) {
                    shoppingAreaAdapter.addDatas(data.getData().list);
                } else {
                    shoppingAreaAdapter.addMore(data.getData().list);
                }
                // With count 10, a 10-item page sets hasData true and a 7-item page sets it false.
                hasData = hasMoreData(data.getData().list.size(), count);
            } else {
                showSnackbar(data.getMsg(), toolbarBack);
            }
        }));
    }

    private void listSort(int id) {
        // Only the tapped tab gets the main colour; the other three turn grey.
        searchResultComprehensive.setTextColor(id == R.id.search_result_comprehensive ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultCommission.setTextColor(id == R.id.search_result_commission ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultSales.setTextColor(id == R.id.search_result_sales ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultPrice.setTextColor(id == R.id.search_result_price ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        switch (id) {
            case R.id.search_result_comprehensive:
                searchResultCommission.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultSales.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultPrice.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                // Comprehensive clears all flags and empties order, so no sort field is sent.
                isCommissionDown = isSalesDown = isPriceDown = false;
                order = "";
                requestDatas();
                break;
            case R.id.search_result_commission:
                // Tapping the same tab again flips its direction. The first tap shows the down
                // arrow and sets the flag true; the next shows the up arrow and clears it. The
                // other two tabs return to the neutral icon, so getSort sees only this flag.
                searchResultCommission.setResultDrawable(isCommissionDown ? ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
                isCommissionDown = !isCommissionDown;
                searchResultSales.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultPrice.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                isSalesDown = isPriceDown = false;
                order = "commission";
                requestDatas();
                break;
            case R.id.search_result_sales:
                searchResultSales.setResultDrawable(isSalesDown ? ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
                isSalesDown = !isSalesDown;
                isCommissionDown = isPriceDown = false;
                searchResultCommission.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultPrice.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                order = "volume";
                requestDatas();
                break;
            case R.id.search_result_price:
                searchResultPrice.setResultDrawable(isPriceDown ? ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
                isPriceDown = !isPriceDown;
                isCommissionDown = isSalesDown = false;
                searchResultCommission.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultSales.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                order = "price";
                requestDatas();
                break;
        }
    }

    private String getSort() {
        // Java evaluates the chain as (isCommissionDown == isSalesDown) == isPriceDown. With at
        // most one flag set, that is true exactly when one flag is set. Commission down:
        // (true==false)==false gives true, order is not empty so false == true gives "desc". After
        // a second tap all flags are false, the chain gives false, and false == false gives "asc".
        // Comprehensive has an empty order, so true == false gives "desc".
        return order.equals("") == (isCommissionDown == isSalesDown == isPriceDown) ? "asc" : "desc";
    }

    @Override
    protected void requestDatas() {
        // Every reload starts from the first page, so after a sort change the response goes
        // through addDatas rather than addMore.
        page = 1;
        getListData(page, count);
    }

    /**
     * A full page means another page may exist. A short or empty page stops paging until the next
     * refresh or sort change.
     */
    private boolean hasMoreData(int size, int count) {
        return size >= count;
    }
}
