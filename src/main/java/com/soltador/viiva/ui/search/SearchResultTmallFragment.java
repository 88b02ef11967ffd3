/*
 * Shows a paged list of goods matching the text typed into the host activity's search box, with
 * four sort tabs. The search text is read from the activity's search_edit view when views are
 * bound, and read again each time the toolbar action is clicked. A tab click, a toolbar click or
 * pull-to-refresh resets to page 1 and calls getListData, while load-more advances the page. The
 * sort field (order) and three direction flags are shared state: listSort sets them, getSort turns
 * them into "asc" or "desc", and both go with every request. A result shorter than a full page
 * stops further load-more requests.
 */
package com.soltador.viiva.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.ResourceUtils;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sadapter.CommodityRowAdapter;
import com.soltador.viiva.sbase.BaseFragment;
import com.soltador.viiva.widgets.DrawableTextView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

public class SearchResultTmallFragment extends BaseFragment {

    private RecyclerView searchResultRv;

    private CommodityRowAdapter searchResultAdapter;
    private DrawableTextView searchResultComprehensive;
    private DrawableTextView searchResultCommission;
    private DrawableTextView searchResultSales;
    private DrawableTextView searchResultPrice;
    private RefreshLayout refreshLayout;
    private TextView noData;
    private String searchStr;//接受已输入的搜索内容
    private TextView toolbarAction;

    private boolean isCommissionDown = false;//佣金排序状态
    private boolean isSalesDown = false;//销量排序状态
    private boolean isPriceDown = false;//价格排序状态
    private String order = "";//排序字段：commission、volume、price，空为综合排序
    /**
     * 1-based page number; reset to 1 by requestDatas and onRefresh, and only advanced in
     * onLoadMore while hasData is true.
     */
    private int page = 1;
    /**
     * Page size, and also the threshold hasMoreData compares against, so a page with fewer than 10
     * items ends paging.
     */
    private int count = 10;
    /**
     * Whether the last page came back full; false until the first successful response, so
     * load-more sends nothing before then.
     */
    private boolean hasData = false;

    public SearchResultTmallFragment() {
        searchStr = "";
    }

    @Override
    protected void bindViewById() {
        searchResultRv = view.findViewById(R.id.search_result_rv);
        searchResultComprehensive = view.findViewById(R.id.search_result_comprehensive);
        searchResultCommission = view.findViewById(R.id.search_result_commission);
        searchResultSales = view.findViewById(R.id.search_result_sales);
        searchResultPrice = view.findViewById(R.id.search_result_price);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        noData = view.findViewById(R.id.no_data_tv);
        // The search box and toolbar action are looked up in the host activity, not in this
        // fragment's layout, so the fragment must be attached and the activity layout must hold
        // both ids.
        EditText search = getActivity().findViewById(R.id.search_edit);
        // Trimmed, so leading or trailing spaces never reach the request.
        searchStr = search.getText().toString().trim();
        toolbarAction = getActivity().findViewById(R.id.toolbar_action);
        searchResultAdapter = new CommodityRowAdapter(context);
        searchResultRv.setLayoutManager(new LinearLayoutManager(context));
        searchResultRv.setAdapter(searchResultAdapter);

    }

