/*
 * Shows one paged list of orders, filtered by the tk_status string passed in the fragment
 * arguments. The first load and each pull-to-refresh reset page to 1 and request it, while each
 * load-more increases page only when the previous response was full. getListData fills the
 * adapter: page 1 either fills the list or shows the empty view, and later pages append to it. The
 * hasData flag it sets decides whether the next load-more does anything, so page and hasData are
 * shared between the refresh callbacks and the response handler.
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
import com.soltador.viiva.sadapter.ShoppingGuideAdapter;
import com.soltador.viiva.sbase.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

public class TmallShoppingGuideOrderListFragment extends BaseFragment {

    private RecyclerView shoppingGuideRv;
    private ShoppingGuideAdapter shoppingGuideAdapter;
    private RefreshLayout refreshLayout;
    private TextView noData;
    /**
     * 1-based number of the most recent page requested; reset by the initial load and by refresh,
     * and incremented by load-more.
     */
    private int page=1;
    /**
     * Expected page size; it is not sent in the request, only compared with the returned list size
     * to decide whether more pages exist.
     */
    private int count = 6;
    private boolean hasData = false;
    private String tk_status="";


    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_shopping_guide_list;
    }

    @Override
    protected void initListeners() {

        refreshLayout.setOnMultiListener(new SimpleMultiListener(){
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator closes after a fixed 2000 ms delay, whenever the response
                // arrives.
                refreshLayout.finishRefresh(2000);
                //刷新默认从第一页开始
                page=1;
                getListData(page, count);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                //循环加载
                if (hasData){
                    page++;
                    getListData(page, count);
                }
            }
        });
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Bundle.getString yields null when the key is absent, and that value is then sent as the
        // order status filter.
        tk_status = args.getString("tk_status");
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
    protected void requestDatas() {
        super.requestDatas();
        //初始时，从第一页开始请求
        page = 1;
        getListData(page, count);
    }

    private void getListData(int currentPage,int pageSize){

        // Only currentPage and tk_status vary between calls; the last argument is a fixed string.
        RepositoryKt.request(RepositoryNet.api.getTbOrderLists(currentPage,tk_status,"1"),process(data->{
            if (data.getCode()==0){
                //第一次或刷新数据
                if (currentPage==1){
                    if (data.getData().list.size()>0){
                        noData.setVisibility(View.GONE);
                        shoppingGuideRv.setVisibility(View.VISIBLE);
                        shoppingGuideAdapter.addDatas(data.getData().list);
                    }else {
                        noData.setVisibility(View.VISIBLE);
                        shoppingGuideRv.setVisibility(View.GONE);
                    }
                }else {     //加载更多
                    shoppingGuideAdapter.addMore(data.getData().list);
                }

                // With pageSize 6, a response of 6 items keeps load-more active, while 4 items
                // stops further page increments until a refresh.
                hasData = hasMoreData(data.getData().list.size(),pageSize);
            }else {
                // A later page that failed is asked for again on the next load-more.
                if (currentPage > 1) page = currentPage - 1;
                showSnackbar(data.getMsg(),shoppingGuideRv);
            }
        }));
    }

    private boolean hasMoreData(int dataSize,int pageSize){
        return dataSize >= pageSize;
    }


}
