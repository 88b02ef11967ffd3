/*
 * Shows the signed-in user's orders for one status, passed in through newInstance, as a paged list
 * with pull-to-refresh and load-more. Page 1 is requested on every resume, on pull-to-refresh and
 * after a confirmed receipt. Load-more requests the next page while the server-reported current
 * page is below the total. A page-1 response replaces the list and builds a new adapter, while
 * later pages are appended. Row buttons are dispatched by their label text to other screens or to
 * cancel and confirm calls, and screens that return RESULT_OK cause page 1 to be loaded again.
 */
package com.soltador.viiva.ui.second.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单页表页
 */
public class OrderListFragment extends Fragment {
    /**
     * Log tag used by the error callbacks and by the after-sales branch.
     */
    private static final String TAG = "ProductIntroductionFrag";
    /**
     * Bundle key that newInstance writes and onCreate reads to get the order status.
     */
    private static final String ARG_ORDER_STATUS = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Stays 0 when the fragment has no arguments, and is sent as order_status on every list
     * request.
     */
    private int orderStatus; // 参数1，(int型-对应订单表页状态)
    private String mParam2; // 参数2，(-预留未用)

    private Context mContext;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private MyOrderListAdapter mAdapter;
    private TextView tvTips;

    /**
     * Page 1 replaces this reference with the response's list and later pages add to it in place;
     * click positions from the adapter are used as indices into it at click time.
     */
    private List<OrderList.DataBean.ListBean> mDataList = new ArrayList<>();
    /**
     * Both paging fields stay 0 until a non-empty response arrives, so a load-more before that
     * sees 0 < 0 and shows the no-more-data footer.
     */
    private int currentPage;// 当前页,用于分页加载
    private int totalPage;

    public OrderListFragment() {
    }