    @Override
    protected void initListeners() {
        // Re-reads the activity's search box on each click, so a query typed after the first
        // search is picked up, then restarts from page 1.
        toolbarAction.setOnClickListener(v -> {
            hideSoftInput();
            EditText search = getActivity().findViewById(R.id.search_edit);
            searchStr = search.getText().toString().trim();
            requestDatas();
        });
        // All four tabs route through listSort with the clicked view's id, which decides both the
        // highlighting and the sort field.
        searchResultComprehensive.setOnClickListener(v -> listSort(v.getId()));
        searchResultCommission.setOnClickListener(v -> listSort(v.getId()));

        searchResultSales.setOnClickListener(v -> listSort(v.getId()));
        searchResultPrice.setOnClickListener(v -> listSort(v.getId()));

        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 延迟 2000 毫秒之后再弹回刷新结果
                refreshLayout.finishRefresh(2000);
                // Refresh always restarts at page 1 with the current query and sort.
                page = 1;
                getListData(page, count);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 延迟 1000 毫秒之后再弹回刷新结果
                refreshLayout.finishLoadMore(1000);
                // When the previous page held fewer than count items, the page is not advanced and
                // no request is sent; the load-more animation still finishes after 1000 ms.
                if (hasData) {
                    ++page;
                    getListData(page, count);
                }
            }
        });
    }


    /**
     * 请求商品数据列表
     *
     * @param page  页码
     * @param count 数量
     */
    private void getListData(int page, int count) {
        // The lambda's page and count are this method's parameters, shadowing the fields, so the
        // callback tests the page this request was made for even if the field has changed since.
        RepositoryKt.request(RepositoryNet.api.getGuideGoodsList(searchStr, "2", page, count, "1", order, getSort()),
                process(groundSchool -> {
                    if (groundSchool.getCode() == 0) {
                        // A non-empty first page is handed to addDatas and shown; an empty one
                        // hides the list and shows the no-data text without calling the adapter.
                        if (page == 1) {
                            if (groundSchool.getData().list.size() > 0) {
                                searchResultRv.setVisibility(View.VISIBLE);
                                noData.setVisibility(View.GONE);
                                searchResultAdapter.addDatas(groundSchool.getData().list);
                            } else {
                                searchResultRv.setVisibility(View.GONE);
                                noData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Later pages are appended through addMore, even when the list is
                            // empty.
                            searchResultAdapter.addMore(groundSchool.getData().list);
                        }

                        // Example with count 10: a response of 10 items keeps hasData true, while
                        // 7 items set it false and stop load-more until the next page-1 request.
                        hasData = hasMoreData(groundSchool.getData().list.size(), count);
                    } else {
                        // On a non-zero code the server message is shown, and hasData and the list
                        // keep their previous state.
                        showSnackbar(groundSchool.getMsg(), searchResultRv);
                    }
                }));
    }


    /**
     * 商品列表操作
     */
    private void listSort(int id) {

        // Highlights only the clicked tab in mainColor and grays the other three.
        searchResultComprehensive.setTextColor((id == R.id.search_result_comprehensive) ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultCommission.setTextColor((id == R.id.search_result_commission) ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultSales.setTextColor((id == R.id.search_result_sales) ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultPrice.setTextColor((id == R.id.search_result_price) ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));

        switch (id) {
            // Comprehensive clears all three flags and arrows and sends an empty order.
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
                // The arrow shows the new direction before the flag flips: from false it shows
                // list_down and the flag becomes true. Repeated clicks alternate down and up, and
                // because the other flags are reset, switching tabs always starts going down.
                searchResultCommission.setResultDrawable(isCommissionDown ? ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
                isCommissionDown = !isCommissionDown;
                searchResultSales.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultPrice.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                isSalesDown = false;
                isPriceDown = false;
                order = "commission";

                requestDatas();
                break;

            case R.id.search_result_sales:
                searchResultSales.setResultDrawable(isSalesDown ? ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
                isSalesDown = !isSalesDown;
                isCommissionDown = false;
                isPriceDown = false;
                searchResultCommission.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultPrice.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                order = "volume";

                requestDatas();
                break;
            case R.id.search_result_price:
                searchResultPrice.setResultDrawable(isPriceDown ? ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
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


    /**
     * Java evaluates the chain as (isCommissionDown == isSalesDown) == isPriceDown, and listSort
     * keeps at most one flag true. For comprehensive, all flags are false, giving false against
     * true (order empty), so "desc". For commission with its flag true, the chain gives true
     * against false, so "desc". Clicked again, all flags are false, giving false against false, so
     * "asc". A sorted tab therefore sends desc while its arrow points down.
     */
    private String getSort() {
        return (order.equals("")) == (isCommissionDown == isSalesDown == isPriceDown) ? "asc" : "desc";
    }

    @Override
    protected void requestDatas() {
        // Resets paging before loading, so every new query or sort starts from the first page.
        page = 1;
        getListData(page, count);
    }

    /**
     * 是否还有下一页
     *
     * @return Boolean
     */
    private boolean hasMoreData(int size, int count) {
        // A page counts as full at count items or more. An exact-size final page therefore allows
        // one more load-more, which returns empty and then sets hasData false.
        return size >= count;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_search_result_list;
    }
}
