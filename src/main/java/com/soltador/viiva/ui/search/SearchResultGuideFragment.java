/*
 * Shows a paged list of guide commodities for the text in the host activity's search box, fetched
 * with getGuideGoodsList. The four sort headers go through listSort. It recolours them, sets their
 * arrows, the three direction flags and order, then restarts at page 1 through requestDatas.
 * getSort turns those flags and order into "asc" or "desc" each time a request is built.
 * Pull-to-refresh also restarts at page 1, while load-more moves page forward only while hasData
 * is set. A reply with code 0 fills or extends the adapter and updates hasData; any other code
 * shows its message in a snackbar.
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

public class SearchResultGuideFragment extends BaseFragment {

    private DrawableTextView searchResultComprehensive;
    private DrawableTextView searchResultCommission;
    private DrawableTextView searchResultSales;
    private DrawableTextView searchResultPrice;
    private RecyclerView searchResultRv;
    private RefreshLayout refreshLayout;
    private TextView noData;
    private TextView toolbarAction;

    /**
     * Each flag is true after its header was picked an odd number of times in a row. listSort
     * clears the other two on every sort click, so at most one is true, and getSort reads them.
     */
    private boolean isCommissionDown = false;
    private boolean isSalesDown = false;
    private boolean isPriceDown = false;
    /**
     * Sort field sent with each request: "" for comprehensive, otherwise "commission", "volume" or
     * "price" as set in listSort.
     */
    private String order = "";

    /**
     * Page number of the most recent request, starting at 1; count is the page size sent with it
     * and the threshold used by hasMoreData.
     */
    private int page = 1;
    private int count = 10;

    /**
     * Updated only by a reply with code 0; while false, load-more just closes its indicator and
     * sends nothing.
     */
    private boolean hasData = false;

    private CommodityRowAdapter searchResultAdapter;
    /**
     * Trimmed text of the activity's search_edit, read once in bindViewById and again on every
     * toolbar action click.
     */
    private String searchStr = "";

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_search_result_list;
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
        // The search box and toolbar action live in the host activity, not in this fragment's
        // layout, so they are found through getActivity(); the first search uses whatever text is
        // there at bind time.
        EditText searchEt = getActivity().findViewById(R.id.search_edit);
        searchStr = searchEt.getText().toString().trim();
        toolbarAction = getActivity().findViewById(R.id.toolbar_action);
        searchResultAdapter = new CommodityRowAdapter(context);
        searchResultRv.setLayoutManager(new LinearLayoutManager(context));
        searchResultRv.setAdapter(searchResultAdapter);
    }

    @Override
    protected void initListeners() {
        // Re-reads the search box before requesting, so a query typed since binding replaces the
        // old one and the list restarts from page 1.
        toolbarAction.setOnClickListener(view1 -> {
            hideSoftInput();
            EditText searchEt = getActivity().findViewById(R.id.search_edit);
            searchStr = searchEt.getText().toString().trim();
            requestDatas();
        });
        // All four headers pass their own view id to listSort, which uses it to pick the colour
        // and the switch case.
        searchResultComprehensive.setOnClickListener(view1 -> {
            listSort(view1.getId());
        });
        searchResultCommission.setOnClickListener(view1 -> {
            listSort(view1.getId());
        });
        searchResultSales.setOnClickListener(view1 -> {
            listSort(view1.getId());
        });
        searchResultPrice.setOnClickListener(view1 -> {
            listSort(view1.getId());
        });
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The indicator closes after a fixed 2000 ms delay, whether or not the reply has
                // arrived by then.
                refreshLayout.finishRefresh(2000);
                page = 1;
                getListData(page, count);

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Fixed 1000 ms close; with hasData false no request is made and page stays where
                // it was.
                refreshLayout.finishLoadMore(1000);
                if (hasData) {
                    page++;
                    getListData(page, count);
                }

            }
        });

    }

    /**
     * The page parameter shadows the field: inside the callback the bare name is the page this
     * request was built for, and this.page is the field.
     */
    private void getListData(int page, int pageCount) {

        RepositoryKt.request(
                RepositoryNet.api.getGuideGoodsList(searchStr, "", page, pageCount, "1", order, getSort()),
                process(searchResultData -> {
                    if (searchResultData.getCode() == 0) {
                        // Only a first-page reply chooses between the list and the no-data text;
                        // an empty later page just hands an empty list to addMore.
                        if (page == 1) {
                            if (searchResultData.getData().list.size() > 0) {
                                searchResultRv.setVisibility(View.VISIBLE);
                                noData.setVisibility(View.GONE);
                                searchResultAdapter.addDatas(searchResultData.getData().list);
                            } else {
                                searchResultRv.setVisibility(View.GONE);
                                noData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            searchResultAdapter.addMore(searchResultData.getData().list);
                        }
                        // With pageCount 10, a reply of 10 items keeps load-more active, while 7
                        // items stop it.
                        hasData = hasMoreData(searchResultData.getData().list.size(), pageCount);
                    } else {
                        // A non-zero code leaves hasData and the list unchanged; a later page is
                        // asked for again on the next load-more.
                        if (page > 1) this.page = page - 1;
                        showSnackbar(searchResultData.getMsg(), searchResultRv);
                    }
                })
        );
    }

    /**
     * Highlights the clicked header in mainColor and greys the rest, then sets order and the
     * direction flags for that header and reloads from page 1.
     */
    private void listSort(int id) {
        //排序,上下行，请求数据
        searchResultComprehensive.setTextColor(id == R.id.search_result_comprehensive ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultCommission.setTextColor(id == R.id.search_result_commission ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultSales.setTextColor(id == R.id.search_result_sales ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultPrice.setTextColor(id == R.id.search_result_price ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        switch (id) {
            // Comprehensive clears all flags and order, which getSort turns into "desc".
            case R.id.search_result_comprehensive:
                searchResultCommission.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultSales.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultPrice.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                //箭头状态改变
                isCommissionDown = false;
                isSalesDown = false;
                isPriceDown = false;
                order = "";
                requestDatas();
                break;
            case R.id.search_result_commission:
                //箭头状态改变
                searchResultCommission.setResultDrawable(isCommissionDown ? ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
                isCommissionDown = !isCommissionDown;
                //重置箭头
                searchResultSales.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultPrice.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                isSalesDown = false;
                isPriceDown = false;
                order = "commission";
                requestDatas();
                break;

            case R.id.search_result_sales:
                //箭头状态改变
                searchResultSales.setResultDrawable(isSalesDown ? ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
                isSalesDown = !isSalesDown;
                //重置箭头
                isCommissionDown = false;
                isPriceDown = false;
                searchResultCommission.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultPrice.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                order = "volume";
                requestDatas();
                break;
            case R.id.search_result_price:
                //箭头状态改变
                searchResultPrice.setResultDrawable(isPriceDown ? ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
                isPriceDown = !isPriceDown;
                //重置箭头
                isCommissionDown = false;
                isSalesDown = false;
                searchResultCommission.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultSales.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                order = "price";
                requestDatas();
                break;
        }
    }

    //状态位获取排序规则
    private String getSort() {
        // Java evaluates this left to right as (isCommissionDown == isSalesDown) == isPriceDown,
        // then compares that with order being empty. Example with order "price" and isPriceDown
        // true: true == true gives true, and false == true gives "desc". With order "price" and
        // all flags false: false == false gives "asc". With order "" and all flags false: true ==
        // false gives "desc". So one set flag means descending, and no set flag means ascending
        // for a named field and descending for comprehensive.
        return order.equals("") == (isCommissionDown == isSalesDown == isPriceDown) ? "asc" : "desc";
    }

    @Override
    protected void requestDatas() {
        // Resetting page sends the reply through the first-page branch, which shows the list or
        // the no-data text, and lets the next load-more continue from 2.
        page = 1;
        getListData(page, count);
    }

    private boolean hasMoreData(int datesize, int pageCount) {
        // A full page (size at least pageCount) is taken to mean more may follow; a shorter or
        // empty page ends paging.
        return datesize >= pageCount;
    }
}
