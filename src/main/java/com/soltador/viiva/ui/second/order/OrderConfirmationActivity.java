/*
 * Shows an order-confirmation screen for one product passed in through the launching Intent. It
 * fetches the user's addresses and, if any exist, shows the first one and uses its id to fetch
 * freight, deductible points and amounts for the order. Every network call goes through
 * SingleRetrofit with the user token, and its Observer updates views only when the response code
 * is 0; otherwise it toasts the server message. addressId is the shared state: it is set from the
 * first address or from the address picker's result, and the buy button needs it to submit the
 * order and open OrderPaymentActivity.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.OrderData;
import com.soltador.viiva.bean.SubmitOrder;
import com.soltador.viiva.bean.UserAddress;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.ui.fourth.address.MyAddressActivity;
import com.soltador.viiva.util.User;
import com.soltador.viiva.util.Util;
import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 订单确认页面
 */
public class OrderConfirmationActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "OrderConfirmation";
    /**
     * Holds this activity so that the anonymous Observer callbacks can reach a Context for toasts,
     * Glide and Intents, since `this` inside them is the observer.
     */
    private Context mContext;

    private Button btBuyNow;
    private ImageView ivCover,ivCheckDiscount;
    private TextView tvTitle, tvPrice, tvNumber;
    private TextView tvFreight,tvDeductiblePoints,tvDiscountAmount,tvDiscountDescription,tvActuallyAmount,tvTotalAmount;

    private TextView textAddress, tvAddressTip;
    private TextView tvConsignee, tvPhone;
    private TextView tvShippingAddress, textDecoratePrice;
    private ConstraintLayout constraintAddress;
    private EditText editRemarks;

    /**
     * The product fields are read once from the Intent and sent unchanged with both the preview
     * and the submit requests.
     */
    private String productId;
    private String productTypeId;
    /**
     * Defaults to 1 when the extra is absent, and is sent to the server as a string.
     */
    private int productNumber;

    /**
     * Null or empty means no address is chosen yet, which the buy button checks with
     * TextUtils.isEmpty before submitting.
     */
    private String addressId;
    /**
     * Used only for display; nothing here sends them to the server.
     */
    private String productImgCover, productTitle, productPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);
        mContext = this;
        findViewById(R.id.ll_back).setOnClickListener(this);

        textAddress = findViewById(R.id.text_address);

        tvAddressTip = findViewById(R.id.tv_address_tip);
        tvAddressTip.setOnClickListener(this);
        btBuyNow = findViewById(R.id.bt_pay_4);
        btBuyNow.setOnClickListener(this);
        ivCover = findViewById(R.id.iv_cover);
        tvTitle = findViewById(R.id.tv_title);
        tvPrice = findViewById(R.id.tv_price);
        tvNumber = findViewById(R.id.tv_number);

        editRemarks = findViewById(R.id.edit_remarks);
        tvConsignee = findViewById(R.id.tv_consignee);
        tvPhone = findViewById(R.id.tv_phone);
        tvShippingAddress = findViewById(R.id.tv_shipping_address);
        tvShippingAddress.setOnClickListener(this);

        textDecoratePrice = findViewById(R.id.text_price2);

        constraintAddress = findViewById(R.id.constraint_address);
        // Tapping the address block opens address management for a result, which is handled in
        // onActivityResult.
        constraintAddress.setOnClickListener(this);

        tvFreight = findViewById(R.id.tv_freight);
        tvDeductiblePoints = findViewById(R.id.tv_deductible_points);
        tvDiscountAmount = findViewById(R.id.tv_discount_amount);
        tvDiscountDescription = findViewById(R.id.tv_discount);
        tvActuallyAmount = findViewById(R.id.tv_price_2);
        tvTotalAmount = findViewById(R.id.tv_all);

        ivCheckDiscount = findViewById(R.id.iv_discount);
        ivCheckDiscount.setOnClickListener(this);

        if (getIntent() != null) {
            productId = getIntent().getStringExtra("productId");
            productTypeId = getIntent().getStringExtra("productTypeId");
            productNumber = getIntent().getIntExtra("productNumber", 1);

            productImgCover = getIntent().getStringExtra("productImgUrl");
            productTitle = getIntent().getStringExtra("productTitle");
            productPrice = getIntent().getStringExtra("productPrice");

            // When productImgCover is null, Glide shows the placeholder fallback instead.
            Glide.with(mContext).load(productImgCover).fallback(R.mipmap.placeholder_img).into(ivCover);
            tvTitle.setText(productTitle);
            tvPrice.setText(String.format("%s", productPrice));
            // A quantity of 3 is shown as "x3".
            tvNumber.setText(String.format("x%s", productNumber));
        }

        //请求获取用户地址数据
        requestUserAddress();
    }

    /**
     * On success with at least one entry, fills the address card from the first entry, stores its
     * id and then chains requestConfirmOrderData. The price fields are therefore filled only when
     * an address exists.
     */
    private void requestUserAddress() {

        Observer<UserAddress> observer = new Observer<UserAddress>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UserAddress userAddress) {

                // Code 0 means success; any other code only toasts the server's msg and leaves the
                // views unchanged.
                if (userAddress.getCode() == 0) {
                    // With an empty list, addressId stays unset, the actual-amount label is hidden
                    // and a toast asks for an address.
                    if (userAddress.getData().getList().size() > 0) {
                        textAddress.setVisibility(View.GONE);
                        tvConsignee.setText(userAddress.getData().getList().get(0).getConsignee());
                        tvPhone.setText(userAddress.getData().getList().get(0).getContact_number());
                        // Joins the four parts with single spaces, for example province, city,
                        // county and then the detail line.
                        tvShippingAddress.setText(String.format("%s %s %s %s",
                                userAddress.getData().getList().get(0).getProvince(),
                                userAddress.getData().getList().get(0).getCity(),
                                userAddress.getData().getList().get(0).getCounty(),
                                userAddress.getData().getList().get(0).getDetail_address()
                        ));

                        tvAddressTip.setVisibility(View.GONE);
                        constraintAddress.setVisibility(View.VISIBLE);

                        // Stored before the preview request, so the buy button works even if that
                        // request fails.
                        addressId = userAddress.getData().getList().get(0).getId();
                        //通过地址id请求订单数据接口
                        requestConfirmOrderData(userAddress.getData().getList().get(0).getId());
                    } else {

                        //隐藏实际付款金额
                        textDecoratePrice.setVisibility(View.GONE);
                        Log.d(TAG, "测试点位：:  用户地址列表不存在数据");
                        Toast.makeText(mContext, "请设置收货地址", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, userAddress.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On a network or parsing failure, addressId stays unset, so the buy button will
                // redirect to address management.
                Toast.makeText(mContext, "请求获取用户地址数据失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: "+e.getMessage() );
            }

            @Override
            public void onComplete() {

            }
        };

        SingleRetrofit.getInstance().requestUserAddress(observer, User.getInstance().getUserToken());
    }

    /**
     * @param addressId 用户地址id
     */
    private void requestConfirmOrderData(String addressId) {

        // Only updates text views; nothing from the preview is kept in fields or sent with the
        // later submit.
        final Observer<OrderData> observer = new Observer<OrderData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(OrderData orderData) {
                // A non-zero code toasts the server's msg and leaves the freight and amount views
                // showing their earlier text.
                if (orderData.getCode() == 0) {
                    tvFreight.setText(String.format("运费：￥%s",orderData.getData().getYunfei()));
                    tvDeductiblePoints.setText(String.format("可抵扣积分：%s分",orderData.getData().getDikou_score()));

                    // 小数部分全为 0 时只显示整数部分
                    String payPrice = String.valueOf(orderData.getData().getPay_price());
                    String decoratePrice;
                    // Drops the decimal part when every digit after the point is 0, so "12.0"
                    // shows as "12" and "790.02" stays. Strings that start with "0", such as
                    // "0.5", or contain no "0" are kept as they are. With no point, index is -1,
                    // so "100" is matched whole and stays unchanged.
                    if (payPrice.indexOf("0") != 0 && payPrice.contains("0")) {
                        int index = payPrice.indexOf(".");
                        // matches needs the whole suffix to be zeros, so "10.50" yields "50",
                        // which fails, and the value stays "10.50".
                        if (payPrice.substring(index + 1).matches("0+")) {
                            decoratePrice = payPrice.substring(0, index);
                        } else {
                            decoratePrice = payPrice;
                        }
                    } else {
                        decoratePrice = payPrice;
                    }
                    // Applies the same trimming to the total, so a total of 100.0 becomes "100".
                    String allPrice = String.valueOf(orderData.getData().getTotal_price());
                    String totalAllPrice;
                    if (allPrice.indexOf("0") != 0 && allPrice.contains("0")) {
                        int index = allPrice.indexOf(".");
                        if (allPrice.substring(index + 1).matches("0+")) {
                            totalAllPrice = allPrice.substring(0, index);
                        } else {
                            totalAllPrice = allPrice;
                        }
                    } else {
                        totalAllPrice = allPrice;
                    }
                    tvActuallyAmount.setText(String.format("￥%s",decoratePrice));
                    tvTotalAmount.setText(String.format("总额￥%s",totalAllPrice));

                } else {
                    Toast.makeText(mContext, orderData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Toast.makeText(mContext, "请求获取订单数据失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: "+ e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };

        // Passes the method parameter, which shadows the field. The only caller here passes the
        // same id it just stored in the field.
        SingleRetrofit.getInstance().requestConfirmOrderData(observer, User.getInstance().getUserToken(),
                productId, productTypeId, String.valueOf(productNumber), addressId);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.bt_pay_4:
                // Without an address, shows a toast, opens address management without waiting for
                // a result and closes this screen.
                if (!TextUtils.isEmpty(addressId)) {
                    //请求生成订单支付数据接口
                    requestSubmitOrderData();
                } else {
                    Toast.makeText(mContext, "请设置收货地址", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(mContext, MyAddressActivity.class));
                    finish();
                }

                break;

            case R.id.constraint_address:
                //进入用户地址管理页面--选择收货地址
                Intent intentAddress = new Intent(mContext, MyAddressActivity.class);
                // The "fetch" extra is set only on this path; the buy-button and dialog paths open
                // the same activity without it.
                intentAddress.putExtra("shippingAddress", "fetch");
                startActivityForResult(intentAddress, Util.REQUEST_CODE_666);
                break;

            case R.id.tv_address_tip:

                // Confirming opens address management and closes this screen; cancelling leaves
                // the screen as it is.
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(mContext);
                dialog.setTitle("提示");
                dialog.setMessage("你还未设置收货地址，请先设置收货地址");
                dialog.setPositiveButton("确定", (dialog1, which) -> {

                    Toast.makeText(mContext, "前往用户地址管理", Toast.LENGTH_SHORT).show();
                    dialog.create().dismiss();
                    //进入用户地址管理页面
                    Intent intentAddress1 = new Intent(mContext, MyAddressActivity.class);
                    startActivity(intentAddress1);
                    finish();
                });
                dialog.setNegativeButton("取消", (dialog12, which) -> dialog.create().dismiss());
                dialog.create().show();

                break;

            default:
                break;
        }

    }

    /**
     * 请求生成订单支付数据
     */
    private void requestSubmitOrderData() {

        // Success leaves this screen for payment; a non-zero code or an error keeps the user here
        // to retry.
        Observer<SubmitOrder> observer = new Observer<SubmitOrder>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SubmitOrder submitOrder) {
                if (submitOrder.getCode() == 0) {
                    Log.d(TAG, "测试点位:  订单Id: " + submitOrder.getData().getOrder_id());
                    Intent intent = new Intent(mContext, OrderPaymentActivity.class);
                    // The order id comes from the server response, and the remarks are read from
                    // the field again when the response arrives.
                    intent.putExtra("orderId", submitOrder.getData().getOrder_id());
                    intent.putExtra("orderNotes", editRemarks.getText().toString());
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so going back from
                    // payment does not show this order again.
                    finish();
                } else {
                    Toast.makeText(mContext, submitOrder.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Toast.makeText(mContext, "请求生成订单支付数据失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: "+ e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };

        // The remarks text is sent as it is and may be empty.
        SingleRetrofit.getInstance().requestSubmitOrderData(observer, User.getInstance().getUserToken(),
                productId, productTypeId, String.valueOf(productNumber), addressId, editRemarks.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled picker or any other request code leaves the current
        // address untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == Util.REQUEST_CODE_666) {

            // A null result Intent keeps the address that was shown before.
            if (data != null) {
                // Replaces the id used by the submit, but the price preview is not requested
                // again, so freight and amounts stay those fetched for the earlier address.
                addressId = data.getStringExtra("consignee_id");
                tvConsignee.setText(data.getStringExtra("consignee_name"));
                tvPhone.setText(data.getStringExtra("consignee_phone"));
                // The picker returns the address as one ready-made string, unlike the four-part
                // format used for the first address.
                tvShippingAddress.setText(data.getStringExtra("consignee_address"));
            }

        }
    }
}
