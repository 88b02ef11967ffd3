/*
 * Shows a two-column grid of JD goods loaded page by page, with pull-to-refresh, load-more and
 * four sort headers. bindViewById finds the views and sets up the adapter and grid, and
 * initListeners attaches the back, refresh and header handlers. Refresh, load-more and listSort
 * all end in getListData, which sends the current page, the page size, the order field and the
 * direction worked out by getSort. The page, order, hasData and three direction fields are shared
 * between these handlers and the response callback.
 */
package com.soltador.viiva.ui.first.area;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.ResourceUtils;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sadapter.JdCommodityAdapter;
import com.soltador.viiva.sbase.BaseActivity;
import com.soltador.viiva.widgets.DrawableTextView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

public class JDAreaActivity extends BaseActivity {

    private RefreshLayout refreshLayout;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private RecyclerView shoppingAreaRv;
    private JdCommodityAdapter shoppingAreaAdapter;
    /**
     * Sort headers: comprehensive, commission, sales and price, in the order listSort handles
     * them.
     */
    private DrawableTextView searchResultComprehensive, searchResultCommission, searchResultSales, searchResultPrice;
    /**
     * True means that column is sorted descending; listSort leaves at most one of them true.
     */
    private boolean isCommissionDown = false, isSalesDown = false, isPriceDown = false;
    /**
     * Order field sent to the server; empty means the comprehensive sort, where all three flags
     * are false.
     */
    private String order = "";
    /**
     * One-based page index; refresh and every sort change set it back to 1.
     */
    private int page = 1;
    /**
     * Page size, and also the threshold hasMoreData compares against.
     */
    private int count = 10;
    /**
     * Starts false, so load-more sends nothing until a full page has arrived.
     */
    private boolean hasData = false;

    @Override
    protected void bindViewById() {
        toolbarBack = findViewById(R.id.toolbar_back);
        shoppingAreaRv = findViewById(R.id.shopping_area_rv);
        refreshLayout = findViewById(R.id.refreshLayout);
        searchResultComprehensive = findViewById(R.id.search_result_comprehensive);
        searchResultCommission = findViewById(R.id.search_result_commission);
        searchResultSales = findViewById(R.id.search_result_sales);
        searchResultPrice = findViewById(R.id.search_result_price);
        toolbarTitle = findViewById(R.id.toolbar_title);
        shoppingAreaAdapter = new JdCommodityAdapter(context);
        // The adapter's span of 2 matches the grid's column count.
        shoppingAreaAdapter.setSpan(2);
        // The 12 dp gap is converted to pixels before it reaches the decoration.
        shoppingAreaRv.addItemDecoration(shoppingAreaAdapter.new SpanItemDecoration(ScreenUtils.dp2px(context, 12)));
        shoppingAreaRv.setLayoutManager(new GridLayoutManager(context, 2));
        shoppingAreaRv.setAdapter(shoppingAreaAdapter);
        toolbarTitle.setText("京东");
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
                // The spinner closes after a fixed 2000 ms, however long the request takes.
                refreshLayout.finishRefresh(2000);
                page = 1;
                getListData(page, count);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The footer closes after 1000 ms even when no request is sent.
                refreshLayout.finishLoadMore(1000);
                if (hasData) {
                    // The page advances before the request is made.
                    page++;
                    getListData(page, count);
                }
            }
        });
        searchResultComprehensive.setOnClickListener(view -> listSort(view.getId()));
        searchResultCommission.setOnClickListener(view -> listSort(view.getId()));
        searchResultSales.setOnClickListener(view -> listSort(view.getId()));
        searchResultPrice.setOnClickListener(view -> listSort(view.getId()));
    }

    private void listSort(int id) {
        // The tapped header gets the main color and the other three turn gray.
        searchResultComprehensive.setTextColor(id == R.id.search_result_comprehensive ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultCommission.setTextColor(id == R.id.search_result_commission ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultSales.setTextColor(id == R.id.search_result_sales ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultPrice.setTextColor(id == R.id.search_result_price ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        // 排序设置
        switch (id) {
            case R.id.search_result_comprehensive:
                searchResultCommission.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultSales.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultPrice.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                isCommissionDown = false;
                isSalesDown = false;
                isPriceDown = false;
                order = "";
                requestDatas();
                break;
            case R.id.search_result_commission:
                // The icon follows the flag before it flips: from false it shows list_down and the
                // flag becomes true, which getSort turns into "desc".
                searchResultCommission.setResultDrawable(isCommissionDown ? ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
                isCommissionDown = !isCommissionDown;
                searchResultSales.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultPrice.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                isSalesDown = false;
                isPriceDown = false;
                order = "commission";
                requestDatas();
                break;
            case R.id.search_result_sales:
                searchResultSales.setResultDrawable(isSalesDown ? ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
                isSalesDown = !isSalesDown;
                isCommissionDown = false;
                isPriceDown = false;
                // Resetting the other columns keeps at most one flag true, which getSort relies
                // on.
                searchResultCommission.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultPrice.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                order = "volume";
                requestDatas();
                break;
            case R.id.search_result_price:
                searchResultPrice.setResultDrawable(isPriceDown ? ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
                isPriceDown = !isPriceDown;
                isCommissionDown = false;
                isSalesDown = false;
                searchResultCommission.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultSales.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                order = "price";
                requestDatas();
                break;
        }
    }

    /**
     * Evaluates as (commission == sales) == price. With all flags false, this gives (true) ==
     * false, which is false. With exactly one flag true, it gives true.
     */
    private String getSort() {
        // With an empty order, the flags are all false, so the comparison is false and "desc" is
        // sent. With a column order, one true flag gives "desc" and none gives "asc".
        if (order.equals("")) return (isCommissionDown == isSalesDown == isPriceDown) ? "asc" : "desc";
        else return isCommissionDown == isSalesDown == isPriceDown ? "desc" : "asc";
    }

    private void getListData(int page, int count) {
        // The lambda reads the page parameter it was called with, so each response is matched to
        // the page it requested.
        RepositoryKt.request(RepositoryNet.api.getJdGoodsList("", page, count, order, getSort()), process(data -> {
            // Code 0 counts as success. Any other code shows the server message in a snackbar and
            // leaves the list and paging state as they are.
            if (data.getCode() == 0) {
                // jdSpaceId is copied to the adapter from every successful response, before the
                // items are handed over.
                shoppingAreaAdapter.jdSpaceId = data.getData().jdSpaceId;
                // Page 1 goes through addDatas. Later pages go through addMore.
                if (page == 1) shoppingAreaAdapter.addDatas(data.getData().list);
                else shoppingAreaAdapter.addMore(data.getData().list);
                // For example, 10 items against a count of 10 allow another load-more, while 7
                // stop it.
                hasData = hasMoreData(data.getData().list.size(), count);
            } else showSnackbar(data.getMsg(), toolbarBack);
        }));
    }

    @Override
    protected void requestDatas() {
        // Every call starts over from page 1 with the current order and direction.
        page = 1;
        getListData(page, count);
    }

    private boolean hasMoreData(int size, int pagesize) {
        // A last page that is exactly full still reports more, so one more request follows that
        // may return nothing.
        return size >= pagesize;
    }

    @Override
    protected int provideLayoutId() {
        // Uses the same layout as ShoppingAreaActivity, so the view ids above must exist in it.
        return R.layout.activity_shopping_area;
    }
}
