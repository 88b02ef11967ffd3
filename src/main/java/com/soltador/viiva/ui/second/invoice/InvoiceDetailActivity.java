/*
 * Shows the invoice and order status for one order, fetched from the server. onCreate binds the
 * views, wires back and the service link, and requests the detail for the orderId in the launching
 * intent. The observer fills the text fields and then adjusts the two progress steps. Any order
 * state other than "待发货" or "待收货" marks the order step done. Any invoice status other than "待开票"
 * marks both steps done.
 */
package com.soltador.viiva.ui.second.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.InvoiceDetail;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.ui.fourth.suggestion.SuggestionActivity;
import com.soltador.viiva.util.User;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class InvoiceDetailActivity extends AppCompatActivity {

    private static final String TAG = "InvoiceDetailActivity";

    private Context mContext;
    private TextView tvInvoiceState;// 发票状态
    private TextView tvOrderState;// 订单状态
    private TextView tvOrderNumber;// 订单编号
    private TextView tvOrderTime;// 下单时间
    private TextView tvInvoiceStartType;// 发票类型
    private TextView tvPerson;// 收票人姓名
    private TextView tvPhone;// 手机号
    private TextView tvAddress;// 详细地址
    private ImageView ivProgressOrderState;// 订单状态进度指示
    private ImageView ivProgressInvoiceState;// 发票状态进度指示
    private TextView tvProgressOrderState;// 订单状态进度
    private TextView tvProgressInvoiceState;// 发票状态进度
    private View divider2;

    /**
     * Filled from the response's kefu_mobile field.
     */
    private String customerServiceMobile;// 客服电话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        mContext = this;

        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(view -> this.finish());
        TextView tvService = findViewById(R.id.tv_service);
        // The service text opens SuggestionActivity.
        tvService.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, SuggestionActivity.class);
            startActivity(intent);
        });

        tvInvoiceState = findViewById(R.id.tv_invoice_state);
        tvOrderState = findViewById(R.id.tv_order_state);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvInvoiceStartType = findViewById(R.id.tv_invoice_start_type);
        tvPerson = findViewById(R.id.tv_person);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);
        ivProgressOrderState = findViewById(R.id.iv_2);
        ivProgressInvoiceState = findViewById(R.id.iv_3);
        tvProgressOrderState = findViewById(R.id.tv_progress_2);
        tvProgressInvoiceState = findViewById(R.id.tv_progress_3);
        divider2 = findViewById(R.id.line_2);

        // The orderId extra is passed on even when it is null; the request is made whichever way.
        if (getIntent()!= null) {
            String orderId = getIntent().getStringExtra("orderId");
            requestInvoiceDetail(orderId);
        }
    }

    private void requestInvoiceDetail(String orderId) {
        Observer<InvoiceDetail> observer = new Observer<InvoiceDetail>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(InvoiceDetail invoiceDetail) {
                if (invoiceDetail.getCode() == 0) {
                    tvInvoiceState.setText(invoiceDetail.getData().getStatus());
                    tvOrderState.setText(invoiceDetail.getData().getOrder_status());
                    tvOrderNumber.setText(invoiceDetail.getData().getOrder_num());
                    tvOrderTime.setText(invoiceDetail.getData().getCreate_time());
                    tvInvoiceStartType.setText(invoiceDetail.getData().getType());
                    tvPerson.setText(invoiceDetail.getData().getLinkman());
                    tvPhone.setText(invoiceDetail.getData().getContact());
                    tvAddress.setText(invoiceDetail.getData().getAddress());
                    customerServiceMobile = invoiceDetail.getData().getKefu_mobile();
                    String orderState = invoiceDetail.getData().getOrder_status();
                    // For an order still in one of the two waiting states, its state text is shown
                    // in the progress label as is, and the step keeps its default look.
                    if (!orderState.equals("待发货") && !orderState.equals("待收货")) {
                        ivProgressOrderState.setBackgroundResource(R.mipmap.icon_ok);
                        tvProgressOrderState.setText("订单完成");
                        tvProgressOrderState.setTextColor(getColor(R.color.green_1));
                        divider2.setBackgroundColor(getColor(R.color.green_1));
                    } else {
                        tvProgressOrderState.setText(orderState);
                    }

                    // Checked after the order state, so an issued invoice marks the order step
                    // complete even if the order check above left it waiting. It also turns the
                    // invoice step green.
                    if (!invoiceDetail.getData().getStatus().equals("待开票")) {
                        ivProgressOrderState.setBackgroundResource(R.mipmap.icon_ok);
                        tvProgressOrderState.setText("订单完成");
                        tvProgressOrderState.setTextColor(getColor(R.color.green_1));
                        divider2.setBackgroundColor(getColor(R.color.green_1));
                        tvProgressInvoiceState.setTextColor(getColor(R.color.green_1));
                        ivProgressInvoiceState.setBackgroundResource(R.mipmap.icon_ok);
                    }

                } else {
                    Toast.makeText(mContext, invoiceDetail.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "获取发票请详情失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };

        // Sends the user token and the order id from the intent.
        SingleRetrofit.getInstance().requestFetchInvoiceDetail(observer, User.getInstance().getUserToken(),
                orderId);
    }
}
