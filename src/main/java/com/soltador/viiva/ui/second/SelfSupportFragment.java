/*
 * Shows a paged list of goods fetched through SingleRetrofit, with pull-to-refresh, load-more, a
 * search entry and three sort headers (comprehensive, price, sales sent as "score"). Every request
 * reads order and sortType at the moment it is sent, and the observer's reply updates currentPage
 * and totalPage, which load-more then uses to pick the next page. A reply for page 1 replaces the
 * list and its adapter, and a later page is appended to that same list. A sort tap first changes
 * the sort fields, then repaints the headers through judgeSort, then asks for page 1 again.
 */
package com.soltador.viiva.ui.second;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.SelfGoodsList;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.util.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SelfSupportFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "SelfSupportFragment";

    private Context mContext;

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private SelfSupportZoneListAdapter mAdapter;
    private List<SelfGoodsList.DataBean.ListBean> mDataList = new ArrayList<>();

    private CardView cardSearch;
    private TextView tvComprehensive;
    private TextView tvPrice;
    private TextView tvSalesVolume;
    private ImageView ivPriceSort;
    private ImageView ivSalesVolumeSort;

    /**
     * Which header judgeSort highlights: 0 comprehensive, 1 price, 2 sales.
     */
    private int sortSelect = 0;
    /**
     * Sent as the direction: "desc" or "asc" after a price or sales tap, "" after the
     * comprehensive tap.
     */
    private String sortType = "desc";
    /**
     * Sent as the sort field: "" for comprehensive, "price" or "score".
     */
    private String order = "";

    /**
     * Page and page count from the last reply whose list was non-empty; both start at 0, and the
     * price and sales taps set them back to 0.
     */
    private int currentPage;
    private int totalPage;

    /**
     * Flipped on every price or sales tap and shared by both, so the first such tap sends "desc"
     * and the next sends "asc", whichever of the two headers is tapped.
     */
    private boolean isDesc = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_self_list, container, false);
        requireActivity().getWindow().setStatusBarColor(requireActivity().getColor(R.color.bg_page));
        // The host activity is the context for the layout manager, the toasts and the search
        // intent.
        mContext = getActivity();

        cardSearch = view.findViewById(R.id.card_search);
        cardSearch.setOnClickListener(this);
        tvComprehensive = view.findViewById(R.id.tv_comprehensive);
        tvComprehensive.setOnClickListener(this);
        tvPrice = view.findViewById(R.id.tv_price);
        tvPrice.setOnClickListener(this);
        tvSalesVolume = view.findViewById(R.id.tv_sales_volume);
        tvSalesVolume.setOnClickListener(this);
        ivPriceSort = view.findViewById(R.id.iv_price_sort);
        ivSalesVolumeSort = view.findViewById(R.id.iv_sales_volume_sort);

        mRecyclerView = view.findViewById(R.id.list_card_self);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext)); // 单列，相当于 ListView
        //请求数据
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // First load uses the initial fields: empty order with "desc".
        getSelfOperatedGoodsList(1);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The spinner closes after 1500 ms whether or not the reply has arrived.
            refreshLayout.finishRefresh(1500);
            getSelfOperatedGoodsList(1);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page field is only updated once the response arrives
            int nextPage = this.currentPage;
            // Example: currentPage 2 and totalPage 3 request page 3. While totalPage is still 0
            // (no reply yet, or just after a price or sales tap), 0 < 0 fails and the footer shows
            // that there is no more data.
            if (nextPage < this.totalPage) {
                nextPage += 1;
                getSelfOperatedGoodsList(nextPage);
                refreshLayout.finishLoadMore(1500);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });

        return view;
    }

    /**
     * Requests one page with the current order and sortType, and the observer applies the reply to
     * the list and the page counters.
     */
    private void getSelfOperatedGoodsList(int page) {
        Observer<SelfGoodsList> observer = new Observer<SelfGoodsList>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SelfGoodsList selfGoodsList) {
                // A non-zero code only shows the server's message, so the list and the counters
                // stay unchanged.
                if (selfGoodsList.getCode() == 0) {
                    // A later page already shown (a second load-more sent before the first came
                    // back) is not added again.
                    if (selfGoodsList.getData().getCur_page() > 1 && selfGoodsList.getData().getCur_page() <= currentPage) {
                        return;
                    }
                    // An empty list changes nothing: the counters keep their old values, and an
                    // empty page 1 leaves the previous rows on screen.
                    if (!selfGoodsList.getData().getList().isEmpty()) {
                        currentPage = selfGoodsList.getData().getCur_page();
                        totalPage = selfGoodsList.getData().getTotal_page();
                        Log.d(TAG, "测试点位： " + "当前页数： " + currentPage);
                        Log.d(TAG, "测试点位： " + "总页数： " + totalPage);

                        // Page 1 builds a new adapter around this same list object, so later pages
                        // appended to mDataList appear after notifyDataSetChanged.
                        if (currentPage == 1) {
                            mDataList = selfGoodsList.getData().getList();
                            mAdapter = new SelfSupportZoneListAdapter(mDataList);
                            mRecyclerView.setAdapter(mAdapter);
                            // A new first page (a sort, a refresh) can be followed by its later pages.
                            refreshLayout.setNoMoreData(false);
                        } else {
                            mDataList.addAll(selfGoodsList.getData().getList());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    Toast.makeText(mContext, selfGoodsList.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure only shows a toast and writes a log entry, leaving the pages and the
                // list as they were.
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
        SingleRetrofit.getInstance().requestFetchSelfGoodsList(observer, User.getInstance().getUserToken(), "", this.order, this.sortType, page);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_search: {
                Intent intent = new Intent(mContext, SearchBoxActivity.class);
                startActivity(intent);
                break;
            }
            // Clears order and sortType but leaves currentPage and totalPage as they are until
            // page 1 returns.
            case R.id.tv_comprehensive: {
                this.sortSelect = 0;
                this.order = "";
                this.sortType = "";
                judgeSort();
                getSelfOperatedGoodsList(1);
                break;
            }
            case R.id.tv_price: {
                // Example: the first tap sends price desc, and the second tap sends price asc.
                if (isDesc) {
                    this.sortType = "desc";
                    this.isDesc = false;
                } else {
                    this.sortType = "asc";
                    this.isDesc = true;
                }
                this.sortSelect = 1;
                this.order = "price";
                judgeSort();
                // With the counters zeroed, load-more reports no more data until page 1 of the new
                // sort arrives and sets them again.
                this.currentPage = 0;
                this.totalPage = 0;
                getSelfOperatedGoodsList(1);
                break;
            }
            case R.id.tv_sales_volume: {
                if (isDesc) {
                    this.sortType = "desc";
                    this.isDesc = false;
                } else {
                    this.sortType = "asc";
                    this.isDesc = true;
                }
                this.sortSelect = 2;
                this.order = "score";
                judgeSort();
                this.currentPage = 0;
                this.totalPage = 0;
                getSelfOperatedGoodsList(1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Repaints the headers for sortSelect: the chosen one turns black and the others take
     * textColorInit. The chosen arrow points down for desc and up for asc, and the unchosen arrows
     * go back to icon_sort. It runs after sortType is set, so the arrow matches the request that
     * follows.
     */
    private void judgeSort() {
        switch (this.sortSelect) {
            // Comprehensive has no arrow of its own, so both sort icons reset.
            case 0: {
                tvComprehensive.setTextColor(requireActivity().getColor(R.color.black));
                tvPrice.setTextColor(requireActivity().getColor(R.color.textColorInit));
                tvSalesVolume.setTextColor(requireActivity().getColor(R.color.textColorInit));
                ivPriceSort.setBackgroundResource(R.mipmap.icon_sort);
                ivSalesVolumeSort.setBackgroundResource(R.mipmap.icon_sort);
                break;
            }
            case 1: {
                tvPrice.setTextColor(requireActivity().getColor(R.color.black));
                if (TextUtils.equals(this.sortType, "desc")) {
                    ivPriceSort.setBackgroundResource(R.mipmap.icon_down);
                } else if (TextUtils.equals(this.sortType, "asc")) {
                    ivPriceSort.setBackgroundResource(R.mipmap.icon_top);
                }
                tvComprehensive.setTextColor(requireActivity().getColor(R.color.textColorInit));
                tvSalesVolume.setTextColor(requireActivity().getColor(R.color.textColorInit));
                ivSalesVolumeSort.setBackgroundResource(R.mipmap.icon_sort);
                break;
            }
            case 2: {
                tvSalesVolume.setTextColor(requireActivity().getColor(R.color.black));
                if (TextUtils.equals(this.sortType, "desc")) {
                    ivSalesVolumeSort.setBackgroundResource(R.mipmap.icon_down);
                } else if (TextUtils.equals(this.sortType, "asc")) {
                    ivSalesVolumeSort.setBackgroundResource(R.mipmap.icon_top);
                }
                tvComprehensive.setTextColor(requireActivity().getColor(R.color.textColorInit));
                tvPrice.setTextColor(requireActivity().getColor(R.color.textColorInit));
                ivPriceSort.setBackgroundResource(R.mipmap.icon_sort);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
