/*
 * Lets the user choose between refund only and refund with return for the order id passed in the
 * "orderId" extra. Each choice shows a loading dialog that cannot be cancelled, then rechecks the
 * order's current status through OrderRepository. ApplyForRefundActivity opens with refundType 1
 * or 2 only when that status allows the chosen kind; otherwise a toast explains why. After a
 * successful choice this screen reports RESULT_OK to its caller and finishes.
 */
package com.soltador.viiva.ui.second.after;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.soltador.viiva.R;
import com.soltador.viiva.repository.OrderRepository;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * 退款申请类型选择页
 * */
public class SelectRefundActivity extends AppCompatActivity {
    private final static String TAG = "SelectRefundActivity";
    /**
     * Holds only the most recent loading dialog: showLoading replaces it, and dismissLoading
     * closes whichever one is current.
     */
    private AlertDialog dialog;
    private Context mContext;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_refund);
        mContext = this;

        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(view -> {finish();});

        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
            Log.d(TAG, "测试点位: 接收的订单ID数据为： " + orderId);
        }


        // 仅退款
        RelativeLayout rlRefund = findViewById(R.id.rl_1);
        rlRefund.setOnClickListener(view -> {
            // 此处再次判断订单数据
            showLoading();
            // The callback first closes the loading dialog, then reads the status string; an empty
            // string is treated as a failed lookup and asks the user to retry.
            OrderRepository.INSTANCE.getOrderStatusForOrderInfo(orderId, s -> {
                dismissLoading();
                if (s.isEmpty()) {
                    Toast.makeText(mContext, "网络异常，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {
                    // Only status "2" allows a refund-only request, so the order id and refundType
                    // 1 are passed on.
                    if (s.equals("2")) {
                        Intent intent = new Intent(mContext, ApplyForRefundActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("refundType", 1);
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(mContext, "订单状态已经不支持申请退款", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            });
        });

        // 退款退货
        RelativeLayout rlRefundGoods = findViewById(R.id.rl_2);
        rlRefundGoods.setOnClickListener(view -> {
            // 此处再次判断订单数据
            showLoading();
            OrderRepository.INSTANCE.getOrderStatusForOrderInfo(orderId, s -> {
                dismissLoading();
                if (s.isEmpty()) {
                    Toast.makeText(mContext, "网络异常，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {
                    // Statuses "3" and "4" allow refund with return, so the order id and
                    // refundType 2 are passed on; any other status is refused.
                    if (s.equals("3") || s.equals("4")) {
                        Intent intent = new Intent(mContext, ApplyForRefundActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("refundType", 2);
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(mContext, "此订单状态无法申请退款退货", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            });
        });
    }

    /**
     * Builds a fresh dialog showing R.layout.loading on every call. Because it cannot be
     * cancelled, the back button cannot close it, so each status callback must call dismissLoading
     * before branching.
     */
    public void showLoading() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setView(R.layout.loading);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    public void dismissLoading() {
        // The null check covers a call made before any showLoading.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
