package com.soltador.viiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.ChipGroup;
import com.soltador.viiva.ui.second.DetailsOfSelfOwnedGoodsActivity;
import com.soltador.viiva.ui.second.SearchBoxActivity;
import com.soltador.viiva.ui.second.SearchSelfGoodsResultActivity;
import com.soltador.viiva.ui.second.collection.MyCollectionActivity;
import com.soltador.viiva.ui.second.order.OrderConfirmationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) HomeTest.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void goodsTabSortsByPriceAndLoadsMore() {
        Backend.SERVER.url();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_self_support);
        ShadowLooper.idleMainLooper();
        RecyclerView list = HomeTest.list(main, R.id.list_card_self, 10);

        Ui.click(main, R.id.tv_price);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10 && rowText(list, 0, R.id.tv_title).equals("云南普洱茶饼 357g"));
        ZoneTest.loadMore(main, R.id.refreshLayout);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 12);

        HomeTest.tapRow(list, 0);
        assertEquals("108", Ui.waitForStart(DetailsOfSelfOwnedGoodsActivity.class).getStringExtra("productId"));
    }

    @Test
    public void searchFindsGoodsAndKeepsTheHistory() {
        Ui.signUp("13900000401");
        Activity box = Robolectric.buildActivity(SearchBoxActivity.class).setup().get();
        ChipGroup hot = box.findViewById(R.id.chip_group);
        Backend.waitFor(() -> hot.getChildCount() == 4);
        Ui.type(box, R.id.edit_goods_name, "大米");
        Ui.click(box, R.id.ll_search);
        Intent search = Ui.waitForStart(SearchSelfGoodsResultActivity.class);
        assertEquals("大米", search.getStringExtra("goodsName"));

        Activity found = Robolectric.buildActivity(SearchSelfGoodsResultActivity.class, search).setup().get();
        RecyclerView list = HomeTest.list(found, R.id.list_card_self, 1);
        assertEquals("东北五常大米 5kg", rowText(list, 0, R.id.tv_title));

        Activity nothing = Robolectric.buildActivity(SearchSelfGoodsResultActivity.class, new Intent().putExtra("goodsName", "手机")).setup().get();
        Backend.waitFor(() -> nothing.findViewById(R.id.constraint_layout).getVisibility() == View.VISIBLE);

        Activity again = Robolectric.buildActivity(SearchBoxActivity.class).setup().get();
        ChipGroup history = again.findViewById(R.id.chip_group_1);
        Backend.waitFor(() -> history.getChildCount() == 2);
        Ui.click(again, R.id.iv_delete);
        Ui.waitForToast("已删除历史搜索记录");
        assertEquals(View.GONE, history.getVisibility());
        Activity cleared = Robolectric.buildActivity(SearchBoxActivity.class).setup().get();
        Backend.waitFor(() -> ((ChipGroup) cleared.findViewById(R.id.chip_group)).getChildCount() == 4);
        assertEquals(0, ((ChipGroup) cleared.findViewById(R.id.chip_group_1)).getChildCount());
    }
}
