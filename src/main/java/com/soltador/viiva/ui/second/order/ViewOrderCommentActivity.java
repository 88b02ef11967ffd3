/*
 * Shows the review a user left for an order. onCreate reads the order id from the intent and
 * requests the comment, and the observer then fills the cover, goods name, order number, text,
 * star rating and picture strip. Only the first goods entry of the response is shown. The rating
 * bar is made read-only, so it only displays the stored grade.
 */
package com.soltador.viiva.ui.second.order;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.OrderComment;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.util.User;
import com.bumptech.glide.Glide;
import com.willy.ratingbar.ScaleRatingBar;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 查看评论结果的界面
 */
public class ViewOrderCommentActivity extends AppCompatActivity {
    private static final String TAG = "OrderEvaluationActivity";
    private Context mContext;
    private ImageView ivCover;
    private TextView tvGoodsName;
    private TextView tvOrderNumber;
    private TextView tvComment;
    private RecyclerView mRecyclerView;
    private ScaleRatingBar ratingBar;// 五角星评分条

    // 订单Id
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);
        mContext = this;

        // 左上角返回键
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());

        // 数据绑定
        ivCover = findViewById(R.id.iv_cover);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvComment = findViewById(R.id.tv_comment);
        mRecyclerView = findViewById(R.id.list_picture);
        // Comment pictures scroll sideways in a single row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ratingBar = findViewById(R.id.simpleRatingBar);
        // 不可点击相关操作
        ratingBar.setClickable(false);
        ratingBar.setClearRatingEnabled(false);
        ratingBar.setScrollable(false);

        // getStringExtra gives null when the extra is absent, and that id is sent to the request
        // unchanged.
        if (getIntent() != null) {
            // 取出订单Id, 请求查看评论结果数据
            orderId = getIntent().getStringExtra("orderId");
            Log.d(TAG, "测试点位: 查看订单评价取出订单Id： " + orderId);
            requestViewOrderComment(orderId);
        }
    }

    /**
     * 请求查看评论结果
     */
    private void requestViewOrderComment(String orderId) {
        Observer<OrderComment> observer = new Observer<OrderComment>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(OrderComment orderComment) {
                if (orderComment.getCode() == 0) {
                    // Every field below comes from goods entry 0; any further entries in the list
                    // are not shown.
                    Glide.with(mContext).load(orderComment.getData().getGoods().get(0).getImg()).into(ivCover);
                    tvGoodsName.setText(orderComment.getData().getGoods().get(0).getGoods_name());
                    tvOrderNumber.setText(String.format("订单编号： %s", orderComment.getData().getOrder_num()));
                    tvComment.setText(orderComment.getData().getGoods().get(0).getContent());

                    // The grade arrives as a string. Null shows zero stars, otherwise it is
                    // parsed, so "4.5" sets a rating of 4.5.
                    if (orderComment.getData().getGoods().get(0).getGrade() == null) {
                        ratingBar.setRating(0);
                    } else {
                        ratingBar.setRating(Float.parseFloat(orderComment.getData().getGoods().get(0).getGrade()));
                    }

                    // With no comment images no adapter is set, so the picture strip stays empty.
                    if (orderComment.getData().getGoods().get(0).getComment_img() != null) {
                        // 将图片绑定到适配器中
                        PictureCommentListAdapter mAdapter = new PictureCommentListAdapter(
                                orderComment.getData().getGoods().get(0).getComment_img());
                        mRecyclerView.setAdapter(mAdapter);
                    }
                } else {
                    // A nonzero code shows the server's message and leaves the views unfilled.
                    Toast.makeText(mContext, orderComment.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "获取订单评价信息失败", Toast.LENGTH_SHORT).show();
                // A failed request only shows a toast and logs the message; nothing is retried.
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // 发起请求
        SingleRetrofit.getInstance().requestFetchOrderComment(observer, User.getInstance().getUserToken(), orderId);
    }
}
