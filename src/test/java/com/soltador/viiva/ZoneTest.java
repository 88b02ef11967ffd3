/*
 * Robolectric tests that build each goods-zone screen (Tmall, high-commission, JD, Kaola,
 * recommended) and check the rows its RecyclerView shows, the price sort, paging by load-more, and
 * which detail screen a tapped row opens. Each test calls Backend.SERVER.url() before building its
 * activity, gets the list through HomeTest.list and reads the rows through rows. The conditions
 * passed to Backend.waitFor call rows again each time they are evaluated rather than holding one
 * list, so they see the adapter's data field as it is at that moment.
 */
package com.soltador.viiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.soltador.viiva.repository.bean.Commodity;
import com.soltador.viiva.sbase.BaseAdapter;
import com.soltador.viiva.ui.first.JdProductDetailsActivity;
import com.soltador.viiva.ui.first.KaoLaProductDetailsActivity;
import com.soltador.viiva.ui.first.RecommendActivity;
import com.soltador.viiva.ui.first.area.JDAreaActivity;
import com.soltador.viiva.ui.first.area.ShoppingAreaActivity;
import com.soltador.viiva.ui.first.area.TmallAreaActivity;
import com.soltador.viiva.ui.first.area.kaoLaAreaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZoneTest {

    /**
     * The cast is unchecked: the caller picks T, so a wrong T fails only when an element is used,
     * and an adapter that is not a BaseAdapter throws ClassCastException. Inside the waitFor
     * lambdas the witness ZoneTest.<Commodity>rows is needed, because there T would be inferred as
     * Object and zkFinalPrice would not compile.
     */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(RecyclerView list) {
        return ((BaseAdapter<?, T>) list.getAdapter()).data;
    }

    /**
     * Triggers SmartRefreshLayout's load-more as if the user had scrolled to the end, without
     * touching the list.
     */
    static void loadMore(Activity screen, int id) {
        ((SmartRefreshLayout) screen.findViewById(id)).autoLoadMore();
    }

    @Test
    public void tmallZoneSortsByPriceAndLoadsMore() {
        Backend.SERVER.url();
        Activity screen = Robolectric.buildActivity(TmallAreaActivity.class).setup().get();
        RecyclerView list = HomeTest.list(screen, R.id.shopping_area_rv, 10);
        List<Commodity> goods = rows(list);
        assertTrue(goods.stream().allMatch(c -> c.platformType.equals("2")));

        // The first tap sorts the dearest Tmall goods first, the second the cheapest.
        Ui.click(screen, R.id.search_result_price);
        Backend.waitFor(() -> ZoneTest.<Commodity>rows(list).get(0).zkFinalPrice.equals("459.00"));
        Ui.click(screen, R.id.search_result_price);
        Backend.waitFor(() -> ZoneTest.<Commodity>rows(list).get(0).zkFinalPrice.equals("59.00"));
        // Load-more appends the next page: the 10 first-page rows plus 2 give 12, so a reload that
        // replaced the first page would fail here.
        loadMore(screen, R.id.refreshLayout);
        Backend.waitFor(() -> rows(list).size() == 12);
    }

    @Test
    public void highCommissionZoneLoadsMore() {
        Backend.SERVER.url();
        Activity screen = Robolectric.buildActivity(ShoppingAreaActivity.class).setup().get();
        RecyclerView list = HomeTest.list(screen, R.id.shopping_area_rv, 10);
        loadMore(screen, R.id.refreshLayout);
        // The 10 first-page rows plus 8 from the next page.
        Backend.waitFor(() -> rows(list).size() == 18);
    }

    @Test
    public void jdZoneRowsOpenTheirDetail() {
        Backend.SERVER.url();
        Activity screen = Robolectric.buildActivity(JDAreaActivity.class).setup().get();
        RecyclerView list = HomeTest.list(screen, R.id.shopping_area_rv, 4);
        // Row 1 is the second row; its sku_id reaches the detail screen inside the Bundle extra
        // "data".
        HomeTest.tapRow(list, 1);
        assertEquals("700002", Ui.waitForStart(JdProductDetailsActivity.class).getBundleExtra("data").getString("sku_id"));
    }

    @Test
    public void kaolaZoneRowsOpenTheirDetail() {
        Backend.SERVER.url();
        Activity screen = Robolectric.buildActivity(kaoLaAreaActivity.class).setup().get();
        RecyclerView list = HomeTest.list(screen, R.id.shopping_area_rv, 4);
        HomeTest.tapRow(list, 0);
        assertEquals("800001", Ui.waitForStart(KaoLaProductDetailsActivity.class).getBundleExtra("data").getString("sku_id"));
    }

    @Test
    public void recommendListShowsTheRecommendedGoods() {
        Backend.SERVER.url();
        Activity screen = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        List<Commodity> goods = rows(HomeTest.list(screen, R.id.recommend_rv, 4));
        // The first recommended row must be the one with numIid 600001.
        assertEquals("600001", goods.get(0).numIid);
    }
}
