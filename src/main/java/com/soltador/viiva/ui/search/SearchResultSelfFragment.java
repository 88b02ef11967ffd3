/*
 * Shows a sortable, paged search result list, fetched with RepositoryNet.api.getGoodsList through
 * RepositoryKt.request and the process callback. The query is read from the activity's search
 * field at bind time and on each toolbar tap. Toolbar taps, header taps and pull-to-refresh all
 * restart at page 1. The commission header row is hidden and the sales header is relabelled and
 * sorts by score. Paging uses a fixed count: each successful response sets hasData from whether a
 * full page came back, and load-more fetches only while that flag is true.
 */
package com.soltador.viiva.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.ResourceUtils;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sadapter.SelfCommodityRowAdapter;
import com.soltador.viiva.sbase.BaseFragment;
import com.soltador.viiva.widgets.DrawableTextView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

public class SearchResultSelfFragment extends BaseFragment {

    private RecyclerView searchResultRv;
    private DrawableTextView searchResultComprehensive;
    private DrawableTextView searchResultCommission;
    private DrawableTextView searchResultSales;
    private RefreshLayout refreshLayout;
    private DrawableTextView searchResultPrice;

    /**
     * Direction flags; listSort keeps at most one true, and true means a down arrow and desc from
     * getSort.
     */
    private boolean isCommissionDown = false;
    private boolean isSalesDown = false;
    private boolean isPriceDown = false;
    /**
     * Sort key: empty for comprehensive, otherwise commission, score or price as set by listSort.
     */
    private String order = "";
    private int page = 1;
    /**
     * Sent with every request and also the threshold hasMoreData compares the returned list size
     * against.
     */
    private int count = 10;//每页数量
    /**
     * False until the first successful response, so load-more does nothing before then. It keeps
     * its previous value when a response code is non-zero.
     */
    private boolean hasData = false;
    private String searchStr = "";
    private TextView noData;
    private LinearLayout searchResultCommissionLl;
    private SelfCommodityRowAdapter searchResultAdapter;
    private TextView toolbarAction;

    @Override
    protected void bindViewById() {
        searchResultRv = view.findViewById(R.id.search_result_rv);
        searchResultComprehensive = view.findViewById(R.id.search_result_comprehensive);
        searchResultCommission = view.findViewById(R.id.search_result_commission);
        searchResultSales = view.findViewById(R.id.search_result_sales);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        searchResultPrice = view.findViewById(R.id.search_result_price);
        noData = view.findViewById(R.id.no_data);
        searchResultCommissionLl = view.findViewById(R.id.search_result_commission_ll);
        toolbarAction = getActivity().findViewById(R.id.toolbar_action);
        // Captures the query typed before binding, so the first requestDatas already searches with
        // it.
        searchStr = ((EditText) getActivity().findViewById(R.id.search_edit)).getText().toString().trim();
        searchResultAdapter = new SelfCommodityRowAdapter(context);
        searchResultRv.setLayoutManager(new LinearLayoutManager(context));
        searchResultRv.setAdapter(searchResultAdapter);
        // The commission sort row is hidden here. The sales header gets a different label and, in
        // listSort, the score key.
        searchResultCommissionLl.setVisibility(View.GONE);
        searchResultSales.setText("积分");

    }

    @Override
    protected void initListeners() {
        // Each tap re-reads and trims the query, then restarts at page 1 so the new text goes
        // through addDatas or the no-data view.
        toolbarAction.setOnClickListener(view -> {
            hideSoftInput();
            searchStr = ((EditText) getActivity().findViewById(R.id.search_edit)).getText().toString().trim();
            requestDatas();
        });
        searchResultComprehensive.setOnClickListener(view -> listSort(view.getId()));
        searchResultCommission.setOnClickListener(view -> listSort(view.getId()));
        searchResultSales.setOnClickListener(view -> listSort(view.getId()));
        searchResultPrice.setOnClickListener(view -> listSort(view.getId()));

        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The indicator finishes after a fixed 2000 ms delay, independent of the request.
                refreshLayout.finishRefresh(2000);
                page = 1;
                getListData(page, count);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                // Example: page 1 returned 10 items, so hasData is true, the field goes to 2 and
                // page 2 is fetched. A response with fewer than 10 turns hasData off, and later
                // pulls only close the indicator.
                if (hasData) {
                    page++;
                    getListData(page, count);
                }
            }
        });
    }

    /**
     * Both parameters shadow the fields, so the callback's page == 1 test uses the page this call
     * requested. Page 1 fills the adapter through addDatas or shows the no-data view; later pages
     * append through addMore.
     */
    private void getListData(int page, int count) {
        RepositoryKt.request(RepositoryNet.api.getGoodsList(page, count, searchStr, order, getSort()), process(data -> {
            if (data.getCode() == 0) {
                if (page == 1) {
                    if (data.getData().list.size() > 0) {
                        searchResultRv.setVisibility(View.VISIBLE);
                        noData.setVisibility(View.GONE);
                        searchResultAdapter.addDatas(data.getData().list);
                    } else {
                        searchResultRv.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    searchResultAdapter.addMore(data.getData().list);
                }
                // Set after every successful page, including an empty page 1 or an empty later
                // page, either of which turns load-more off.
                hasData = hasMoreData(data.getData().list.size(), count);
            } else {
                // A non-zero code shows the server message in a snackbar anchored to the list and
                // keeps the list, page and hasData as they were.
                showSnackbar(data.getMsg(), searchResultRv);
            }
        }));
    }


    /**
     * Highlights the tapped header, toggles only that column's flag, resets the others, sets order
     * and restarts at page 1. A column therefore always starts with a down arrow and desc when
     * first tapped after another one.
     */
    private void listSort(int viewId) {

        searchResultComprehensive.setTextColor(viewId == R.id.search_result_comprehensive ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultCommission.setTextColor(viewId == R.id.search_result_commission ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultSales.setTextColor(viewId == R.id.search_result_sales ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultPrice.setTextColor(viewId == R.id.search_result_price ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));

        switch (viewId) {
            case R.id.search_result_commission:
                // The arrow follows the flag's value before the toggle, so list_down pairs with
                // the flag becoming true.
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
            case R.id.search_result_sales:
                searchResultSales.setResultDrawable(isSalesDown ?
                        ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
                isSalesDown = !isSalesDown;
                isCommissionDown = false;
                isPriceDown = false;
                searchResultCommission.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultPrice.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                // The relabelled sales column sends score rather than volume.
                order = "score";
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
            default:
                break;
        }
    }

    /**
     * With at most one flag true, this yields desc when order is empty or a flag is set. It yields
     * asc for a non-empty order with every flag false, e.g. after a second tap on price.
     */
    private String getSort() {
        return order.equals("") == (isCommissionDown == isSalesDown == isPriceDown) ?
                "asc" : "desc";
    }

    @Override
    protected void requestDatas() {
        page = 1;
        getListData(page, count);
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_search_result_self_list;
    }

    /**
     * A full page is taken to mean more may follow: with size 10, 10 items gives true and 7 gives
     * false. When the total is an exact multiple, e.g. 20 items, page 3 is still requested,
     * returns 0 and turns the flag off.
     */
    private boolean hasMoreData(int dataSize, int size) {
        return dataSize >= size;
    }
}
