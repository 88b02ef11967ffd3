/*
 * Shows a sortable, paged list of search results, fetched through SingleRetrofit into an RxJava
 * Observer. The query is read from the hosting activity's search field when views are bound and
 * again on each toolbar-action tap. That tap, any sort-header tap and pull-to-refresh all restart
 * at page 1. Load-more asks for the next page only while the server's current page is below its
 * total. The sort column and direction live in order and three direction flags, which listSort
 * keeps in step with the header arrows; getSort turns them into the sort parameter sent with every
 * request.
 */
package com.soltador.viiva.ui.search;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.KaoLaList;
import com.soltador.viiva.common.ResourceUtils;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.sadapter.CommodityRowKaoLaAdapter;
import com.soltador.viiva.sbase.BaseFragment;
import com.soltador.viiva.util.User;
import com.soltador.viiva.widgets.DrawableTextView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SearchResultKaoLaFragment extends BaseFragment {
    private static final String TAG = "SearchResultKaoLa";
    private RecyclerView searchResultRv;
    private DrawableTextView searchResultComprehensive;
    private DrawableTextView searchResultCommission;
    private DrawableTextView searchResultSales;
    private RefreshLayout refreshLayout;
    private DrawableTextView searchResultPrice;

    /**
     * Direction flags for the three sortable columns. listSort leaves at most one of them true,
     * and true means that column's arrow shows down and getSort sends desc.
     */
    private boolean isCommissionDown = false;
    private boolean isSalesDown = false;
    private boolean isPriceDown = false;
    /**
     * Sort key sent with each request: empty for the comprehensive order, otherwise commission,
     * volume or price as set by listSort.
     */
    private String order = "";
    /**
     * Page most recently requested. requestDatas and refresh reset it to 1, load-more raises it,
     * and a failed later page steps it back.
     */
    private int page = 1;

    private String searchStr = "";
    /**
     * Paging reported by the last accepted response. Both start at 0, so a load-more before any
     * successful response sees 0 < 0 and requests nothing.
     */
    private int currentPage = 0;
    private int totalPage = 0;

    private TextView noData;
    private CommodityRowKaoLaAdapter searchResultAdapter;
    private TextView toolbarAction;

    @Override
    protected void bindViewById() {
        searchResultRv = view.findViewById(R.id.search_result_rv);
        searchResultComprehensive = view.findViewById(R.id.search_result_comprehensive);
        searchResultCommission = view.findViewById(R.id.search_result_commission);
        searchResultSales = view.findViewById(R.id.search_result_sales);
        searchResultPrice = view.findViewById(R.id.search_result_price);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        noData = view.findViewById(R.id.no_data_tv);
        // Captures the query typed before this fragment was bound, so the first requestDatas
        // searches with it; the toolbar listener refreshes it later.
        searchStr = ((EditText) getActivity().findViewById(R.id.search_edit)).getText().toString().trim();
        toolbarAction = getActivity().findViewById(R.id.toolbar_action);
        searchResultAdapter = new CommodityRowKaoLaAdapter(context);
        searchResultRv.setLayoutManager(new LinearLayoutManager(context));
        searchResultRv.setAdapter(searchResultAdapter);

    }

    @Override
    protected void initListeners() {
        // Re-reads and trims the query on every tap, then restarts at page 1, so the new text goes
        // through the page-1 path (addDatas or the no-data view) instead of addMore.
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
                // The indicator is told to finish after a fixed 2000 ms delay, independent of when
                // the response arrives.
                refreshLayout.finishRefresh(2000);
                page = 1;
                getListData(page);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                // Example: with currentPage 2 and totalPage 5, the page field goes to 3 and page 3
                // is fetched. Once currentPage equals totalPage, the gesture only closes the
                // indicator.
                if (currentPage < totalPage) {
                    page++;
                    getListData(page);
                }
            }
        });
    }

    /**
     * Fetches one page and routes it by the page argument. The argument shadows the field, so each
     * callback judges the page it actually asked for even if the field has changed since. Page 1
     * goes to addDatas or the no-data view; later pages go to addMore.
     */
    private void getListData(int page) {
        Observer<KaoLaList> observer = new Observer<KaoLaList>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(KaoLaList kaoLaList) {
                if (kaoLaList.getCode() == 0) {
                    // A later page that comes back empty is ignored entirely, leaving currentPage,
                    // totalPage and the list unchanged. Page 1 always passes, so an empty first
                    // result can show the no-data view.
                    if (page == 1 || !kaoLaList.getData().getList().isEmpty()) {

                        currentPage = kaoLaList.getData().getCur_page();
                        totalPage = kaoLaList.getData().getTotal_page();

                        if (page == 1) {
                            if (kaoLaList.getData().getList().size() > 0) {
                                searchResultRv.setVisibility(View.VISIBLE);
                                noData.setVisibility(View.GONE);
                                searchResultAdapter.addDatas(kaoLaList.getData().getList());
                            } else {
                                searchResultRv.setVisibility(View.GONE);
                                noData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            searchResultAdapter.addMore(kaoLaList.getData().getList());
                        }
                    }

                } else {
                    // A non-zero code leaves the list, the paging state and the page field as they
                    // are, and only reports the code and message.
                    Toast.makeText(getContext(), "code: " + kaoLaList.getCode() + "msg:" + kaoLaList.getMsg(), Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "数据点位：code: " + kaoLaList.getCode());
                    Log.i(TAG, "数据点位：msg: " + kaoLaList.getMsg());
                }

            }

            // The field is reached through SearchResultKaoLaFragment.this because the parameter of
            // the same name hides it. Example: a failed page 3 sets the field to 2, so the next
            // load-more, which increments first, requests 3 again.
            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "监控点位：onError: " + e.getMessage());
                // A later page that failed is asked for again on the next load-more.
                if (page > 1) SearchResultKaoLaFragment.this.page = page - 1;
                // The toast text is taken from the object RepositoryKt.handlerUnknownError builds
                // from the throwable.
                Toast.makeText(getContext(), RepositoryKt.handlerUnknownError(e).getErrorMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        };
        // Logged-out users send no token (a null field is left out), but the search text all the same.
        if (!UserRepository.INSTANCE.getLoginState()) {
            SingleRetrofit.getInstance().requestFetchKaoLaList(observer, null, searchStr, page, order, getSort());
        } else {
            SingleRetrofit.getInstance().requestFetchKaoLaList(observer,
                    User.getInstance().getUserToken(), searchStr, page, order, getSort());
        }
    }

    /**
     * Highlights the tapped header, updates arrows, flags and order, then restarts at page 1. A
     * sort column toggles only its own flag and resets the other two, so switching columns always
     * starts with a down arrow and desc. Example: a first tap on commission shows list_down and
     * sets isCommissionDown true (desc); a second tap shows list_up and sets it false (asc).
     */
    private void listSort(int viewId) {

        // When viewId matches one of the four headers, that header alone gets mainColor and the
        // rest turn textGray.
        searchResultComprehensive.setTextColor(viewId == R.id.search_result_comprehensive ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultCommission.setTextColor(viewId == R.id.search_result_commission ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultSales.setTextColor(viewId == R.id.search_result_sales ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultPrice.setTextColor(viewId == R.id.search_result_price ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));

        switch (viewId) {
            case R.id.search_result_commission:
                // The arrow is chosen from the flag before it is toggled, so list_down goes with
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
            // Comprehensive clears every flag and the order key and puts all three arrows back to
            // list_normal.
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
            default:
                break;
        }
    }

    /**
     * Java evaluates the flag chain left to right as (isCommissionDown == isSalesDown) ==
     * isPriceDown. With at most one flag true, that is true exactly when one flag is set. Traced:
     * empty order with all flags false gives true == false, so desc. Order price with isPriceDown
     * true gives false == true, so desc. The same order with all flags false gives false == false,
     * so asc.
     */
    private String getSort() {
        return order.equals("") == (isCommissionDown == isSalesDown == isPriceDown) ?
                "asc" : "desc";
    }

    @Override
    protected void requestDatas() {
        page = 1;
        getListData(page);
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_search_result_list;
    }
}
