/*
 * Shows one order's details, fetched from the server by the order id in the starting intent, and
 * turns the order's status code into a state icon plus the labels and visibility of two action
 * buttons. requestOrderDetail fills the views and sets orderState, orderNumber and haveInvoiced;
 * onClick later reads those fields. onClick dispatches the main and secondary buttons by their
 * current label text, so judgeOrderState and onClick must agree on the exact strings. Actions
 * either open another order screen with the order id or call the confirm-receipt and cancel
 * endpoints. Every path that finishes this screen sets RESULT_OK first, and an OK return from the
 * invoice application screen reloads the details.
 */
package com.soltador.viiva.ui.second.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.Common;
import com.soltador.viiva.bean.OrderDetail;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.ui.fourth.suggestion.SuggestionActivity;
import com.soltador.viiva.ui.second.after.RefundDetailsActivity;
import com.soltador.viiva.ui.second.after.SelectRefundActivity;
import com.soltador.viiva.ui.second.invoice.ApplyInvoiceActivity;
import com.soltador.viiva.ui.second.invoice.InvoiceDetailActivity;
import com.soltador.viiva.ui.second.logistics.LogisticsDetailsActivity;
import com.soltador.viiva.util.User;
import com.soltador.viiva.util.Util;
import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * Handles its own clicks: onCreate registers this activity for the back row and the five buttons,
 * and onClick switches on the clicked view's id.
 */