    /**
     * Creating the fragment this way puts the status into its arguments, which lets the framework
     * restore the value when it recreates the fragment.
     */
    public static OrderListFragment newInstance(int orderStatus) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ORDER_STATUS, orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, orderStatus keeps its default of 0.
        if (getArguments() != null) {
            orderStatus = getArguments().getInt(ARG_ORDER_STATUS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        // Kept for the toasts, intents and dialogs built later in asynchronous callbacks, which
        // assume the fragment is still attached.
        mContext = getContext();
        refreshLayout = view.findViewById(R.id.refreshLayout);// 智能下拉刷新控件
        mRecyclerView = view.findViewById(R.id.list_order);// 订单列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        tvTips = view.findViewById(R.id.tv_tips);// 提示信息(暂无订单)

        //下拉刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Closes the refresh header after a fixed 1500 ms, whether or not the request has
            // answered yet.
            refreshLayout.finishRefresh(1500);
            requestOrderList(orderStatus, 1);// 下拉刷新从第1页开始
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Example: with currentPage 2 and totalPage 3, page 3 is requested; once its response
            // sets currentPage to 3, the next pull finds 3 < 3 false and shows the no-more-data
            // footer.
            if (currentPage < totalPage) {//当期页小于总页数
                // 当前页在请求成功后由返回数据更新
                requestOrderList(orderStatus, currentPage + 1);
                // Like pull-to-refresh, the footer closes on a timer and not when the response
                // arrives.
                refreshLayout.finishLoadMore(1500);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();//提示加载完成没有数据
            }
        });
        return view;
    }

    /**
     * 请求->获取订单列表数据
     */
    private void requestOrderList(int order_status, int page) {
        // Every callback runs on the response of one list request; the data fields, adapter and
        // views are changed only in onNext.
        Observer<OrderList> observer = new Observer<OrderList>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull OrderList orderList) {
                // A code of 0 means success. Any other code only toasts the server message and
                // leaves the list, paging and visibility as they were.
                if (orderList.getCode() == 0) {
                    if (orderList.getData().getList() != null && orderList.getData().getList().size() > 0) {
                        // A tab that was empty shows its list again once orders arrive.
                        refreshLayout.setVisibility(View.VISIBLE);
                        tvTips.setVisibility(View.GONE);
                        // Paging is taken from the response, not from the requested page, so the
                        // server decides what the next load-more asks for.
                        currentPage = orderList.getData().getCur_page();
                        totalPage = orderList.getData().getTotal_page();

                        // A page-1 answer discards any pages appended earlier: after a refresh
                        // with three pages loaded, one page shows again and load-more resumes at
                        // page 2.
                        if (currentPage == 1) {// 当前页为第1页,进行初始化列表数据
                            mDataList = orderList.getData().getList();
                            mAdapter = new MyOrderListAdapter(mDataList);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {// 当前页为第2.3....页
                            mDataList.addAll(orderList.getData().getList());
                            mAdapter.notifyDataSetChanged();
                        }
                        // item点击监听->进入订单详情
                        mAdapter.setOnItemClickListener((view, position) -> {
                            Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                            intent.putExtra("orderId", mDataList.get(position).getId());
                            startActivityForResult(intent, Util.REQUEST_CODE_99);// 可能需要刷新列表数据
                        });
                        // item中,主按钮点击监听
                        mAdapter.setOnMbtMainClickListener((view, position, mbtMainString) -> {
                            // Labels are matched by exact text, so a label that is not listed here
                            // does nothing when tapped.
                            switch (mbtMainString) {
                                case "立即付款": // 进入支付界面
                                    Intent intent = new Intent(mContext, OrderPaymentActivity.class);
                                    intent.putExtra("orderId", mDataList.get(position).getId());
                                    startActivityForResult(intent, Util.REQUEST_CODE_100);// 可能需要刷新列表数据
                                    break;
                                case "确认收货"://请求确认收货API,然后刷新列表数据
                                    // The row is not changed here; success reloads page 1 in
                                    // requestConfirmReceipt.
                                    requestConfirmReceipt(mDataList.get(position).getId());
                                    break;
                                case "立即评价": // 进入订单评价界面
                                    Intent intent2 = new Intent(mContext, OrderEvaluationActivity.class);
                                    intent2.putExtra("orderId", mDataList.get(position).getId());
                                    startActivityForResult(intent2, Util.REQUEST_CODE_103);// 可能需要刷新列表数据
                                    break;
                                case "查看评价": // 进入查看评价列表界面
                                    Intent intent3 = new Intent(mContext, ViewOrderCommentActivity.class);
                                    intent3.putExtra("orderId", mDataList.get(position).getId());
                                    // Started without a result, yet returning still reloads page 1
                                    // through onResume when the host activity resumes.
                                    startActivity(intent3);
                                    break;
                            }
                        });
                        // item中,次按钮点击监听
                        mAdapter.setOnMbtSubClickListener((view, position, mbtSubString) -> {
                            switch (mbtSubString) {
                                case "申请退款": // 进入退款界面
                                    // Refund and after-sales both open SelectRefundActivity with
                                    // request code 106, so onActivityResult treats them alike.
                                    Intent intent = new Intent(mContext, SelectRefundActivity.class);
                                    intent.putExtra("orderId", mDataList.get(position).getId());// 传订单ID
                                    startActivityForResult(intent, Util.REQUEST_CODE_106);// 可能需要刷新列表数据
                                    //退款申请成功后 返回更新当前表页数据
                                    break;
                                case "取消订单": // 取消订单->更新表页数据
                                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
                                    builder.setTitle("提示");
                                    builder.setMessage("你确定要取消该订单么？");
                                    builder.setPositiveButton("确定", (dialogInterface, i) -> {
                                        // The position is captured when the dialog is built, and
                                        // the row at that index is removed only if the server
                                        // confirms.
                                        requestCancelOrder(mDataList.get(position).getId(), position);
                                        builder.create().dismiss();
                                    });
                                    builder.setNegativeButton("取消", (dialogInterface, i) -> {
                                        builder.create().dismiss();
                                    });
                                    builder.create().show();
                                    break;
                                case "申请售后": //进入售后界面
                                    Intent intent3 = new Intent(mContext, SelectRefundActivity.class);
                                    Log.d(TAG, "测试点位: 传输订单ID数据为： " + mDataList.get(position).getId());
                                    intent3.putExtra("orderId", mDataList.get(position).getId());// 传订单ID
                                    startActivityForResult(intent3, Util.REQUEST_CODE_106);// 可能需要刷新列表数据
                                    break;
                                case "查看售后": //进入售后界面
                                    Intent intent2 = new Intent(mContext, RefundDetailsActivity.class);
                                    intent2.putExtra("orderId", mDataList.get(position).getId());
                                    startActivity(intent2);
                                    break;
                            }
                        });
                    } else { // 没有数据(空值)
                        // An empty result hides the whole refresh layout, list included, and shows
                        // the tip text in its place until orders arrive.
                        refreshLayout.setVisibility(View.GONE);
                        tvTips.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Failure codes keep whatever is on screen, including an empty-state tip that
                    // is already showing.
                    Toast.makeText(mContext, orderList.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // currentPage is not advanced on error, so the next load-more asks for the same
                // page again.
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // Sends the user token, the status, an empty string and the page number; the observer
        // above handles the answer.
        SingleRetrofit.getInstance().requestFetchOrderList(
                observer, User.getInstance().getUserToken(),
                order_status, "", page);
    }

    /**
     * 请求->取消订单->API
     */
    private void requestCancelOrder(String order_id, int index) {
        Observer<Common> observer = new Observer<Common>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Common common) {
                if (common.getCode() == 0) {
                    Toast.makeText(mContext, "取消订单成功", Toast.LENGTH_SHORT).show();
                    // Removing the item before notifying keeps the adapter's positions in line
                    // with mDataList.
                    mDataList.remove(index);
                    mAdapter.notifyItemRemoved(index);// 刷新单个item
                } else {
                    Toast.makeText(mContext, common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Toast.makeText(mContext, "取消订单动作失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        SingleRetrofit.getInstance().requestCancelOrder(
                observer,
                User.getInstance().getUserToken(),
                order_id
        );
    }

    /**
     * 请求->确认收货->API
     */
    private void requestConfirmReceipt(String order_id) {
        Observer<Common> observer = new Observer<Common>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Common common) {
                // Non-zero codes show the server message and leave the list untouched.
                if (common.getCode() == 0) {
                    Toast.makeText(mContext, "确认收货成功", Toast.LENGTH_SHORT).show();
                    requestOrderList(orderStatus, 1);
                } else {
                    Toast.makeText(mContext, common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Toast.makeText(mContext, "确认收货动作失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        SingleRetrofit.getInstance().requestConfirmReceipt(
                observer,
                User.getInstance().getUserToken(),
                order_id
        );
    }

    /**
     * 监听->跳转页面反馈,若反馈RESULT_OK,则刷新当前表页数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; a cancelled screen leaves the list and its loaded pages as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Util.REQUEST_CODE_99: // 订单详情页的反馈信息
                case Util.REQUEST_CODE_100: //支付页的反馈信息
                case Util.REQUEST_CODE_101:
                case Util.REQUEST_CODE_103: //评价页反馈信息
                case Util.REQUEST_CODE_106: //退款及售后页反馈信息
                    // Calling onResume directly runs super.onResume again and requests page 1 for
                    // the current status.
                    onResume();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the list to page 1, so returning to this tab drops any pages loaded
        // earlier through load-more.
        requestOrderList(orderStatus, 1);
    }
}
