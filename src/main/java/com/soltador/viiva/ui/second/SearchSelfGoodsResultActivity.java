/*
 * Lists goods that match the keyword passed in the goodsName extra, fetched page by page and shown
 * in a RecyclerView. Every fetch goes through getSelfOperatedGoodsList, whose response either
 * replaces the list with a new first page or appends a later one, and records cur_page and
 * total_page for the next load-more. Pull to refresh requests page 1 again, pulling up asks for
 * the page after currentPage until totalPage is reached, and the three sort headers set order and
 * sortType before requesting page 1; judgeSort updates the header colours and arrows to match.
 */
package com.soltador.viiva.ui.second;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.ViivaApplication;
import com.soltador.viiva.bean.SelfGoodsList;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.util.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 商品关键词搜索结果页面
 */
public class SearchSelfGoodsResultActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "SearchSelfGoodsResult";
    private ImageView ivBack, ivPriceSort, ivSalesVolumeSort;
    private SmartRefreshLayout refreshLayout;
    private CardView cardSearch;
    private RecyclerView mRecyclerView;
    private TextView tvComprehensive, tvPrice, tvSalesVolume;
    private TextView tvGoodsKey;
    /**
     * Shown when a response has an empty list and hidden when a non-empty one arrives; the list
     * itself is left as it was.
     */
    private ConstraintLayout constraintLayout;
    private Context mContext;
    //当前页数与返回总页数
    private int currentPage;
    /**
     * Both are 0 until the first non-empty page arrives and are reset to 0 by the price and sales
     * sorts; an empty response leaves them unchanged.
     */
    private int totalPage;
    // 数据列表
    private List<SelfGoodsList.DataBean.ListBean> mDataList = new ArrayList<>();
    //适配器
    private SelfSupportZoneListAdapter mAdapter;
    //排序选择：0 综合；1 价格；2 销量
    private int sortSelect = 0;
    //综合、销量、价格默认降序desc ,升序asc
    private String sortType = "desc";
    //综合、销量、价格的字段创建
    private String order = "";
    //是否为降序，true为降序，false为升序
    private boolean isDesc = true;
    //商品名称接收
    private String goodsKeyName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViivaApplication.activitysManager.addActivity(this);
        setContentView(R.layout.activity_search_self_goods_result);
        mContext = SearchSelfGoodsResultActivity.this;
        cardSearch = findViewById(R.id.card_search);
        cardSearch.setOnClickListener(this);
        tvComprehensive = findViewById(R.id.tv_comprehensive);
        tvComprehensive.setOnClickListener(this);
        tvPrice = findViewById(R.id.tv_price);
        tvPrice.setOnClickListener(this);
        tvSalesVolume = findViewById(R.id.tv_sales_volume);
        tvSalesVolume.setOnClickListener(this);
        ivPriceSort = findViewById(R.id.iv_price_sort);
        ivSalesVolumeSort = findViewById(R.id.iv_sales_volume_sort);
        mRecyclerView = findViewById(R.id.list_card_self);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));//这里用线性显示 类似于listview
        refreshLayout = findViewById(R.id.refreshLayout);
        tvGoodsKey = findViewById(R.id.tv_goods_key);
        constraintLayout = findViewById(R.id.constraint_layout);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> {
            finish();
        });
        // goodsKeyName is also sent with every later refresh, load-more and sort request.
        if (getIntent() != null) {
            goodsKeyName = getIntent().getStringExtra("goodsName");
            tvGoodsKey.setText(goodsKeyName);
            //获取商品列表数据
            getSelfOperatedGoodsList(1);
        }


        //刷新配置
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // The indicator is closed 1500 ms later whether or not the page 1 response has come
            // back.
            refreshlayout.finishRefresh(1500);
            //获取商品列表数据
            getSelfOperatedGoodsList(1);

        });
        //加载更多配置
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            //分页加载，直至没有更多数据；当前页数由请求结果更新
            int page = currentPage;
            // The next page comes from the last response. For example, with cur_page 2 and
            // total_page 5, page 3 is requested, and at 5 of 5 the footer shows no more data. A
            // second pull before the response arrives asks for the same page again; its second
            // reply is not added.
            if (page < totalPage) {
                page++;
                getSelfOperatedGoodsList(page);
                // As with refresh, the footer is closed after a fixed 1500 ms, independent of the
                // response.
                refreshLayout.finishLoadMore(1500);

            } else {
                // 当达到总页数时，显示"没有更多数据"文本
                refreshLayout.finishLoadMoreWithNoMoreData();
            }


        });
    }

    /**
     * @Description 获取商品列表数据
     */
    private void getSelfOperatedGoodsList(int page) {
        //包含刷新于加载更多所有的数据
        Observer<SelfGoodsList> observer = new Observer<SelfGoodsList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SelfGoodsList selfOperatedGoods) {
                // Any non-zero code only shows the server message and changes nothing else.
                if (selfOperatedGoods.getCode() == 0) {
                    // A later page already shown (its second reply) is not added again.
                    if (selfOperatedGoods.getData().getCur_page() > 1 && selfOperatedGoods.getData().getCur_page() <= currentPage) {
                        return;
                    }
                    // With an empty list the page numbers are not updated, so a following
                    // load-more still asks for the same next page.
                    if (!selfOperatedGoods.getData().getList().isEmpty()) {
                        constraintLayout.setVisibility(View.GONE);
                        //记录当前页数
                        currentPage = selfOperatedGoods.getData().getCur_page();
                        //记录总页数
                        totalPage = selfOperatedGoods.getData().getTotal_page();
                        Log.d(TAG, "测试点位： 当前页数： " + currentPage);
                        Log.d(TAG, "测试点位： 总页数： " + totalPage);
                        // Page 1 replaces the data: mDataList becomes the response's own list and
                        // a new adapter is built on it; later pages are added into mDataList and
                        // notifyDataSetChanged is called on that adapter.
                        if (currentPage == 1) {
                            mDataList = selfOperatedGoods.getData().getList();
                            mAdapter = new SelfSupportZoneListAdapter(mDataList);
                            mRecyclerView.setAdapter(mAdapter);
                            // A new first page (a sort, a refresh) can be followed by its later pages.
                            refreshLayout.setNoMoreData(false);
                        } else {
                            // For example, page 2 of 3 adds its items after those of page 1 and
                            // redraws the whole list.
                            mDataList.addAll(selfOperatedGoods.getData().getList());
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        constraintLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(mContext, selfOperatedGoods.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request keeps the current list and page numbers.
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // order and sortType are read when the request is made, so a sort tap sets them before
        // calling this.
        SingleRetrofit.getInstance().requestFetchSelfGoodsList(observer, User.getInstance().getUserToken(), goodsKeyName, order, sortType, page);

    }


    @Override
    public void onClick(View v) {
        //获取点击事件的ID
        int viewId = v.getId();
        switch (viewId) {
            // Comprehensive sends an empty order and sortType; page 1 is requested and its
            // response replaces the list.
            case R.id.tv_comprehensive:
                sortSelect = 0;
                order = "";
                sortType = "";
                judgeSort();
                getSelfOperatedGoodsList(1);
                break;
            case R.id.tv_price:
                // isDesc is shared by price and sales, so directions alternate across taps: price
                // gives desc, a second price tap gives asc, and a sales tap right after the first
                // price tap also gives asc.
                if (isDesc) {
                    sortType = "desc";
                    isDesc = false;
                } else {
                    sortType = "asc";
                    isDesc = true;
                }
                sortSelect = 1;
                order = "price";
                judgeSort();
                // Zeroing both means a load-more pulled before the new page 1 arrives finds 0 < 0
                // false and shows no more data instead of fetching a page of the old sort.
                currentPage = 0;
                totalPage = 0;
                //获取商品列表数据
                getSelfOperatedGoodsList(1);
                break;
            case R.id.tv_sales_volume:
                if (isDesc) {
                    sortType = "desc";
                    isDesc = false;
                } else {
                    sortType = "asc";
                    isDesc = true;
                }
                sortSelect = 2;
                // Sales sorting sends the field name score.
                order = "score";
                judgeSort();
                currentPage = 0;
                totalPage = 0;
                //获取商品列表数据
                getSelfOperatedGoodsList(1);
                break;
        }
    }


    /**
     * @Description 选择的综合、销量和价格，来判断设置字体颜色及排序箭头样式
     */
    private void judgeSort() {
        // Case 0 greys the price and sales labels and shows the neutral arrow on both; cases 1 and
        // 2 darken their own label, pick the down arrow for desc or the up arrow for asc, and
        // reset the other labels and the other arrow.
        switch (sortSelect) {
            case 0:
                tvComprehensive.setTextColor(getColor(R.color.black));
                tvPrice.setTextColor(getColor(R.color.textColorInit));
                tvSalesVolume.setTextColor(getColor(R.color.textColorInit));
                ivPriceSort.setBackgroundResource(R.mipmap.icon_n_sort);
                ivSalesVolumeSort.setBackgroundResource(R.mipmap.icon_n_sort);
                break;
            case 1:
                tvPrice.setTextColor(getColor(R.color.black));
                if (TextUtils.equals(sortType, "desc")) {
                    ivPriceSort.setBackgroundResource(R.mipmap.icon_down);
                } else if (TextUtils.equals(sortType, "asc")) {
                    ivPriceSort.setBackgroundResource(R.mipmap.icon_top);
                }
                tvComprehensive.setTextColor(getColor(R.color.textColorInit));
                tvSalesVolume.setTextColor(getColor(R.color.textColorInit));
                ivSalesVolumeSort.setBackgroundResource(R.mipmap.icon_n_sort);
                break;
            case 2:
                tvSalesVolume.setTextColor(getColor(R.color.black));
                if (TextUtils.equals(sortType, "desc")) {
                    ivSalesVolumeSort.setBackgroundResource(R.mipmap.icon_down);
                } else if (TextUtils.equals(sortType, "asc")) {
                    ivSalesVolumeSort.setBackgroundResource(R.mipmap.icon_top);
                }
                tvComprehensive.setTextColor(getColor(R.color.textColorInit));
                tvPrice.setTextColor(getColor(R.color.textColorInit));
                ivPriceSort.setBackgroundResource(R.mipmap.icon_n_sort);
                break;
        }

    }


    /**
     * These lifecycle overrides only call the superclass.
     */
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
