/*
 * Loads an order's payment data for the orderId in the starting intent, builds one checkable chip
 * per payment method the server returns, and shows the first goods item, freight, points and
 * amounts. Clicks turn point deduction on or off through isDiscount and start payment for the
 * chosen payType. requestPayOrderAction sends the pay request, and its response either hands off
 * to a WeChat or Alipay flow or goes straight to OrderDetailsActivity. The loading dialog and the
 * local broadcast receiver are shared state: showLoading opens the dialog before payment, and the
 * callbacks or the receiver close it. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.soltador.viiva.ui.second.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.PaymentData;
import com.soltador.viiva.bean.PaymentOrderData;
import com.soltador.viiva.common.AppBroadcastManager;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.repository.AlipayRepository;
import com.soltador.viiva.repository.WxRepository;
import com.soltador.viiva.util.User;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a payment method and whether to use points for an order, then sends the
 * payment request. Its result arrives through a payment callback or through the
 * "com.soltador.hlb.paytype" local broadcast, and either one opens OrderDetailsActivity for the same
 * orderId.
 */
public class OrderPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "OrderPaymentActivity";
    private Context mContext;
    private ImageView ivCover, ivCheckDiscount, ivNoCheckDiscount;
    private TextView tvTitle, tvPrice, tvNumber, tvFreight, tvAvailablePoints, tvRemarks, tvDeductiblePoints,
            tvDiscountAmount, tvDiscountDescription, tvActuallyAmount, tvTotalAmount;
    private ChipGroup chipGroup;
    private Button btBuyNow;
    private List<PaymentOrderData.DataBean.PayTypeBean> mDataList = new ArrayList<>();
    /**
     * paymentName, paymentIcon and paymentType are filled from mDataList in the same order, so
     * index i in each describes the same method and matches the id of the i-th chip.
     */
    private List<String> paymentName = new ArrayList<>();
    private List<String> paymentIcon = new ArrayList<>();
    private List<String> paymentType = new ArrayList<>();
    /**
     * Server flag copied from the payment data; 0 blocks the "balance" pay type when the pay
     * button is tapped.
     */
    private int isCanBalance;
    private String orderId;
    /**
     * Open id from the payment data; when it is blank and "wxpay" is chosen, a WeChat
     * authorization starts instead of a pay request.
     */
    private String wxOpenId;
    /**
     * isDiscount is sent to the server as "1" (deduct points) or "0", starting at 1 to match the
     * selected-deduction image shown by default.
     */
    private int availablePoints, deductiblePoints, isDiscount = 1;
    /**
     * Pay price with deduction and total price without it; the deduction toggle in onClick shows
     * one or the other in tvActuallyAmount.
     */
    private double actuallyAmount, totalAmount;
    /**
     * Holds the last payType extra read by the broadcast receiver.
     */
    private String payType, paySuccessType = "no";
    /**
     * padding is the chip start padding in pixels, computed in onCreate.
     */
    private float padding, density;
    /**
     * Chip height is 70dp in pixels, for example 210 at density 3.
     */
    private int chipHeight;
    /**
     * Dialog from the latest showLoading call, which is the one dismissLoading closes.
     */
    private AlertDialog dialog;
    private OrderPaymentBroadcastReceiver orderPaymentBroadcastReceiver;
    private LocalBroadcastManager localBroadcastManager;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_payment);
        mContext = this;
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        btBuyNow = findViewById(R.id.bt_pay_4);
        btBuyNow.setOnClickListener(this);
        ivCover = findViewById(R.id.iv_cover);
        tvTitle = findViewById(R.id.tv_title);
        tvPrice = findViewById(R.id.tv_price);
        tvNumber = findViewById(R.id.tv_number);
        tvAvailablePoints = findViewById(R.id.tv_available_integral);
        tvFreight = findViewById(R.id.tv_freight);
        tvDeductiblePoints = findViewById(R.id.tv_deductible_points);
        tvDiscountAmount = findViewById(R.id.tv_discount_amount);
        tvDiscountDescription = findViewById(R.id.tv_discount);
        tvActuallyAmount = findViewById(R.id.tv_price_2);
        tvTotalAmount = findViewById(R.id.tv_all);
        ivCheckDiscount = findViewById(R.id.iv_discount);
        ivCheckDiscount.setOnClickListener(this);
        ivNoCheckDiscount = findViewById(R.id.iv_no_discount);
        ivNoCheckDiscount.setOnClickListener(this);
        tvRemarks = findViewById(R.id.tv_remarks);
        chipGroup = findViewById(R.id.chip_group);
        // The payment data request needs the orderId extra, so it is only sent when an intent is
        // present.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
            // A missing or empty orderNotes extra shows a fixed placeholder text instead of the
            // notes.
            if (TextUtils.isEmpty(getIntent().getStringExtra("orderNotes"))) {
                tvRemarks.setText("未填写备注");
            } else {
                tvRemarks.setText(getIntent().getStringExtra("orderNotes"));
            }
            requestOrderPaymentData(orderId);
        }
        DisplayMetrics screen = mContext.getResources().getDisplayMetrics();
        int width = screen.widthPixels;
        float density = mContext.getResources().getDisplayMetrics().density;
        // Screen width minus 40dp, divided by 2.5; for a 1080px screen at density 3, (1080 - 120)
        // / 2.5 = 384.
        padding = (width - (40 * density)) / 2.5f;
        chipHeight = (int) (70 *density);
        // Registering here lets payment results broadcast while this screen exists reach the
        // receiver.
        initBroadcastManager();
    }

    /**
     * 请求订单支付数据
     *
     * */
    private void requestOrderPaymentData(String orderId) {
        // Code 0 fills the lists, the chips and the labels; any other code shows the server
        // message. onNext closes the loading dialog in both cases, while onError only shows a
        // toast and logs.
        Observer<PaymentOrderData> observer = new Observer<PaymentOrderData>() {
            @SuppressLint("ResourceType")
            @Override
            public void onNext(@NonNull PaymentOrderData data) {
                if (data.getCode() == 0) {
                    isCanBalance = data.getData().getIs_balance_pay();
                    wxOpenId = data.getData().getOpenid();
                    // The server list replaces mDataList instead of being merged into it.
                    mDataList = data.getData().getPay_type();
                    paymentName.clear();
                    for (int i = 0; i < mDataList.size(); i++) {
                        paymentName.add(mDataList.get(i).getName());
                    }
                    paymentIcon.clear();
                    for (int i = 0; i < mDataList.size(); i++) {
                        paymentIcon.add(mDataList.get(i).getImg());
                    }
                    paymentType.clear();
                    for (int i = 0; i < mDataList.size(); i++) {
                        paymentType.add(mDataList.get(i).getType());
                    }
                    // Old chips are removed first so a repeated load keeps exactly one chip per
                    // method.
                    chipGroup.removeAllViews();
                    int index = 0;
                    for (String chipItem : paymentName) {
                        Chip chip = new Chip(mContext);
                        // The chip id is its list index, so the checked-change listener can read
                        // paymentType.get(checkedId) directly: the first chip has id 0, the second
                        // id 1.
                        chip.setId(index);
                        chip.setTextSize(14);
                        chip.setText(chipItem);
                        chip.setCheckable(true);
                        chip.setChipStrokeWidth(ScreenUtils.dp2px(mContext, 1));
                        chip.setChipStrokeColorResource(R.drawable.bg_choice_chip_border);
                        chip.setCheckedIconVisible(false);
                        chip.setCloseIconVisible(false);
                        chip.setChipBackgroundColorResource(R.color.dividerLine);
                        chip.setChipCornerRadius(ScreenUtils.dp2px(mContext, 6));
                        chip.setChipStartPadding(padding);
                        ChipGroup.LayoutParams params = new ChipGroup.LayoutParams(-1, chipHeight);
                        chip.setLayoutParams(params);
                        // The icon loads asynchronously and is set on the chip when it arrives;
                        // the size and tint set below apply to it then.
                        Glide.with(mContext).load(paymentIcon.get(index)).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                chip.setChipIcon(resource);
                            }
                        });
                        chip.setChipIconSize(ScreenUtils.dp2px(mContext, 16));
                        chip.setChipIconTintResource(R.color.grey_bt);
                        index++;
                        chipGroup.addView(chip);
                    }
                    // The first method is preselected so payType is set without a tap; with an
                    // empty list payType stays unset and the pay button asks for a method.
                    if (chipGroup.getChildCount() > 0) {
                        ((Chip)chipGroup.getChildAt(0)).setChecked(true);
                        payType = paymentType.get(0);
                    }
                    // checkedId -1 means no chip is checked, which clears payType so the pay
                    // button rejects the tap.
                    chipGroup.setOnCheckedChangeListener(( group,  checkedId) -> {
                        if (checkedId != -1) {
                            payType = paymentType.get(checkedId);
                        }else {
                            payType = "";
                        }
                    });
                    // Only the first goods entry is shown, read with get(0), so the list needs at
                    // least one item.
                    Glide.with(mContext).load(data.getData().getList().get(0).getImg()).into(ivCover);
                    tvTitle.setText(data.getData().getList().get(0).getGoods_name());
                    tvPrice.setText(String.format("%s", data.getData().getList().get(0).getPrice()));
                    tvNumber.setText(String.format("x%s", data.getData().getList().get(0).getNum()));
                    tvFreight.setText(String.format("运费：￥%s", data.getData().getYunfei()));
                    // A point value given as "0.00" or "0" hides the available-points label.
                    if (data.getData().getPoint().equals("0.00") || data.getData().getPoint().equals("0")){
                        tvAvailablePoints.setVisibility(View.GONE);
                    }else {
                        tvAvailablePoints.setText(String.format("可用积分：%s", data.getData().getPoint()));
                    }
                    deductiblePoints = data.getData().getDikou_score();
                    tvDeductiblePoints.setText(String.format("可抵扣积分：%s分", deductiblePoints));
                    actuallyAmount = data.getData().getPay_price();
                    totalAmount = data.getData().getTotal_price();
                    tvActuallyAmount.setText(String.format("￥%s", actuallyAmount));
                    tvTotalAmount.setText(String.format("总额￥%s", totalAmount));
                    // With zero deductible points the selected-deduction image is hidden;
                    // otherwise the description gives the points used and the amount deducted.
                    if (data.getData().getDikou_score() == 0) {
                        ivCheckDiscount.setVisibility(View.GONE);
                    }else {
                        tvDiscountDescription.setText(String.format("使用%s积分抵扣%s元", data.getData().getDikou_score(), data.getData().getDikou_price()));
                    }
                }else{
                    Toast.makeText(mContext, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
                dismissLoading();
            }
            @Override
            public void onError(@NonNull Throwable e) {
                Toast.makeText(mContext, "请求查询订单支付数据失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }
            @Override
            public void onComplete() {
            }
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }
        };
        // The request carries the current user token and the orderId; the result comes back
        // through the observer above.
        SingleRetrofit.getInstance().requestPaymentOrderData(observer, User.getInstance().getUserToken(), orderId);
    }

    @Override
    public void onClick(View v) {
        // Handles the back area, the two deduction images and the pay button.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Tapping the unselected image turns deduction on, except when there are no deductible
            // points, where a toast is shown and nothing changes.
            case R.id.iv_no_discount:
                if (deductiblePoints == 0){
                    Toast.makeText(mContext, "当前商品可抵扣积分为0，无法使用抵扣积分", Toast.LENGTH_SHORT).show();
                    break;
                }
                isDiscount = 1;
                ivCheckDiscount.setVisibility(View.VISIBLE);
                ivNoCheckDiscount.setVisibility(View.GONE);
                tvActuallyAmount.setText(String.format("￥%s", actuallyAmount));
                break;
            // Tapping the selected image turns deduction off and shows the total price in place of
            // the pay price.
            case R.id.iv_discount:
                isDiscount = 0;
                ivCheckDiscount.setVisibility(View.GONE);
                ivNoCheckDiscount.setVisibility(View.VISIBLE);
                tvActuallyAmount.setText(String.format("￥%s", totalAmount));
                break;
            case R.id.bt_pay_4:
                // The checks run in order: no method chosen, balance not allowed, WeChat without
                // an open id, then the plain pay request.
                if (TextUtils.isEmpty(payType)){
                    Toast.makeText(mContext, "请选择支付方式", Toast.LENGTH_SHORT).show();
                }else if (isCanBalance == 0 && payType.equals("balance")){
                    Toast.makeText(mContext, "余额不足，请选择其他支付方式", Toast.LENGTH_SHORT).show();
                }else if (wxOpenId.trim().isEmpty() && payType.equals("wxpay")){
                    showLoading();
                    if (!WxRepository.INSTANCE.wechatAuthorizedLogin(mContext)) {
                        wechatUnpaid();
                    }
                }else {
                    showLoading();
                    requestPayOrderAction();
                }
                break;
            default:
        }
    }

    /**
     * 请求订单支付动作
     * */
    private void requestPayOrderAction() {
        // On code 0 the branch follows payType: "wxpay" passes the returned pay parameters to
        // WxRepository and waits for the broadcast, "alipay" runs AlipayRepository with a status
        // callback, and any other type counts as paid at once. A nonzero code or an error only
        // shows a toast.
        Observer<PaymentData> observer = new Observer<PaymentData>() {
            @Override
            public void onNext(@NonNull PaymentData data) {
                if (data.getCode() == 0) {
                    if (payType.equals("wxpay")){
                        // If WxRepository reports that WeChat did not take the request, no
                        // broadcast will follow, so the loading closes here.
                        if (!WxRepository.INSTANCE.evokeWeChatMiniProgram(mContext, data.getData().getPay_parameters())) {
                            wechatUnpaid();
                        }
                    }else if (payType.equals("alipay")){
                        // UI work in this callback is posted to the main thread through tvTitle.
                        AlipayRepository.INSTANCE.alipay2Pay(data.getData().getPay_parameters(), OrderPaymentActivity.this, status -> {
                            if (status){
                                tvTitle.post(() -> {
                                    Toast.makeText(mContext, "订单支付成功", Toast.LENGTH_SHORT).show();
                                });
                                // On success a separate thread waits 5000 ms before opening
                                // OrderDetailsActivity and finishing, so the success toast stays
                                // visible meanwhile.
                                new Thread(() -> {
                                    try {
                                        Thread.sleep(5000);
                                        Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                                        intent.putExtra("orderId", orderId);
                                        setResult(Activity.RESULT_OK);
                                        startActivity(intent);
                                        finish();
                                    } catch (Exception e) {

                                    }
                                }).start();

                            }else {
                                // On failure the loading closes and the details screen opens at
                                // once.
                                tvTitle.post(() -> {
                                    dismissLoading();
                                    Toast.makeText(mContext, "支付未成功", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    setResult(Activity.RESULT_OK);
                                    startActivity(intent);
                                    finish();
                                });
                            }
                            // The callback returns the same status it received.
                            return status;
                        });
                    } else {
                        // Any other type, such as "balance", is treated as paid as soon as the
                        // server answers with code 0.
                        Toast.makeText(mContext, "订单支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                        intent.putExtra("orderId", orderId);
                        setResult(Activity.RESULT_OK);
                        startActivity(intent);
                        finish();
                    }
                }else{
                    Toast.makeText(mContext, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Toast.makeText(mContext, "订单支付动作失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }
            @Override
            public void onComplete() {
            }
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }
        };
        // isDiscount goes out as its string form, "1" or "0", along with the payType chosen in the
        // chip group.
        SingleRetrofit.getInstance().requestPayOrder(observer, User.getInstance().getUserToken(), orderId, payType, String.valueOf(isDiscount));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unBroadcastManager();
    }

    /**
     * 初始化广播管理器
     * */
    private void initBroadcastManager() {
        orderPaymentBroadcastReceiver = new OrderPaymentBroadcastReceiver();
        localBroadcastManager = AppBroadcastManager.INSTANCE.getLocalBroadcastManager();
        // Only broadcasts with this action reach the receiver.
        localBroadcastManager.registerReceiver(orderPaymentBroadcastReceiver, new IntentFilter("com.soltador.hlb.paytype"));
    }

    /**
     * 注销广播管理器
     * */
    private void unBroadcastManager() {
        localBroadcastManager.unregisterReceiver(orderPaymentBroadcastReceiver);
    }

    /**
     * 接收广播中的支付结果
     * */
    class OrderPaymentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The payType extra decides the outcome: null sends the pay request, "yes"/"true" and
            // "no"/"false" both open OrderDetailsActivity with a matching toast, and any other
            // value does nothing.
            paySuccessType = intent.getStringExtra("payType");
            if (paySuccessType == null) {
                requestPayOrderAction();
                // The loading closes right after the pay request is sent, before its response
                // arrives.
                dismissLoading();
                return;
            }
            // These paths do not call setResult, unlike the payment callback paths.
            if (paySuccessType.equals("yes") || paySuccessType.equals("true")) {
                dismissLoading();
                Toast.makeText(mContext, "订单支付成功", Toast.LENGTH_SHORT).show();
                Intent intent2 = new Intent(mContext, OrderDetailsActivity.class);
                intent2.putExtra("orderId", orderId);
                startActivity(intent2);
                finish();
            } else if (paySuccessType.equals("no") || paySuccessType.equals("false")) {
                dismissLoading();
                Toast.makeText(mContext, "未成功支付", Toast.LENGTH_SHORT).show();
                Intent intent2 = new Intent(mContext, OrderDetailsActivity.class);
                intent2.putExtra("orderId", orderId);
                startActivity(intent2);
                finish();
            }
        }
    }

    /** No WeChat took the request, so no result will come: the loading closes and says so. */
    private void wechatUnpaid() {
        dismissLoading();
        Toast.makeText(mContext, "支付未成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示等待加载布局
     */
    public void showLoading() {
        // Each call builds and shows a new cancelable dialog with the loading layout and stores it
        // in dialog.
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mContext);
        dialogBuilder.setView(R.layout.loading);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * 关闭等待加载布局
     */
    public void dismissLoading() {
        // Before the first showLoading, dialog is null and nothing is dismissed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