public class OrderDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "OrderDetailsActivity";
    private Context mContext;
    private CardView cardLogistics;
    /**
     * orderId comes from the intent; orderState and orderNumber stay null until the details reply
     * arrives, so a click before then runs with null values.
     */
    private String orderId, orderState, customerServicePhone, orderNumber;
    private Space space;
    /**
     * mbtMain is held as a TextView because only its text and styling are used; its label doubles
     * as the action key that onClick reads.
     */
    private TextView tvOrderState, tvOrderNumber, tvOrderAmount, tvPointDeduction, tvPaymentAmount,
            tvOrderTime, tvConsignee, tvContactNumber, tvShippingAddress, tvProductTitle, tvProductPrice,
            tvProductNumber, tvLogisticsNumber, tvLogisticsCompanyName, mbtMain;
    private LinearLayout llBack;
    private MaterialButton mbtSub;
    private Button btService, btInvoice, btLogisticsDetails;
    private ImageView ivCover, ivOrderStateIcon;
    /**
     * Holds 1 when the server reports an invoice for this order. Any other value, including the
     * initial 0 before the reply, routes the invoice button to the application form.
     */
    private int haveInvoiced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        mContext = this;

        cardLogistics = findViewById(R.id.card_logistics);
        ivCover = findViewById(R.id.iv_cover);
        ivOrderStateIcon = findViewById(R.id.iv_order_state);
        tvOrderState = findViewById(R.id.tv_order_state);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvOrderAmount = findViewById(R.id.tv_order_amount);
        tvPointDeduction = findViewById(R.id.tv_point_deduction);
        tvPaymentAmount = findViewById(R.id.tv_payment_amount);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvConsignee = findViewById(R.id.tv_consignee);
        tvContactNumber = findViewById(R.id.tv_contact_number);
        tvShippingAddress = findViewById(R.id.tv_shipping_address);
        tvProductTitle = findViewById(R.id.tv_goods_name);
        tvProductPrice = findViewById(R.id.tv_price);
        tvProductNumber = findViewById(R.id.tv_number);
        tvLogisticsNumber = findViewById(R.id.tv_logistics_order_number);
        tvLogisticsCompanyName = findViewById(R.id.tv_logistics_name);
        // Made visible in states 2, 6 and 7, where the secondary button is removed from the row.
        space = findViewById(R.id.space);
        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        btService = findViewById(R.id.bt_service);
        btService.setOnClickListener(this);
        btInvoice = findViewById(R.id.bt_invoice);
        btInvoice.setOnClickListener(this);
        btLogisticsDetails = findViewById(R.id.bt_logistics_details);
        btLogisticsDetails.setOnClickListener(this);
        mbtMain = findViewById(R.id.mbt_main);
        mbtMain.setOnClickListener(this);
        mbtSub = findViewById(R.id.mbt_sub);
        mbtSub.setOnClickListener(this);

        // Details load only when an intent exists; a missing "orderId" extra passes null to the
        // request.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
            Log.d(TAG, "测试点位: 订单详情页接收到的订单Id： " + orderId);
            requestOrderDetail(orderId);
        }
    }

    /** The order's details request. */
    private Disposable detailRequest;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply after the screen is gone has no views to fill.
        if (detailRequest != null) {
            detailRequest.dispose();
        }
    }

    /**
     * Fetches the order with the shared user token and, on code 0, fills every view from the
     * reply's data; any other code shows the server message. The reply arrives through the
     * observer callbacks, so fields read by onClick keep their earlier values until onNext runs.
     */
    private void requestOrderDetail(String orderId) {
        Observer<OrderDetail> observer = new Observer<OrderDetail>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Keeps the latest subscription. A reload after the invoice screen replaces the
                // earlier one, so onDestroy disposes only the newest request.
                detailRequest = d;
            }

            @Override
            public void onNext(OrderDetail orderDetail) {
                if (orderDetail.getCode() == 0) {
                    /*加载订单状态*/
                    orderState = orderDetail.getData().getStatus();
                    // Runs before any text is filled, so an unknown status throws here and leaves
                    // the rest of the screen unfilled.
                    judgeOrderState(orderState);
                    customerServicePhone = orderDetail.getData().getKefu_mobile();
                    tvOrderState.setText(orderDetail.getData().getStatus_zh());

                    /*加载订单编号*/
                    orderNumber = orderDetail.getData().getOrder_num();
                    // Kept in a field because the invoice application screen receives it under the
                    // "OrderNumber" key.
                    tvOrderNumber.setText(String.format("订单编号: %s", orderDetail.getData().getOrder_num()));

                    /*加载订单金额*/
                    tvOrderAmount.setText(String.format("订单金额: ￥%s", orderDetail.getData().getTotal()));

                    /*加载积分抵扣*/
                    tvPointDeduction.setText(String.format("积分抵扣: ￥%s(%s积分)",
                            orderDetail.getData().getDikou_price(), orderDetail.getData().getDikou_score()));

                    /*加载付款金额*/
                    tvPaymentAmount.setText(String.format("付款金额: ￥%s", orderDetail.getData().getPay_price()));

                    /*加载下单时间*/
                    tvOrderTime.setText(String.format("下单时间: %s", orderDetail.getData().getCreate_time()));

                    /*加载收货人*/
                    tvConsignee.setText(String.format("%s", orderDetail.getData().getConsignee()));

                    /*加载联系电话*/
                    tvContactNumber.setText(String.format("%s", orderDetail.getData().getContact_number()));

                    /*加载收货地址*/
                    tvShippingAddress.setText(String.format("%s", orderDetail.getData().getAddress()));

                    /*加载商品封面*/
                    Glide.with(mContext)
                            .load(orderDetail.getData().getDetail().get(0).getImg())
                            .into(ivCover);

                    /*加载商品标题*/
                    tvProductTitle.setText(orderDetail.getData().getDetail().get(0).getGoods_name());

                    /*加载商品价格*/
                    tvProductPrice.setText(String.format("￥ %s", orderDetail.getData().getDetail().get(0).getPrice()));

                    /*加载商品数量*/
                    tvProductNumber.setText(String.format("共%s件", orderDetail.getData().getDetail().get(0).getNum()));

                    /*该订单是否已经申请过发票*/
                    haveInvoiced = orderDetail.getData().getHave_invoice();
                    // The label only reflects haveInvoiced; the click handler decides its target
                    // from the field itself, not from this text.
                    if (haveInvoiced == 1) {
                        btInvoice.setText("发票详情");
                    } else {
                        btInvoice.setText("申请发票");
                    }

                    /*物流单号*/
                    if (orderDetail.getData().getExpress_number() != null && !TextUtils.isEmpty(orderDetail.getData().getShipping_name())) {
                        // The card shows only when the express number is non-null and the shipping
                        // company name is non-empty; if either is missing, the whole card is
                        // hidden.
                        tvLogisticsNumber.setText(String.format("物流单号： %s", orderDetail.getData().getExpress_number()));
                        tvLogisticsCompanyName.setText(String.format("物流公司： %s", orderDetail.getData().getShipping_name()));
                    } else {
                        cardLogistics.setVisibility(View.GONE);
                    }
                } else {
                    // A non-zero code leaves the views at their layout defaults and shows only the
                    // server's message.
                    Toast.makeText(mContext, orderDetail.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or parsing failures only toast and log; the screen stays open with its
                // layout defaults.
                Toast.makeText(mContext, "请求订单详情失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // SingleRetrofit performs the call and reports back to the observer above; the token comes
        // from the shared User instance.
        SingleRetrofit.getInstance().requestOrderDetail(observer, User.getInstance().getUserToken(), orderId);
    }

    /**
     * Maps the status string to the icon and to the main and secondary button labels, colors and
     * visibility. For example, status "3" shows the delivered icon with confirm-receipt as the
     * main action and after-sale as the secondary one. Only the properties a case names are
     * changed; all others keep their layout values. A null status throws NullPointerException at
     * the switch.
     */
    private void judgeOrderState(@NotNull String state) {
        switch (state) {
            case "0":
                ivOrderStateIcon.setImageResource(R.mipmap.icon_wait_pay);
                // Status 0 hides both action buttons and the invoice button, leaving only the
                // service and logistics buttons.
                mbtMain.setVisibility(View.GONE);
                mbtSub.setVisibility(View.GONE);
                btInvoice.setVisibility(View.GONE);
                break;
            case "1":
                ivOrderStateIcon.setImageResource(R.mipmap.icon_wait_pay);
                mbtMain.setText("立即付款");
                mbtSub.setText("取消订单");
                btInvoice.setVisibility(View.GONE);
                break;
            case "2":
                ivOrderStateIcon.setImageResource(R.mipmap.icon_paid);
                mbtMain.setText("申请退款");
                // Status 2 restyles the main button as a muted refund action, and the spacer takes
                // the place of the hidden secondary button.
                mbtMain.setTextColor(getColor(R.color.textDeepGray));
                mbtMain.setBackgroundColor(getColor(R.color.order_details_activity_apply_refund_text_background));
                space.setVisibility(View.VISIBLE);
                mbtSub.setVisibility(View.GONE);
                break;
            case "3":
                ivOrderStateIcon.setImageResource(R.mipmap.icon_delivered);
                mbtMain.setText("确认收货");
                mbtSub.setText("申请售后");
                break;
            case "4":
                ivOrderStateIcon.setImageResource(R.mipmap.icon_wait_evaluate);
                mbtMain.setText("立即评价");
                mbtSub.setText("申请售后");
                break;
            case "5":
                ivOrderStateIcon.setImageResource(R.mipmap.icon_already_evaluate);
                mbtMain.setText("查看评价");
                // INVISIBLE keeps the secondary button's room in the row, unlike the GONE used in
                // states 2, 6 and 7.
                mbtSub.setVisibility(View.INVISIBLE);
                break;
            case "6":
            // Statuses 6 and 7 share one layout, with after-sale viewing as the only action.
            case "7":
                ivOrderStateIcon.setImageResource(R.mipmap.icon_already_evaluate);
                mbtMain.setText("查看售后");
                space.setVisibility(View.VISIBLE);
                mbtSub.setVisibility(View.GONE);
                btInvoice.setVisibility(View.GONE);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + state);
        }
    }

    /**
     * After the id switch, the two action buttons are dispatched again on their current label, so
     * a label that no case lists does nothing when clicked.
     */
    @Override
    public void onClick(@NotNull View v) {
        Intent intent;
        switch (v.getId()) {
            /*服务*/
            case R.id.bt_service:
                startActivity(new Intent(mContext, SuggestionActivity.class));
                break;

            /*申请发票*/
            /*发票详情*/
            case R.id.bt_invoice:
                // haveInvoiced is known only after the details reply; a click before it arrives
                // takes the application path.
                if (haveInvoiced == 1) {
                    intent = new Intent(mContext, InvoiceDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, ApplyInvoiceActivity.class);
                    intent.putExtra("OrderNumber", orderNumber);
                    intent.putExtra("orderId", orderId);
                    // Started for a result so that onActivityResult can reload the details and
                    // flip the button to invoice details after an application.
                    startActivityForResult(intent, Util.REQUEST_CODE_888);
                }
                break;

            /*物流详情*/
            case R.id.bt_logistics_details:
                intent = new Intent(mContext, LogisticsDetailsActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;

            /*返回*/
            case R.id.ll_back:
                // Back reports RESULT_OK to the caller before finishing, as does every other path
                // here that closes this screen.
                setResult(Activity.RESULT_OK);
                finish();
                break;

            /*主按钮功能*/
            case R.id.mbt_main:
                // These case strings must match the labels set in judgeOrderState exactly; the
                // main button's label alone decides the target screen.
                switch (mbtMain.getText().toString()) {
                    /*立即付款*/
                    case "立即付款":
                        intent = new Intent(mContext, OrderPaymentActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        // Paying and evaluating close this screen, while viewing comments, refunds
                        // or after-sale status leaves it on the back stack.
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;

                    /*确认收货*/
                    case "确认收货":
                        // Receipt confirmation finishes the screen only after the server answers
                        // with code 0.
                        requestConfirmReceipt();
                        break;

                    /*立即评价*/
                    case "立即评价":
                        intent = new Intent(mContext, OrderEvaluationActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;

                    /*查看评价*/
                    case "查看评价":
                        intent = new Intent(mContext, ViewOrderCommentActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        break;

                    /*申请退款*/
                    case "申请退款":
                        intent = new Intent(mContext, SelectRefundActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        break;

                    /*查看售后*/
                    case "查看售后":
                        intent = new Intent(mContext, RefundDetailsActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        break;
                }
                break;

            /*辅按钮功能*/
            case R.id.mbt_sub:
                // The after-sale and refund labels both open the refund selection screen with the
                // order id and then close this one.
                switch (mbtSub.getText().toString()) {
                    /*申请售后*/
                    case "申请售后":
                        intent = new Intent(mContext, SelectRefundActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;

                    /*申请退款*/
                    case "申请退款":
                        intent = new Intent(mContext, SelectRefundActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;

                    /*取消订单*/
                    case "取消订单":
                        // Cancelling asks for confirmation first; only the positive button sends
                        // the cancel request.
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
                        builder.setTitle("提示");
                        builder.setMessage("你确定要取消该订单么？");
                        builder.setPositiveButton("确定", (dialog, which) -> {
                            // The screen closes only if requestCancelOrder gets a success code; a
                            // failure keeps it open with a toast.
                            requestCancelOrder(orderId);
                            builder.create().dismiss();
                        });
                        builder.setNegativeButton("取消", (dialog, which) -> builder.create().dismiss());
                        builder.create().show();
                        break;
                }
                break;
        }
    }

    /**
     * Posts the receipt confirmation for the stored orderId. Code 0 toasts success, sets RESULT_OK
     * and finishes; any other code shows the server message and keeps the screen open.
     */
    private void requestConfirmReceipt() {
        Observer<Common> observer = new Observer<Common>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Common common) {
                if (common.getCode() == 0) {
                    Toast.makeText(mContext, "确认收货成功", Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_OK);
                    OrderDetailsActivity.this.finish();
                } else {
                    Toast.makeText(mContext, common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport failure shows a generic toast and logs the cause; the order state
                // shown on screen is not refreshed.
                Toast.makeText(mContext, "确认收货动作失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        SingleRetrofit.getInstance().requestConfirmReceipt(observer, User.getInstance().getUserToken(), orderId);
    }

    /**
     * Takes the id as a parameter, whereas requestConfirmReceipt reads the field; the only caller
     * passes the same stored orderId.
     */
    private void requestCancelOrder(String orderId) {
        Observer<Common> observer = new Observer<Common>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Common common) {
                // Code 0 means the server accepted the cancellation, so the caller is told
                // RESULT_OK and this screen closes.
                if (common.getCode() == 0) {
                    Toast.makeText(mContext, "取消订单成功", Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_OK);
                    finish();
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
        SingleRetrofit.getInstance().requestCancelOrder(observer, User.getInstance().getUserToken(), orderId);
    }

    /**
     * Only RESULT_OK paired with REQUEST_CODE_888, the invoice application request, triggers a
     * reload; every other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case Util.REQUEST_CODE_888:
                        // Reloading refreshes haveInvoiced and the invoice button label, and runs
                        // judgeOrderState again over the same views.
                        requestOrderDetail(orderId);
                        break;
                }
        }
    }
}
