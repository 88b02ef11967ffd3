/*
 * Shows the paged results of searching orders by order number, and lets the user act on each order
 * from its row. onCreate reads the number from the intent and asks for page 1; requestOrderList
 * fills or extends mDataList, and the pull-to-refresh and load-more listeners call it again with
 * page 1 or the next page. Button clicks in a row branch on the button's label text to open
 * payment, review, refund or detail screens, or to call requestConfirmReceipt or
 * requestCancelOrder, which update the list when the server answers with code 0.
 */
package com.soltador.viiva.ui.second.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.Common;
import com.soltador.viiva.bean.OrderList;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.ui.second.after.RefundDetailsActivity;
import com.soltador.viiva.ui.second.after.SelectRefundActivity;
import com.soltador.viiva.util.User;
import com.soltador.viiva.util.Util;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索订单列表的结果界面
 */
public class SearchOrderListActivity extends AppCompatActivity {
    private static final String TAG = "SearchOrderListActivity";
    private Context mContext;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private TextView tvTips;
    // 订单列表数据
    private List<OrderList.DataBean.ListBean> mDataList = new ArrayList<>();
    // 当前页数和总页数
    private int currentPage;
    /**
     * Both come from the last non-empty page response; load-more compares them, so 2 of 3 asks for
     * page 3 while 3 of 3 stops.
     */
    private int totalPage;

