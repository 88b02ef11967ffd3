/*
 * Lists recommended goods in a vertical RecyclerView through CommodityRowAdapter, with
 * pull-to-refresh. requestDatas loads the first page. Refresh resets page to 1 and reloads, which
 * replaces the adapter contents. Load-more requests only while hasData is true. A reply with a
 * non-zero code shows its message in a snackbar and leaves the list unchanged.
 */
package com.soltador.viiva.ui.first;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sadapter.CommodityRowAdapter;
import com.soltador.viiva.sbase.BaseActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

public class RecommendActivity extends BaseActivity {
    private ImageView toolbarBack;
    private RecyclerView recommendRv;
    private RefreshLayout refreshLayout;

    private CommodityRowAdapter recommendAdapter;
    /**
     * A value of 1 makes the next reply replace the list. Any higher value appends to it.
     */
    private int page = 1;
    private int count = 10;
    /**
     * Stays false: the list comes whole, so load-more is a no-op.
     */
    private boolean hasData = false;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void bindViewById() {
        toolbarBack = findViewById(R.id.toolbar_back);
        recommendRv = findViewById(R.id.recommend_rv);
        refreshLayout = findViewById(R.id.gift_refresh_layout);

        recommendAdapter = new CommodityRowAdapter(context);
        recommendRv.setLayoutManager(new LinearLayoutManager(context));
        recommendRv.setAdapter(recommendAdapter);
    }

    @Override
    protected void initListeners() {
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ends the refresh animation after a 2000 ms delay, whether or not the reply has
                // arrived by then.
                refreshLayout.finishRefresh(2000);
                page = 1;
                getListData(page, count);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The load-more indicator is closed after 1000 ms even when no request is made.
                refreshLayout.finishLoadMore(1000);
                if(hasData) {
                    page++;
                    getListData(page, count);
                }
            }
        });
    }

    /**
     * page only decides whether results replace or extend the list. The request itself takes no
     * paging arguments.
     */
    private void getListData(int page, int pageSize) {
        RepositoryKt.request(RepositoryNet.api.getRecommandGoodsList(), process(data -> {
            if (data.getCode() == 0) {
                // This page is the parameter, not the field. Page 1 goes to addDatas, which
                // refresh relies on, and any other value goes to addMore.
                if(page == 1) {
                    recommendAdapter.addDatas(data.getData().list);
                } else {
                    recommendAdapter.addMore(data.getData().list);
                }
                // The list comes whole in one reply, so nothing more follows it.
                hasData = false;
            } else {
                showSnackbar(data.getMsg(), toolbarBack);
            }
        }));
    }

    @Override
    protected void requestDatas() {
        getListData(page, count);
    }

}
