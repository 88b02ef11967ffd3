/*
 * Shows a paged list of Jd commodities for the text in the host activity's search box, fetched
 * with getJdGoodsList. The sort headers go through listSort. It sets their colours, arrow icons,
 * three direction flags and order, then restarts at page 1 via requestDatas. getSort derives "asc"
 * or "desc" from that state each time a request is built. Refresh restarts at page 1 and load-more
 * advances page while hasData holds. getListData keeps the handle of its last request so that a
 * new first page can dispose of a reply still pending. Code-0 replies fill or extend the adapter;
 * other codes show their message in a snackbar.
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
import com.soltador.viiva.sadapter.JdCommodityRowAdapter;
import com.soltador.viiva.sbase.BaseFragment;
import com.soltador.viiva.widgets.DrawableTextView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import io.reactivex.disposables.Disposable;

public class SearchResultJdFragment extends BaseFragment {

    private DrawableTextView searchResultComprehensive;
    private DrawableTextView searchResultCommission;
    private DrawableTextView searchResultSales;
    private DrawableTextView searchResultPrice;
    private RecyclerView searchResultRv;
    private RefreshLayout refreshLayout;
    private TextView noData;
    private TextView toolbarAction;

    /**
     * listSort resets the other two flags on each sort click, so at most one is true; a true flag
     * is what getSort reads as descending.
     */
    private boolean isCommissionDown = false;
    private boolean isSalesDown = false;
    private boolean isPriceDown = false;
    /**
     * "" means comprehensive; the other values are "commission", "volume" and "price", sent as the
     * sort field of every request.
     */
    private String order = "";

    /**
     * Page of the latest request, from 1 up; count is both the page size sent and the full-page
     * threshold in hasMoreData.
     */
    private int page = 1;
    private int count = 10;

    /**
     * Set only from a code-0 reply; when false, onLoadMore sends no request.
     */
    private boolean hasData = false;

    private JdCommodityRowAdapter searchResultAdapter;
    /**
     * Trimmed search text, taken from the activity at bind time and refreshed on each toolbar
     * action click.
     */
    private String searchStr = "";
    /** The list request last made. */
    private Disposable listRequest;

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

        // These views belong to the host activity's layout, so getActivity() is used; the initial
        // query is the search box text at the moment of binding.
        EditText searchEt = getActivity().findViewById(R.id.search_edit);
        searchStr = searchEt.getText().toString().trim();
        toolbarAction = getActivity().findViewById(R.id.toolbar_action);
        searchResultAdapter = new JdCommodityRowAdapter(context);
        searchResultRv.setLayoutManager(new LinearLayoutManager(context));
        searchResultRv.setAdapter(searchResultAdapter);
    }

    @Override
    protected void initListeners() {
        // Re-reading the box first lets a newly typed query replace searchStr before the page-1
        // reload.
        toolbarAction.setOnClickListener(view1 -> {
            hideSoftInput();
            EditText searchEt = getActivity().findViewById(R.id.search_edit);
            searchStr = searchEt.getText().toString().trim();
            requestDatas();
        });
        // Each header hands its own view id to listSort, which uses it both for colouring and for
        // choosing the switch case.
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
                // Closes the indicator after 2000 ms regardless of the reply; page 1 here also
                // disposes any first-page request still pending.
                refreshLayout.finishRefresh(2000);
                page = 1;
                getListData(page, count);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Closes after 1000 ms; with hasData false page is not advanced and nothing is
                // requested.
                refreshLayout.finishLoadMore(1000);
                if (hasData) {
                    page++;
                    getListData(page, count);
                }

            }
        });

    }

    private void getListData(int page, int pageCount) {

        // order and getSort() are taken when the call is built, so a new sort applies from the
        // next request. A first page (new search, sort or refresh) drops the reply still pending
        // for the list it replaces.
        if (page == 1 && listRequest != null) {
            listRequest.dispose();
        }
        // The handle is kept so that the next first-page call can cancel this request. Later pages
        // overwrite it too, so only the most recent request can be disposed.
        listRequest = RepositoryKt.request(
                RepositoryNet.api.getJdGoodsList(searchStr, page, pageCount,order,getSort()),
                process(searchResultData -> {
                    if (searchResultData.getCode() == 0) {
                        // Inside the callback, page is the parameter this request was built with,
                        // not the field, so a later refresh does not change which branch runs.
                        if (page == 1) {
                            // Only the first page switches between the list and the no-data text;
                            // an empty later page just passes an empty list to addMore.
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
                        // With pageCount 10, a 10-item reply leaves hasData true and a 4-item
                        // reply sets it false.
                        hasData = hasMoreData(searchResultData.getData().list.size(), pageCount);
                    } else {
                        // On a non-zero code the list and hasData stay as they were; a later
                        // page is asked for again on the next load-more.
                        if (page > 1) this.page = page - 1;
                        showSnackbar(searchResultData.getMsg(), searchResultRv);
                    }
                })
        );
    }

    /**
     * Colours the clicked header with mainColor and the others textGray, then updates order and
     * flags for that header and reloads from page 1.
     */
    private void listSort(int id) {
        //排序,上下行，请求数据
        searchResultComprehensive.setTextColor(id == R.id.search_result_comprehensive ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultCommission.setTextColor(id == R.id.search_result_commission ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultSales.setTextColor(id == R.id.search_result_sales ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultPrice.setTextColor(id == R.id.search_result_price ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        switch (id) {
            // Comprehensive clears every flag and order; getSort then returns "desc".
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
        // Evaluated as ((isCommissionDown == isSalesDown) == isPriceDown) == order.equals("").
        // With one flag set, the inner part is true and order is non-empty, giving "desc". With
        // all flags false and a named order, both sides are false, giving "asc". With all false
        // and order "", true meets false, giving "desc".
        return order.equals("") == (isCommissionDown == isSalesDown == isPriceDown) ? "asc" : "desc";
    }

    @Override
    protected void requestDatas() {
        // Going back to page 1 also disposes the previous request in getListData and makes the
        // reply use the first-page branch.
        page = 1;
        getListData(page, count);
    }

    private boolean hasMoreData(int datesize, int pageCount) {
        // A reply at least pageCount long counts as a full page, so more may follow; anything
        // shorter stops load-more.
        return datesize >= pageCount;
    }
}