    // 已绑定适配器
    private MyOrderListAdapter mAdapter;
    // 要搜索的订单编号
    private String orderNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order_list);
        mContext = this;
        // 左上角返回键
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());

        refreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.list_order);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        tvTips = findViewById(R.id.tv_tips);

        // 设置刷新和加载监听器
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Closes the refresh animation after 1500 ms whatever the request's outcome, because
            // no response handler ends it.
            refreshLayout.finishRefresh(1500);
            // 请求刷新第一页的数据
            requestOrderList(1);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Asks for another page only while the server reported more. For example, currentPage
            // 2 and totalPage 3 requests page 3, while 3 of 3 marks the footer as having no more
            // data.
            if (currentPage < totalPage) {
                // 请求加载更多分页数据
                requestOrderList(currentPage + 1);
                refreshLayout.finishLoadMore(1500);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });

        // getStringExtra gives null when the extra is absent, and that value is passed to the
        // request unchanged.
        if (getIntent() != null) {
            // 取出要搜索的订单编号，并请求第一页的数据
            orderNumber = getIntent().getStringExtra("OrderNumber");
            requestOrderList(1);
        }
    }

    /**
     * 请求订单列表数据
     *
     * @param pageNumber 页数
     */
    private void requestOrderList(int pageNumber) {
        // Turns one page response into list state. Code 0 with rows updates paging and the list,
        // code 0 with no rows swaps the list for the tips text, and any other code shows the
        // server's message.
        Observer<OrderList> observer = new Observer<OrderList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(OrderList orderList) {
                if (orderList.getCode() == 0) {
                    if (orderList.getData().getList() != null && orderList.getData().getList().size() > 0) {
                        // 更新当前页数和总页数
                        currentPage = orderList.getData().getCur_page();
                        totalPage = orderList.getData().getTotal_page();
                        // 判断第几页数据，加载到列表中
                        if (currentPage == 1) {// 第一页的时候
                            // Page 1, whether from the first load, a refresh or a reload after
                            // confirming receipt, replaces the whole list and binds a new adapter,
                            // so earlier rows are dropped.
                            mDataList = orderList.getData().getList();
                            // 创建适配器并绑定
                            mAdapter = new MyOrderListAdapter(mDataList);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            // 已有适配器，加载更多数据
                            mDataList.addAll(orderList.getData().getList());
                            mAdapter.notifyDataSetChanged();
                        }
                        // 点击事件
                        mAdapter.setOnItemClickListener((view, position) -> {
                            Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                            // 传输订单数据
                            intent.putExtra("orderId", mDataList.get(position).getId());
                            mContext.startActivity(intent);
                        });
                        // 主按钮点击事件
                        mAdapter.setOnMbtMainClickListener((v, position, main) -> {
                            // 判断什么按钮，要进行什么操作
                            switch (main) {
                                // The label text decides the action, so these strings must match
                                // the labels the adapter shows, and an unmatched label does
                                // nothing. Paying opens the payment screen with the order id, and
                                // confirming receipt calls the server. Reviewing waits for a
                                // result under REQUEST_CODE_103.
                                case "立即付款":
                                    Intent pay = new Intent(mContext, OrderPaymentActivity.class);
                                    pay.putExtra("orderId", mDataList.get(position).getId());
                                    startActivity(pay);
                                    break;
                                case "确认收货":
                                    // On success this reloads page 1, so the order's new state and
                                    // buttons show.
                                    requestConfirmReceipt(mDataList.get(position).getId());
                                    break;
                                case "立即评价":
                                    Intent intent = new Intent(mContext, OrderEvaluationActivity.class);
                                    intent.putExtra("orderId", mDataList.get(position).getId());
                                    startActivityForResult(intent, Util.REQUEST_CODE_103);
                                    break;
                                case "查看评价":
                                    intent = new Intent(mContext, ViewOrderCommentActivity.class);
                                    intent.putExtra("orderId", mDataList.get(position).getId());
                                    startActivity(intent);
                                    break;
                            }
                        });

                        // 副按钮点击事件
                        mAdapter.setOnMbtSubClickListener((v, position, sub) -> {
                            // 判断什么按钮，要进行什么操作
                            switch (sub) {
                                // Cancelling asks for confirmation first. Only the positive button
                                // sends the request, passing the position so the row can be
                                // removed on success.
                                case "取消订单":
                                    // 提示是否取消
                                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
                                    builder.setTitle("提示");
                                    builder.setMessage("你确定要取消该订单么？");
                                    builder.setPositiveButton("确定", (dialogInterface, i) -> {
                                        requestCancelOrder(mDataList.get(position).getId(), position);
                                        builder.create().dismiss();
                                    });
                                    builder.setNegativeButton("取消", (dialogInterface, i) -> builder.create().dismiss());
                                    builder.create().show();
                                    break;
                                case "删除订单":
                                    // Deleting only shows a toast here and sends no request.
                                    Toast.makeText(mContext, "删除订单", Toast.LENGTH_SHORT).show();
                                    break;
                                // After-sales and refund both open the refund selection screen
                                // with the same order id, while viewing after-sales opens the
                                // refund details.
                                case "申请售后":
                                    Intent intent = new Intent(mContext, SelectRefundActivity.class);
                                    Log.d(TAG, "测试点位: 传输订单ID数据为： " + mDataList.get(position).getId());
                                    intent.putExtra("orderId", mDataList.get(position).getId());
                                    startActivity(intent);
                                    break;
                                case "申请退款":
                                    intent = new Intent(mContext, SelectRefundActivity.class);
                                    intent.putExtra("orderId", mDataList.get(position).getId());
                                    startActivity(intent);
                                    break;
                                case "查看售后":
                                    intent = new Intent(mContext, RefundDetailsActivity.class);
                                    intent.putExtra("orderId", mDataList.get(position).getId());
                                    startActivity(intent);
                                    break;
                            }
                        });
                    } else {
                        // 无数据时隐藏列表，显示提示信息
                        refreshLayout.setVisibility(View.GONE);
                        tvTips.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 提示获取订单数据失败
                    Toast.makeText(mContext, orderList.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // 提示网络请求失败
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                // A failed request lands here, and the list and paging state are left unchanged.
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // 发起请求
        SingleRetrofit.getInstance().requestFetchOrderList(observer, User.getInstance().getUserToken(), 0, orderNumber, pageNumber);
    }

    /**
     * 请求取消订单
     *
     * @param orderId  订单Id
     * @param position 位置索引
     */
    private void requestCancelOrder(String orderId, int position) {
        // Removes the cancelled row locally instead of reloading, so only that row animates away.
        Observer<Common> observer = new Observer<Common>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Common common) {
                if (common.getCode() == 0) {
                    Toast.makeText(mContext, "取消订单成功", Toast.LENGTH_SHORT).show();
                    // 同时删除数据并通知适配器更新
                    mDataList.remove(position);
                    // The position comes from the click, and rows after it shift down by one. For
                    // example, removing row 2 of 5 moves the old row 3 to index 2.
                    mAdapter.notifyItemRemoved(position);
                } else {
                    Toast.makeText(mContext, common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "取消订单动作失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // Sends the cancel request with the user's token; the result arrives in the observer
        // above.
        SingleRetrofit.getInstance().requestCancelOrder(observer, User.getInstance().getUserToken(), orderId);
    }

    /**
     * 确认收货
     *
     * @param orderId 订单ID
     */
    private void requestConfirmReceipt(String orderId) {
        // Confirms receipt for one order and, on code 0, reloads from page 1 rather than editing
        // the row in place.
        Observer<Common> observer = new Observer<Common>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Common common) {
                if (common.getCode() == 0) {
                    Toast.makeText(mContext, "确认收货成功", Toast.LENGTH_SHORT).show();
                    // 重新请求第一页数据
                    requestOrderList(1);
                } else {
                    Toast.makeText(mContext, common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "确认收货动作失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // 发起请求
        SingleRetrofit.getInstance().requestConfirmReceipt(observer, User.getInstance().getUserToken(), orderId);
    }
}
