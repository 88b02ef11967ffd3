/*
 * Covers the self-operated goods flow against the stub backend: the goods tab's sorting and
 * paging, search with hot and history chips, a goods detail's collection, description, service and
 * share buttons, and the buy-now sheet's style and quantity rules. Small helpers read row text,
 * open a detail screen by product id and find a bottom sheet by tag.
 */
package com.soltador.viiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.ChipGroup;
import com.soltador.viiva.ui.second.DetailsOfSelfOwnedGoodsActivity;
import com.soltador.viiva.ui.second.SearchBoxActivity;
import com.soltador.viiva.ui.second.SearchSelfGoodsResultActivity;
import com.soltador.viiva.ui.fourth.suggestion.SuggestionActivity;
import com.soltador.viiva.ui.second.collection.MyCollectionActivity;
import com.soltador.viiva.ui.second.order.OrderConfirmationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /**
     * Reads the text of the view with this id inside one row; that view must be a TextView.
     */
    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) HomeTest.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void goodsTabSortsByPriceAndLoadsMore() {
        // Reading SERVER starts the stub and points the app's addresses at it before MainActivity
        // is built.
        Backend.SERVER.url();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_self_support);
        // Lets the tab switch's queued work run before the list is looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView list = HomeTest.list(main, R.id.list_card_self, 10);

        Ui.click(main, R.id.tv_price);
        // Price sort reloads the first page: 10 rows, with the expected title on top; one more
        // page adds 2, giving 12.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10 && rowText(list, 0, R.id.tv_title).equals("云南普洱茶饼 357g"));
        ZoneTest.loadMore(main, R.id.refreshLayout);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 12);

        HomeTest.tapRow(list, 0);
        // The top price-sorted row opens its detail with productId 108.
        assertEquals("108", Ui.waitForStart(DetailsOfSelfOwnedGoodsActivity.class).getStringExtra("productId"));

        // Past the last page, another sort still loads its later pages.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // This load asks past the 12 rows already shown; the two-second idles give the looper time
        // for the queued refresh work.
        ZoneTest.loadMore(main, R.id.refreshLayout);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Ui.click(main, R.id.tv_sales_volume);
        // Changing the sort starts over at the first page, 10 rows, and paging again reaches 12.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        ZoneTest.loadMore(main, R.id.refreshLayout);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void searchFindsGoodsAndKeepsTheHistory() {
        Ui.signUp("13900000401");
        Activity box = Robolectric.buildActivity(SearchBoxActivity.class).setup().get();
        ChipGroup hot = box.findViewById(R.id.chip_group);
        // Four hot-search chips arrive from the backend.
        Backend.waitFor(() -> hot.getChildCount() == 4);
        Ui.type(box, R.id.edit_goods_name, "大米");
        Ui.click(box, R.id.ll_search);
        Intent search = Ui.waitForStart(SearchSelfGoodsResultActivity.class);
        // The search box passes the typed word to the result screen as goodsName.
        assertEquals("大米", search.getStringExtra("goodsName"));

        Activity found = Robolectric.buildActivity(SearchSelfGoodsResultActivity.class, search).setup().get();
        RecyclerView list = HomeTest.list(found, R.id.list_card_self, 1);
        assertEquals("东北五常大米 5kg", rowText(list, 0, R.id.tv_title));

        // A search that finds nothing must make constraint_layout visible.
        Activity nothing = Robolectric.buildActivity(SearchSelfGoodsResultActivity.class, new Intent().putExtra("goodsName", "手机")).setup().get();
        Backend.waitFor(() -> nothing.findViewById(R.id.constraint_layout).getVisibility() == View.VISIBLE);

        Activity again = Robolectric.buildActivity(SearchBoxActivity.class).setup().get();
        ChipGroup history = again.findViewById(R.id.chip_group_1);
        // Both searches are kept, newest first: chip 0 is the second word.
        Backend.waitFor(() -> history.getChildCount() == 2);
        history.getChildAt(0).performClick();
        assertEquals("手机", Ui.waitForStart(SearchSelfGoodsResultActivity.class).getStringExtra("goodsName"));
        Ui.click(again, R.id.iv_delete);
        Ui.waitForToast("已删除历史搜索记录");
        // After deleting, the history group hides, and a new search box still loads 4 hot chips
        // but no history.
        assertEquals(View.GONE, history.getVisibility());
        Activity cleared = Robolectric.buildActivity(SearchBoxActivity.class).setup().get();
        Backend.waitFor(() -> ((ChipGroup) cleared.findViewById(R.id.chip_group)).getChildCount() == 4);
        assertEquals(0, ((ChipGroup) cleared.findViewById(R.id.chip_group_1)).getChildCount());
        ((ChipGroup) cleared.findViewById(R.id.chip_group)).getChildAt(1).performClick();
        // Hot chip 1 starts a search for the same word typed earlier.
        assertEquals("大米", Ui.waitForStart(SearchSelfGoodsResultActivity.class).getStringExtra("goodsName"));
    }

    /**
     * Builds the detail screen with the productId string extra it reads.
     */
    static Activity detail(String productId) {
        return Robolectric.buildActivity(DetailsOfSelfOwnedGoodsActivity.class, new Intent().putExtra("productId", productId)).setup().get();
    }

    /**
     * Idles the main looper so a sheet the last tap queued is added before the lookup;
     * findFragmentByTag returns null when none has that tag.
     */
    static BottomSheetDialogFragment sheet(Activity screen, String tag) {
        ShadowLooper.idleMainLooper();
        return (BottomSheetDialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void goodsDetailCollectsAndBuysAChosenStyle() {
        Ui.signUp("13900000402");
        Activity screen = detail("101");
        Backend.waitFor(() -> Ui.text(screen, R.id.tv_product_name).equals("有机燕麦片 1kg"));
        // The stub gives this product three pictures.
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter().getCount());

        Ui.click(screen, R.id.ll_collection);
        Ui.waitForToast("收藏成功");
        Activity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView collected = HomeTest.list(collection, R.id.list_collection, 1);
        assertEquals("有机燕麦片 1kg", rowText(collected, 0, R.id.tv_title));
        HomeTest.row(collected, 0).findViewById(R.id.iv_delete).performClick();
        Ui.waitForToast("取消收藏成功");
        // Removal from the collection list leaves the detail label at its collected text; the next
        // tap there is answered with the not-collected toast.
        Backend.waitFor(() -> Ui.text(screen, R.id.tv_collection).equals("已收藏"));
        Ui.click(screen, R.id.ll_collection);
        Ui.waitForToast("未收藏该商品");

        Ui.click(screen, R.id.iv_description);
        // The tap adds the sheet under this tag, and its dialog must be up.
        assertTrue(sheet(screen, "DescriptionBottomDialogFragment").getDialog().isShowing());
        Ui.click(screen, R.id.ll_service);
        Ui.waitForStart(SuggestionActivity.class);
        Ui.click(screen, R.id.ll_share);
        ListView platforms = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Same as ArticlesTest.pick(0): the first platform.
        platforms.performItemClick(platforms, 0, 0);
        Intent share = Ui.waitForStart(null);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("有机燕麦片 1kg"));

        Ui.click(screen, R.id.tv_buy_now);
        Dialog buy = sheet(screen, "BuyNowBottomPageDialogFragment").getDialog();
        ChipGroup styles = buy.findViewById(R.id.chip_group);
        // Styles load after the sheet opens, so the two chips are polled for.
        Backend.waitFor(() -> styles.getChildCount() == 2);
        styles.getChildAt(1).performClick();
        buy.findViewById(R.id.bt_increase).performClick();
        // Another style starts again at one, and the count shows it.
        styles.getChildAt(0).performClick();
        assertEquals("1", ((TextView) buy.findViewById(R.id.bt_number)).getText().toString());
        styles.getChildAt(1).performClick();
        buy.findViewById(R.id.bt_increase).performClick();
        buy.findViewById(R.id.tv_buy_now).performClick();
        Intent order = Ui.waitForStart(OrderConfirmationActivity.class);
        // Style 1 is chosen again, from a count of 1, and one increase gives 2; the order carries
        // the style id and that count.
        assertEquals("101-2", order.getStringExtra("productTypeId"));
        assertEquals(2, order.getIntExtra("productNumber", 0));
    }

    @Test
    public void quantityStopsAtTheStock() {
        Ui.signUp("13900000403");
        Activity screen = detail("105");
        Backend.waitFor(() -> Ui.text(screen, R.id.tv_product_name).equals("手工红糖 400g"));
        Ui.click(screen, R.id.tv_buy_now);
        Dialog buy = sheet(screen, "BuyNowBottomPageDialogFragment").getDialog();
        ChipGroup styles = buy.findViewById(R.id.chip_group);
        Backend.waitFor(() -> styles.getChildCount() == 2);
        styles.getChildAt(0).performClick();
        // For style 0 of this product one increase already reaches the stock limit.
        buy.findViewById(R.id.bt_increase).performClick();
        Ui.waitForToast("数量已达到库存上限");
    }
}
