/*
 * Shows the user's own visit history as a paged list with pull-to-refresh and load-more.
 * requestDatas and pull-to-refresh load page 1. Load-more advances page only while hasData is
 * true. getListData passes page and size to getVisitList and its callback updates the adapter, the
 * empty view and hasData.
 */
package com.soltador.viiva.ui.fourth.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.ShopTypeEnum;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sadapter.FootprintAdapter;
import com.soltador.viiva.sbase.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

public class SelfFootprintFragment extends BaseFragment {
    private RecyclerView footprintRv;
    private RefreshLayout refreshLayout;
    private FootprintAdapter footprintAdapter;
    private TextView noData;

    /**
     * Passed to FootprintAdapter when it is built in bindViewById, so changing this field later
     * does not reach the existing adapter.
     */
    private ShopTypeEnum footprintType = ShopTypeEnum.SHOPPING_SELF;

    // 所有Tab 标签公用
    private int page = 1;
    /**
     * count goes to the server as the page size and is also the threshold for hasData.
     */
    private int count = 6;
    private boolean hasData = false;

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_foot_print;
    }

    @Override
    protected void bindViewById() {
        footprintRv = view.findViewById(R.id.shopping_guide_rv);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        noData = view.findViewById(R.id.no_data);

        footprintAdapter = new FootprintAdapter(footprintType, context);

        footprintRv.setLayoutManager(new LinearLayoutManager(context));
        footprintRv.setAdapter(footprintAdapter);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                page = 1;
                getListData(page, count);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                if (hasData){
                    page++;
                    getListData(page, count);
                }
            }
        });
    }

    private void getListData(int page, int size){

        // page and size are captured per call, so the callback judges the response against the
        // page and size it asked for, not the current fields.
        RepositoryKt.request(RepositoryNet.api.getVisitList(page, size), process(it -> {
            if (it.getCode() == 0){
                // Only page 1 decides between the list and the empty view; later pages are
                // appended.
                if (page == 1){
                    if (it.getData().list.size() > 0){
                        footprintRv.setVisibility(View.VISIBLE);
                        noData.setVisibility(View.GONE);
                        footprintAdapter.addDatas(it.getData().list);
                    }else {
                        footprintRv.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                }else {
                    footprintAdapter.addMore(it.getData().list);
                }
                // Example: size 6 and 6 items returned set hasData true; 2 items set it false and
                // later load-more gestures do nothing until a refresh.
                hasData = hasMoreData(it.getData().list.size(), size);
            }else {
                // A non-zero code only shows the server message; hasData and page keep their
                // values.
                showSnackbar(it.getMsg(), footprintRv);
            }

        }));

    }

    @Override
    protected void requestDatas() {
        page = 1;
        getListData(page, count);
    }

    private boolean hasMoreData(int currentCount, int needCount){
        return currentCount >= needCount;
    }

}
