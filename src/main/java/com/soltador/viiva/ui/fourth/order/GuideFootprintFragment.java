/*
 * Lists shopping-guide visit records page by page, with pull-to-refresh and load-more.
 * requestDatas and onRefresh reset page to 1 and call getListData. onLoadMore moves to the next
 * page only while hasData says the last page was full. getListData fetches from
 * getShoppingVisitList and routes the result into the adapter or the empty view. The page, count
 * and hasData fields are shared between the listener callbacks and the response handler, so each
 * load depends on how the one before ended.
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

public class GuideFootprintFragment extends BaseFragment {

    private FootprintAdapter footprintAdapter;
    private RecyclerView footprintRv;
    /**
     * Passed to FootprintAdapter so it renders the shopping-guide kind of footprint row.
     */
    private ShopTypeEnum footprintType = ShopTypeEnum.SHOPPING_GUIDE;
    /**
     * 1-based index of the last page requested; count is the page size sent with each request.
     */
    private int page = 1;
    private int count = 6;
    /**
     * True only when the last page came back full; load-more fetches nothing while it is false,
     * which is the case until the first response.
     */
    private boolean hasData = false;
    private RefreshLayout refreshLayout;
    private TextView noData;

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_foot_print;
    }

    @Override
    protected void requestDatas() {
        page = 1;
        getListData(page, count);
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
                // The header closes after a fixed 2000 ms, not when the response arrives.
                refreshLayout.finishRefresh(2000);
                page = 1;
                getListData(page, count);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The footer closes after 1000 ms either way; when hasData is false no request is
                // made and the footer simply closes.
                refreshLayout.finishLoadMore(1000);
                if (hasData) {
                    page++;
                    getListData(page, count);
                }
            }
        });
    }

    /**
     * The page parameter shadows the field, so the handler acts on the page this call asked for
     * even if the field changes meanwhile.
     */
    private void getListData(int page, int count) {
        RepositoryKt.request(RepositoryNet.api.getShoppingVisitList(page, count), process(data -> {
            if (data.getCode() == 0) {
                // Only page 1 chooses between the list and the empty view; an empty later page is
                // just passed to addMore.
                if (page == 1) {
                    if (data.getData().list.size() > 0) {
                        footprintRv.setVisibility(View.VISIBLE);
                        noData.setVisibility(View.GONE);
                        footprintAdapter.addDatas(data.getData().list);
                    }else {
                        footprintRv.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    footprintAdapter.addMore(data.getData().list);
                }

                hasData = hasMoreData(data.getData().list.size(), count);
            } else {
                // A later page that failed is asked for again on the next load-more.
                if (page > 1) this.page = page - 1;
                showSnackbar(data.getMsg(), footprintRv);
            }
        }));
    }

    /**
     * A page of exactly count items still counts as possibly having more: with count 6, a size of
     * 6 or more sets hasData true and 0 to 5 sets it false.
     */
    private boolean hasMoreData(int size, int count) {
        return size >= count;
    }
}
