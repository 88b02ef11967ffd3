/*
 * Shows the details of one refund request for the order whose id arrives in the "orderId" intent
 * extra. onCreate binds the views, hides the customer-service link and then calls
 * fetchRefundInformation. That method asks SingleRetrofit for the refund record, sending the
 * current user's token. On success the observer fills the text fields, picks the state icon and
 * tips from refund_status, and attaches a sideways picture list when proof images exist. Nothing
 * is loaded before the response arrives, so every view shows its layout default until then.
 */
package com.soltador.viiva.ui.second.after;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.RefundDetails;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.ui.fourth.suggestion.SuggestionActivity;
import com.soltador.viiva.ui.second.common.ShowRefundPictureListAdapter;
import com.soltador.viiva.util.User;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 退款详情页
 * */
public class RefundDetailsActivity extends AppCompatActivity {
    private final static String TAG = "RefundDetailsActivity";
    private Context mContext;

    private ImageView ivRefundState;
    private TextView tvRefundProgress;
    private TextView tvRefundType;
    private TextView tvRefundAmount;
    private TextView tvRefundPoint;
    private TextView tvApplyReason;
    private TextView tvGoodsName;
    private TextView tvOrderNumber;
    private TextView tvApplyTime;
    private TextView tvService;
    private TextView tvRefundTips;
    private RecyclerView mRecyclerView;

    private String orderId;
    private String customerServiceMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_details);
        mContext = this;

        ivRefundState = findViewById(R.id.iv_refund_state);
        tvRefundProgress = findViewById(R.id.tv_refund_progress);
        tvRefundType = findViewById(R.id.tv_refund_type);
        tvRefundAmount = findViewById(R.id.tv_refund_amount);
        tvRefundPoint = findViewById(R.id.tv_refund_point);
        tvApplyReason = findViewById(R.id.tv_apply_reason);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvApplyTime = findViewById(R.id.tv_apply_time);
        tvRefundTips = findViewById(R.id.tv_tips);
        mRecyclerView = findViewById(R.id.list_refund_picture);
        // The list is horizontal so the proof pictures scroll in one row; its adapter is only set
        // later, once the response carries images.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(view -> {finish();});

        tvService = findViewById(R.id.tv_service);
        // The link starts hidden and is made visible only for refund_status "1" or "2"; any other
        // status leaves it hidden. A click opens SuggestionActivity without passing any extra.
        tvService.setVisibility(View.GONE);
        tvService.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, SuggestionActivity.class);
            startActivity(intent);
        });

        // getStringExtra returns null when the extra is absent, and the request is still sent with
        // that null id.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
            Log.d(TAG, "测试点位： 取出参数订单ID：" + orderId);
            fetchRefundInformation(orderId);
        }
    }

    private void fetchRefundInformation(String orderId) {
        // The Disposable passed to onSubscribe is not kept, so nothing in this class cancels the
        // request when the screen closes.
        Observer<RefundDetails> observer = new Observer<RefundDetails>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RefundDetails refundDetails) {
                // Code 0 marks success; any other code only shows the server's msg, and no view is
                // touched.
                if (refundDetails.getCode() == 0) {
                    tvRefundProgress.setText(refundDetails.getData().getRefund_status_zh());
                    tvRefundType.setText(refundDetails.getData().getType());
                    // A pay_price of "25.00" shows as "￥25.00", and a point value of 10 shows as
                    // "10个".
                    tvRefundAmount.setText(String.format("￥%s", refundDetails.getData().getPay_price()));
                    tvRefundPoint.setText(String.format("%s个",refundDetails.getData().getPoint()));
                    tvApplyReason.setText(refundDetails.getData().getDrawback_reason());
                    tvGoodsName.setText(refundDetails.getData().getTitle());
                    tvOrderNumber.setText(refundDetails.getData().getOrder_num());
                    tvApplyTime.setText(refundDetails.getData().getRefund_time());
                    customerServiceMobile = refundDetails.getData().getKefu_mobile();

                    // Status "1" gets the success icon and status "2" the failure icon. Both make
                    // the service link visible; any other status keeps the layout's icon and tips.
                    if (refundDetails.getData().getRefund_status().equals("1")) {
                        tvService.setVisibility(View.VISIBLE);
                        ivRefundState.setBackgroundResource(R.mipmap.icon_refund_s);
                    } else if (refundDetails.getData().getRefund_status().equals("2")) {
                        tvService.setVisibility(View.VISIBLE);
                        ivRefundState.setBackgroundResource(R.mipmap.icon_refund_f);
                        // For status "2" the tips text is replaced by the refusal reason, so a
                        // reason R reads "审核说明：R", in 14sp text coloured from bg_loginButton.
                        tvRefundTips.setText(String.format("审核说明：%s",refundDetails.getData().getDrawback_refuse_reason()));
                        tvRefundTips.setTextSize(14);
                        tvRefundTips.setTextColor(getColor(R.color.bg_loginButton));
                    }

                    // 绑定退款申请凭证图
                    if (refundDetails.getData().getDrawback_img() != null) {
                        // When drawback_img is null no adapter is set, so the picture row stays
                        // empty.
                        mRecyclerView.setAdapter(new ShowRefundPictureListAdapter(refundDetails.getData().getDrawback_img()));
                    }

                } else {
                    Toast.makeText(mContext, refundDetails.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Every field keeps its layout default, and the user is told.
                Toast.makeText(mContext, "获取退款详情失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // The token comes from the User singleton at call time, and the observer's callbacks are
        // what update the views.
        SingleRetrofit.getInstance().requestFetchRefundDetails(observer, User.getInstance().getUserToken(), orderId);
    }
}
