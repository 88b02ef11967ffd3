/*
 * Tests the address book, the browsing footprints and the shopping-guide order tabs under
 * Robolectric against the Backend test server. The address test carries one account through adding
 * two addresses, choosing a default, opening an edit, picking an address for shipping and deleting
 * one, so its steps depend on the order they run in. The orders helper reaches a list nested two
 * pagers deep; it switches tabs and idles so the pager fragments build their views before it waits
 * for the row count.
 */
package com.soltador.viiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import com.soltador.viiva.common.SPUtils;
import com.soltador.viiva.repository.CityRepository;
import com.soltador.viiva.ui.first.ProductDetailsActivity;
import com.soltador.viiva.ui.fourth.order.FootprintActivity;
import com.soltador.viiva.ui.fourth.order.ShoppingGuideOrderActivity;
import com.soltador.viiva.ui.second.DetailsOfSelfOwnedGoodsActivity;
import com.soltador.viiva.ui.fourth.address.MyAddressActivity;
import com.soltador.viiva.ui.fourth.address.addAddress.AddAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Test
    public void addressBookAddsEditsAndDeletes() {
        Ui.signUp("13900000901");
        Activity book = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        Ui.click(book, R.id.add_address);
        Intent add = Ui.waitForStart(AddAddressActivity.class);
        // This first launch is only for its side effect of filling city_info in the "viiva_app"
        // preferences. The test waits for that before asking CityRepository anything.
        Robolectric.buildActivity(AddAddressActivity.class, add).setup();
        Backend.waitFor(() -> !SPUtils.getInstance("viiva_app").getString("city_info", "").isEmpty());
        // A region that is not in the list finds nothing, at each level.
        assertTrue(CityRepository.INSTANCE.getCityIdByName("无此省", "无此市", "无此区").getList().isEmpty());
        assertTrue(CityRepository.INSTANCE.getCityIdByName("北京市", "无此市", "无此区").getList().isEmpty());

        Activity form = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
        Ui.type(form, R.id.username, "小维");
        Ui.type(form, R.id.userphone, "13900000901");
        Ui.type(form, R.id.userdetail, "科技园一路1号");
        // Earlier snackbars are cleared so the wait below can only match one raised by this click.
        Ui.clearSnackbars();
        Ui.click(form, R.id.confirm_add);
        // With the name, phone and detail filled in, the missing region is what stops the save.
        Ui.waitForSnackbar(form, "请选择所在地区");
        Ui.click(form, R.id.address);
        AlertDialog regions = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the region dialog without touching it keeps its initial choice, which gives
        // the region text checked next.
        regions.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("北京市北京市东城区", Ui.text(form, R.id.address));
        Ui.click(form, R.id.confirm_add);
        // A saved address closes the form, so waiting for the form to finish marks the save as
        // done.
        Backend.waitFor(form::isFinishing);

        Activity second = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
        Ui.type(second, R.id.username, "小维同事");
        Ui.type(second, R.id.userphone, "13900000902");
        Ui.type(second, R.id.userdetail, "科技园二路2号");
        Ui.click(second, R.id.address);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Ui.click(second, R.id.confirm_add);
        Backend.waitFor(second::isFinishing);

        Activity listed = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        // HomeTest.list returns the list once it holds two rows, one for each address saved above.
        RecyclerView list = HomeTest.list(listed, R.id.rv_my_address, 2);
        // The row listed first has its set-default control hidden, while the second row's control
        // is tapped to make that address the default.
        assertEquals(View.GONE, HomeTest.row(list, 0).findViewById(R.id.address_checkll).getVisibility());
        HomeTest.row(list, 1).findViewById(R.id.address_checkll).performClick();
        // The new default goes first.
        Backend.waitFor(() -> GoodsTest.rowText(list, 0, R.id.address_uname).equals("小维同事")
                && HomeTest.row(list, 0).findViewById(R.id.default_img).getVisibility() == View.VISIBLE
                && HomeTest.row(list, 1).findViewById(R.id.default_img).getVisibility() == View.GONE);
        // After the reorder, row 1 holds the first address saved, and its edit button opens the
        // form with the region ids in the "data" bundle.
        HomeTest.row(list, 1).findViewById(R.id.edit_address).performClick();
        Intent edit = Ui.waitForStart(AddAddressActivity.class);
        // The stored region arrives as three ids, one per level, rather than as the names shown.
        assertEquals("10000", edit.getBundleExtra("data").getString("province"));
        assertEquals("10100", edit.getBundleExtra("data").getString("city"));
        assertEquals("10101", edit.getBundleExtra("data").getString("county"));

        // The "shippingAddress" extra set to "fetch" opens the book as a chooser that hands an
        // address back instead of managing the list.
        Activity pick = Robolectric.buildActivity(MyAddressActivity.class, new Intent().putExtra("shippingAddress", "fetch")).setup().get();
        RecyclerView choices = HomeTest.list(pick, R.id.rv_my_address, 2);
        View defaultRow = HomeTest.row(choices, 0);
        assertTrue(defaultRow.findViewById(R.id.address_uname).isShown());
        // Tapping the check control of the default row finishes the chooser with RESULT_OK.
        defaultRow.findViewById(R.id.address_check).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // consignee_address joins the region text and the detail line with no separator between
        // them.
        assertEquals("北京市北京市东城区科技园二路2号", shadowOf(pick).getResultIntent().getStringExtra("consignee_address"));

        // The delete goes through the first book screen, whose list drops to one row after the
        // confirm dialog's positive button.
        HomeTest.row(list, 0).findViewById(R.id.address_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void footprintsListTheGoodsOpened() throws Exception {
        Ui.signUp("13900000902");
        Ui.bindTaobao();
        Activity self = GoodsTest.detail("103");
        // Both goods are opened and waited on until their names show, which is when they are known
        // to be loaded; only then is the footprints screen built.
        Backend.waitFor(() -> Ui.text(self, R.id.tv_product_name).equals("云南小粒咖啡豆 454g"));
        Activity guide = Robolectric.buildActivity(ProductDetailsActivity.class, DetailsTest.goods("num_iid", "600002")).setup().get();
        Backend.waitFor(() -> Ui.text(guide, R.id.product_details_name).contains("不锈钢保温杯 500ml"));

        // The first tab lists the self-owned goods and the second the guide goods, with one row
        // each here.
        Activity footprints = Robolectric.buildActivity(FootprintActivity.class).setup().get();
        ViewPager tabs = footprints.findViewById(R.id.footprint_vp);
        RecyclerView selfList = HomeTest.list(footprints, R.id.shopping_guide_rv, 1);
        // A self-owned row opens DetailsOfSelfOwnedGoodsActivity with its id in the productId
        // extra, while the guide row below opens ProductDetailsActivity with num_iid in the "data"
        // bundle.
        HomeTest.tapRow(selfList, 0);
        assertEquals("103", Ui.waitForStart(DetailsOfSelfOwnedGoodsActivity.class).getStringExtra("productId"));

        tabs.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        // The second tab's page exists only after switching to it and idling, so it is fetched
        // through the pager adapter at this point.
        RecyclerView guideList = ((FragmentPagerItemAdapter) tabs.getAdapter()).getPage(1).getView().findViewById(R.id.shopping_guide_rv);
        Backend.waitFor(() -> guideList.getAdapter() != null && guideList.getAdapter().getItemCount() == 1);
        HomeTest.tapRow(guideList, 0);
        assertEquals("600002", Ui.waitForStart(ProductDetailsActivity.class).getBundleExtra("data").getString("num_iid"));
    }

    /** The list of a status tab of a platform tab, once it has this many orders. */
    static RecyclerView orders(ViewPager platforms, int platform, int status, int rows) {
        // Switching without a smooth scroll and then idling lets the platform page's fragment
        // create its view before its inner pager is looked up.
        platforms.setCurrentItem(platform, false);
        ShadowLooper.idleMainLooper();
        ViewPager statuses = ((FragmentPagerItemAdapter) platforms.getAdapter()).getPage(platform).getView().findViewById(R.id.shopping_guide_second_vp);
        statuses.setCurrentItem(status, false);
        ShadowLooper.idleMainLooper();
        // The list belongs to the status page's fragment, which is found through the inner pager's
        // adapter.
        RecyclerView list = ((FragmentPagerItemAdapter) statuses.getAdapter()).getPage(status).getView().findViewById(R.id.shopping_guide_rv);
        // The rows argument must match the final count exactly; it is not a minimum.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void guideOrdersShowEachPlatformByStatus() {
        Ui.signIn("13800000000");
        Activity screen = Robolectric.buildActivity(ShoppingGuideOrderActivity.class).setup().get();
        ViewPager platforms = screen.findViewById(R.id.shopping_guide_first_vp);
        orders(platforms, 0, 0, 4);
        // On platform 0, status tab 3 holds a single order, whose state reads 已返利; the other
        // platforms check only their counts.
        assertEquals("已返利", GoodsTest.rowText(orders(platforms, 0, 3, 1), 0, R.id.order_pay_state));
        orders(platforms, 1, 0, 2);
        orders(platforms, 2, 1, 2);
        orders(platforms, 3, 0, 3);
    }
}
