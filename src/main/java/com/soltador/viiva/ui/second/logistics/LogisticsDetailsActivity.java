/*
 * Shows the shipping progress of one order. onCreate binds the header views and the list, reads
 * the "orderId" extra, and asks SingleRetrofit for that order's logistics record with the current
 * user's token. The observer keeps its subscription in logisticsRequest, and onDestroy disposes
 * it. A reply with code 0 fills the cover image, carrier, tracking number, order number and
 * address, and lists the progress entries through LogisticsDetailsAdapter. Any other code shows
 * the server's message as a toast, and a failed request shows a fixed toast and logs the error.
 */
package com.soltador.viiva.ui.second.logistics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.LogisticsDetail;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.util.User;
import com.bumptech.glide.Glide;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class LogisticsDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "LogisticsDetails";


    private Context mContext;
    private RecyclerView mRecyclerView;
    private LogisticsDetailsAdapter mAdapter;
    /**
     * Starts empty. A successful reply replaces it rather than adding to it, so the screen shows
     * only the latest reply's entries.
     */
    private List<LogisticsDetail.DataBeanX.DataBean> mDataList = new ArrayList<>();

    private ImageView ivCover;
    private TextView tvLogisticsName;
    private TextView tvLogisticsNumber;
    private TextView tvOrderNumber;
    private TextView tvShippingAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_details);
        mContext = LogisticsDetailsActivity.this;

        findViewById(R.id.ll_back).setOnClickListener(this);
        ivCover = findViewById(R.id.iv_cover);
        tvLogisticsName = findViewById(R.id.tv_logistics_name);
        tvLogisticsNumber = findViewById(R.id.tv_logistics_number);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvShippingAddress = findViewById(R.id.tv_shipping_address);

        mRecyclerView = findViewById(R.id.list_logistics);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // A missing "orderId" extra gives null, and that null is still passed on to the request.
        if (getIntent() != null) {
            String orderId = getIntent().getStringExtra("orderId");
            requestLogisticsDetails(orderId);
        }

    }

    /** The logistics request. */
    private Disposable logisticsRequest;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply after the screen is gone has no views to fill.
        if (logisticsRequest != null) {
            logisticsRequest.dispose();
        }
    }

    private void requestLogisticsDetails(String orderId) {
        Observer<LogisticsDetail> observer = new Observer<LogisticsDetail>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that onDestroy can cancel the request while it is still in flight.
                logisticsRequest = d;
            }

            @Override
            public void onNext(LogisticsDetail logisticsDetail) {
                // Only code 0 fills the screen. For any other code the views keep their layout
                // defaults and only the reply's message appears.
                if (logisticsDetail.getCode() == 0) {
                    LogisticsDetail.DataBeanX i = logisticsDetail.getData();
                    Glide.with(mContext).load(i.getGoods_img()).into(ivCover);
                    tvLogisticsName.setText(i.getCompany());
                    tvLogisticsNumber.setText(String.format("物流单号：%s", i.getExpress_number()));
                    tvOrderNumber.setText(String.format("订单编号： %s", i.getOrder_num()));
                    tvShippingAddress.setText(String.format("收货地址： %s", i.getAddress()));

                    // Each successful reply builds a new adapter on its own list, replacing
                    // whatever the RecyclerView showed before.
                    mDataList = i.getData();
                    mAdapter = new LogisticsDetailsAdapter(mDataList);
                    mRecyclerView.setAdapter(mAdapter);

                } else {
                    Toast.makeText(mContext, logisticsDetail.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "请求数据失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
        // The token is read from the User instance at the moment the request is made.
        SingleRetrofit.getInstance().requestLogisticsDetail(observer, User.getInstance().getUserToken(), orderId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }
}
