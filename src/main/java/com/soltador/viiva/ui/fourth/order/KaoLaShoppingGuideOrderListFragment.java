/*
 * Shows one status tab of KaoLa shopping-guide orders as a paged list with pull-to-refresh and
 * load-more. setArguments stores the tab's tk_status. requestDatas and pull-to-refresh reset page
 * to 1, and load-more moves it forward only while the last response filled a page. getListData
 * sends token, tk_status and page through SingleRetrofit, and its observer updates the adapter,
 * the empty view, hasData and page.
 */
package com.soltador.viiva.ui.fourth.order;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.KaoLaOrder;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.sadapter.KaoLaShoppingGuideAdapter;
import com.soltador.viiva.sbase.BaseFragment;
import com.soltador.viiva.util.User;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class KaoLaShoppingGuideOrderListFragment extends BaseFragment {
    private final static String TAG = "KaoLaShoppingGuideOrder";

    private RecyclerView shoppingGuideRv;
    private RefreshLayout refreshLayout;
    private KaoLaShoppingGuideAdapter shoppingGuideAdapter;
    private TextView noData;

    // 所有Tab 标签公用
    private int page = 1;
    /**
     * count is the size a response must reach for hasData to turn true; it is compared here only
     * and is not sent with the request.
     */
    private int count = 6;
    /**
     * hasData starts false, so load-more does nothing until a successful response has filled a
     * page.
     */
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

        shoppingGuideAdapter = new KaoLaShoppingGuideAdapter(context);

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
                // Without this check a short last page would still let page grow and ask for pages
                // past the end.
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
        tk_status = args.getString("tk_status");
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();
        page = 1;
        getListData(page, count);
    }


    /**
     * The page parameter shadows the field, so the observer keeps the page this call was made for
     * even if the field changes before the response arrives.
     */
    private void getListData(int page, int count){

        Observer<KaoLaOrder> observer = new Observer<KaoLaOrder>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(KaoLaOrder order) {
                if (order.getCode() == 0){
                    // Only page 1 chooses between the list and the empty view; a later empty page
                    // is appended and leaves the views as they are.
                    if (page == 1){
                        if (order.getData().getList().size() > 0){
                            noData.setVisibility(View.GONE);
                            shoppingGuideRv.setVisibility(View.VISIBLE);
                            shoppingGuideAdapter.addDatas(order.getData().getList());
                        }else {
                            noData.setVisibility(View.VISIBLE);
                            shoppingGuideRv.setVisibility(View.GONE);
                        }
                    }else {
                        shoppingGuideAdapter.addMore(order.getData().getList());
                    }

                    // Example: with count 6, a response of 6 items sets hasData true and the next
                    // load-more asks for page+1, while 4 items sets it false and stops further
                    // loads.
                    hasData = hasMoreData(order.getData().getList().size(), count);
                }else {
                    // A non-zero code shows the server message and leaves hasData as it was; a
                    // later page is asked for again on the next load-more.
                    if (page > 1) KaoLaShoppingGuideOrderListFragment.this.page = page - 1;
                    showSnackbar(order.getMsg(), shoppingGuideRv);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "监控点位： onError: " + e.getMessage());
                // On a request error the field steps back from the failed page, so the next
                // load-more asks for the same page again; page 1 is left as it is.
                if (page > 1) KaoLaShoppingGuideOrderListFragment.this.page = page - 1;
            }

            @Override
            public void onComplete() {

            }
        };

        // The token is read from User at call time, and page goes out as a string.
        SingleRetrofit.getInstance().requestFetchKaoLaOrderList(observer, User.getInstance().getUserToken(), tk_status, String.valueOf(page));
    }

    private boolean hasMoreData(int currentCount, int needCount){
        return currentCount >= needCount;
    }

}
