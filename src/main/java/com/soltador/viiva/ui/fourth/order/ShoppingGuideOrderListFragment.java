/*
 * Shows one status tab of Taobao-commission shopping-guide orders as a paged list with
 * pull-to-refresh and load-more. The parent fragment's bundle sets tk_status through setArguments.
 * requestDatas and pull-to-refresh load page 1, and load-more advances page only while hasData is
 * true. getListData sends page and tk_status to getTbOrderLists, and its callback updates the
 * adapter, the empty view and hasData.
 */
package com.soltador.viiva.ui.fourth.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sadapter.ShoppingGuideAdapter;
import com.soltador.viiva.sbase.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

public class ShoppingGuideOrderListFragment extends BaseFragment {

    private RecyclerView shoppingGuideRv;
    private RefreshLayout refreshLayout;
    private ShoppingGuideAdapter shoppingGuideAdapter;
    private TextView noData;

    // 所有Tab 标签公用
    private int page = 1;
    /**
     * count is only the threshold for hasData; the request itself carries no page size.
     */
    private int count = 6;
    private boolean hasData = false;
    private String tk_status = "";


    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_shopping_guide_list;
    }

    @Override
    protected void bindViewById() {
        shoppingGuideRv = view.findViewById(R.id.shopping_guide_rv);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        noData = view.findViewById(R.id.no_data);

        shoppingGuideAdapter = new ShoppingGuideAdapter(context);

        shoppingGuideRv.setLayoutManager(new LinearLayoutManager(context));
        shoppingGuideRv.setAdapter(shoppingGuideAdapter);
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

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Read under the same key the parent pager writes, so each tab asks for its own status.
        tk_status = args.getString("tk_status");
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();
        page = 1;
        getListData(page, count);
    }


    private void getListData(int page, int count){

        // The third argument is always an empty string; page and tk_status come from this call and
        // the tab's bundle.
        RepositoryKt.request(RepositoryNet.api.getTbOrderLists(page, tk_status, ""), process(order -> {
            if (order.getCode() == 0){
                if (page == 1){
                    // Only page 1 chooses between the list and the empty view; later pages are
                    // appended.
                    if (order.getData().list.size() > 0){
                        noData.setVisibility(View.GONE);
                        shoppingGuideRv.setVisibility(View.VISIBLE);
                        shoppingGuideAdapter.addDatas(order.getData().list);
                    }else {
                        noData.setVisibility(View.VISIBLE);
                        shoppingGuideRv.setVisibility(View.GONE);
                    }
                }else {
                    shoppingGuideAdapter.addMore(order.getData().list);
                }

                // Example: with count 6, a response of 6 items lets the next load-more request
                // page+1, while 3 items set hasData false and stop loading until a refresh.
                hasData = hasMoreData(order.getData().list.size(), count);
            }else {
                // On a non-zero code the server message is shown, and hasData and page keep their
                // values.
                showSnackbar(order.getMsg(), shoppingGuideRv);
            }
        }));
    }

    private boolean hasMoreData(int currentCount, int needCount){
        return currentCount >= needCount;
    }

}
