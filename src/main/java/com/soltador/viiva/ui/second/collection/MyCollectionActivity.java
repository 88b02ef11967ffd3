/*
 * Shows the signed-in user's favourite goods in a paged list with pull-to-refresh and load-more.
 * requestGoodsCollectionList fetches one page with the user token. Page 1 replaces the list and
 * the adapter, while later pages append to the same list. The currentPage and totalPage values
 * from each response decide whether load-more asks for another page. Tapping a row opens the goods
 * detail screen, and tapping delete calls requestCancelCollection and removes the row at once,
 * without waiting for the server.
 */
package com.soltador.viiva.ui.second.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.Common;
import com.soltador.viiva.bean.GoodsCollection;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.ui.second.DetailsOfSelfOwnedGoodsActivity;
import com.soltador.viiva.util.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏页
 * */
public class MyCollectionActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "MyCollectionActivity";
    private Context mContext;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private MyCollectionListAdapter mAdapter;
    /**
     * The adapter holds this same list object. Page 1 swaps in the response list and hands it to a
     * new adapter; later pages add to that object so notifyDataSetChanged sees them.
     */
    private List<GoodsCollection.DataBean.ListBean> mDataList = new ArrayList<>();
    private ImageView llBack;
    /**
     * Both stay 0 until the first successful response, so a load-more before that finds 0 < 0
     * false and reports no more data.
     */
    private int totalPage, currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        mContext = this;

        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.list_collection);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        refreshLayout = findViewById(R.id.refreshLayout);
        // 默认加载第一页
        requestGoodsCollectionList(1);

        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            // finishRefresh(1500) ends the refresh animation after a fixed delay, whether or not
            // the page 1 response has arrived.
            refreshLayout1.finishRefresh(1500);
            requestGoodsCollectionList(1);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            // currentPage is only updated once the response arrives
            int nextPage = currentPage;
            // With currentPage 2 and totalPage 3, page 3 is requested; at 3 of 3 the footer shows
            // no more data. Because currentPage only changes on a response, a second load-more
            // sent before the reply asks for the same page again.
            if (nextPage < totalPage) {
                nextPage++;
                requestGoodsCollectionList(nextPage);
                refreshLayout1.finishLoadMore(1500);
            } else {
                refreshLayout1.finishLoadMoreWithNoMoreData();
            }
        });
    }

    private void requestGoodsCollectionList(int page) {
        Observer<GoodsCollection> observer = new Observer<GoodsCollection>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GoodsCollection goodsCollection) {
                if (goodsCollection.getCode() == 0) {
                    currentPage = goodsCollection.getData().getCur_page();
                    totalPage = goodsCollection.getData().getTotal_page();
                    Log.d(TAG, "测试点位： 当前页数： " + currentPage);
                    Log.d(TAG, "测试点位： 总页数： " + totalPage);

                    // Page 1 covers both the first load and every pull-to-refresh, so a refresh
                    // discards all previously appended pages.
                    if (page == 1) {
                        mDataList = goodsCollection.getData().getList();
                        mAdapter = new MyCollectionListAdapter(mDataList);
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        mDataList.addAll(goodsCollection.getData().getList());
                        mAdapter.notifyDataSetChanged();
                    }

                    // The listeners are reattached after each successful page. They read mDataList
                    // at click time, so they index the list as it is then.
                    mAdapter.setOnItemClickListener((view, position) -> {
                        Intent intent = new Intent(mContext, DetailsOfSelfOwnedGoodsActivity.class);
                        intent.putExtra("productId", mDataList.get(position).getGoods_id());
                        startActivity(intent);
                    });

                    mAdapter.setOnDeleteClickListener(((view, position) -> {
                        // The goods id is read before the row is removed. The row disappears
                        // locally whatever the server answers, and a failed cancel only shows a
                        // toast.
                        requestCancelCollection(mDataList.get(position).getGoods_id());
                        mDataList.remove(position);
                        mAdapter.notifyItemRemoved(position);
                    }));

                } else {
                    Toast.makeText(mContext, goodsCollection.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // The page number is sent as a string, for example "2".
        SingleRetrofit.getInstance().requestGoodsCollectionList(observer, User.getInstance().getUserToken(), String.valueOf(page));
    }

    private void requestCancelCollection(String goodsId) {
        Observer<Common> observer = new Observer<Common>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Common common) {
                // Code 0 means the server accepted the cancel; otherwise its msg is shown and the
                // list is left as it is.
                if (common.getCode() == 0) {
                    Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "请求取消收藏动作失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        SingleRetrofit.getInstance().requestCancelCollection(observer, User.getInstance().getUserToken(), goodsId);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_back) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        // These lifecycle overrides only call the superclass, so they add no behaviour.
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
