/*
 * Shows one status-filtered list of orders page by page, with pull-to-refresh and load-more. The
 * parent pager supplies an "order_status" argument, which setArguments stores when the pager
 * builds the fragment. requestDatas and onRefresh reset to page 1, and onLoadMore moves on only
 * when the previous page was full. getListData sends page and status to getJdOrderLists and feeds
 * the result to the adapter. The first page chooses between the list and the empty-view text, and
 * later pages are appended through addMore.
 */
package com.soltador.viiva.ui.fourth.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sadapter.JdShoppingGuideAdapter;
import com.soltador.viiva.sbase.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

public class JdShoppingGuideOrderListFragment extends BaseFragment {

    private JdShoppingGuideAdapter shoppingGuideAdapter;
    private RecyclerView shoppingGuideRv;

    private int page = 1;
    /**
     * Only used to judge whether a page came back full; the request itself sends just the page and
     * the status.
     */
    private int count = 6;
    private boolean hasData = false;
    private RefreshLayout refreshLayout;
    private TextView noData;
    /**
     * Stays "" until setArguments runs; "" is also the value the all-orders tab passes.
     */
    private String order_status = "";

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_shopping_guide_list;
    }

    @Override
    protected void bindViewById() {
        shoppingGuideRv = view.findViewById(R.id.shopping_guide_rv);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        noData = view.findViewById(R.id.no_data);

        shoppingGuideAdapter = new JdShoppingGuideAdapter(context);
        shoppingGuideRv.setLayoutManager(new LinearLayoutManager(context));
        shoppingGuideRv.setAdapter(shoppingGuideAdapter);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header closes after a fixed 2000 ms whatever the request does; page resets
                // so the first-page branch runs again.
                refreshLayout.finishRefresh(2000);
                page = 1;
                getListData(page, count);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No request is made when the last page was short, so the footer just closes after
                // 1000 ms.
                refreshLayout.finishLoadMore(1000);
                if (hasData) {
                    page++;
                    getListData(page, count);
                }
            }
        });
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // Read on every setArguments call, so the status always comes from the Bundle the pager
        // built for this tab.
        order_status = args.getString("order_status");
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();

        page = 1;
        getListData(page, count);
    }

    private void getListData(int page, int count) {
        // The page parameter shadows the field, so the handler branches on the page this call
        // asked for.
        RepositoryKt.request(RepositoryNet.api.getJdOrderLists(page, order_status), process(data -> {
            if (data.getCode() == 0) {
                if (page == 1) {

                    if (data.getData().list.size() > 0) {
                        noData.setVisibility(View.GONE);
                        shoppingGuideRv.setVisibility(View.VISIBLE);
                        shoppingGuideAdapter.addDatas(data.getData().list);
                    }else {
                        noData.setVisibility(View.VISIBLE);
                        shoppingGuideRv.setVisibility(View.GONE);
                    }
                } else {
                    shoppingGuideAdapter.addMore(data.getData().list);
                }
                // Recomputed after every successful page, including an empty first page, which
                // sets it false and stops load-more.
                hasData = hasMoreData(data.getData().list.size(), count);
            } else {
                showSnackbar(data.getMsg(), shoppingGuideRv);
            }
        }));
    }

    /**
     * With count 6, a page of 6 or more items sets hasData true and a page of 0 to 5 sets it
     * false.
     */
    private boolean hasMoreData(int size, int count) {
        return size >= count;
    }
}
