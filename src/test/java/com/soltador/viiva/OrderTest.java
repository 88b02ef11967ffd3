/*
 * Robolectric tests of the order flow: adding an address through the form, the confirmation
 * screen's totals and checks, payment by each method, the details screen through shipping and
 * receipt, and the order list tabs with cancel and search. The static helpers chain in a fixed
 * order. A user without an address gets a prompt instead of an order, so the tests that submit
 * orders call addAddress first. order submits from confirm and yields the payment intent, payment
 * waits for the three pay methods, and paying yields the details intent that details reads. Each
 * helper builds a fresh activity from an intent and waits for a visible sign that its data has
 * arrived.
 */
package com.soltador.viiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.chip.ChipGroup;
import com.soltador.viiva.ui.fourth.Appwallet.AppWalletActivity;
import com.soltador.viiva.ui.fourth.address.MyAddressActivity;
import com.soltador.viiva.ui.fourth.address.addAddress.AddAddressActivity;
import com.soltador.viiva.ui.second.logistics.LogisticsDetailsActivity;
import com.soltador.viiva.ui.second.order.MyOrderListActivity;
import com.soltador.viiva.ui.second.order.OrderConfirmationActivity;
import com.soltador.viiva.ui.second.order.OrderDetailsActivity;
import com.soltador.viiva.ui.second.order.OrderPaymentActivity;
import com.soltador.viiva.ui.second.order.SearchOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /** Adds the signed-in user's first address through the address form. */
    static void addAddress(String phone) {
        // Clicking add on the address list supplies the intent that starts AddAddressActivity, and
        // both form instances below reuse it.
        Ui.click(Robolectric.buildActivity(MyAddressActivity.class).setup().get(), R.id.add_address);
        Intent add = Ui.waitForStart(AddAddressActivity.class);
        // This first instance is built only so that city_info gets written to preferences. The
        // form actually filled in is a second instance created after the wait, so it starts with
        // the city data already stored.
        Robolectric.buildActivity(AddAddressActivity.class, add).setup();
        Backend.waitFor(() -> !com.soltador.viiva.common.SPUtils.getInstance("viiva_app").getString("city_info", "").isEmpty());
        Activity form = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
        Ui.type(form, R.id.username, "小维");
        Ui.type(form, R.id.userphone, phone);
        Ui.type(form, R.id.userdetail, "科技园一路1号");
        // Tapping the address field opens a dialog, and its positive button accepts the current
        // selection. The looper is idled so the choice reaches the form before it is submitted.
        Ui.click(form, R.id.address);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Ui.click(form, R.id.confirm_add);
        Backend.waitFor(form::isFinishing);
    }

    /** The confirmation screen of count goods of this style, as the buy sheet opens it, once its totals show. */
    static Activity confirm(String goodsId, String sku, int count) {
        // productNumber carries the count. confirmationNeedsAnAddressAndTheStock also builds this
        // screen without it.
        Intent buy = new Intent().putExtra("productId", goodsId).putExtra("productTypeId", sku).putExtra("productNumber", count);
        Activity screen = Robolectric.buildActivity(OrderConfirmationActivity.class, buy).setup().get();
        // tv_all turning non-empty is the sign that the totals have been filled in.
        Backend.waitFor(() -> !Ui.text(screen, R.id.tv_all).isEmpty());
        return screen;
    }

    /** Submits an order and returns the payment screen's intent. */
    static Intent order(String goodsId, String sku, int count) {
        Ui.click(confirm(goodsId, sku, count), R.id.bt_pay_4);
        return Ui.waitForStart(OrderPaymentActivity.class);
    }

    /** The payment screen once its pay methods show. */
    static Activity payment(Intent intent) {
        Activity screen = Robolectric.buildActivity(OrderPaymentActivity.class, intent).setup().get();
        // Exactly three pay methods are expected. Child 2 pays from the balance; children 0 and 1
        // are the other two methods.
        Backend.waitFor(() -> ((ChipGroup) screen.findViewById(R.id.chip_group)).getChildCount() == 3);
        return screen;
    }

    static Activity details(String orderId, String status) {
        Activity screen = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("orderId", orderId)).setup().get();
        // The wait needs an exact status text, so callers pass the status they expect the order to
        // have reached.
        Backend.waitFor(() -> Ui.text(screen, R.id.tv_order_state).equals(status));
        return screen;
    }

    static BigDecimal balance() {
        Activity wallet = Robolectric.buildActivity(AppWalletActivity.class).setup().get();
        Backend.waitFor(() -> !Ui.text(wallet, R.id.yue).isEmpty());
        // The wallet text must be a plain decimal number, or the BigDecimal constructor throws
        // NumberFormatException.
        return new BigDecimal(Ui.text(wallet, R.id.yue));
    }

    /** Pays an order by balance, with points, through the payment screen; returns the details screen's intent. */
    static Intent payByBalance(Intent payIntent) {
        Activity pay = payment(payIntent);
        ((ChipGroup) pay.findViewById(R.id.chip_group)).getChildAt(2).performClick();
        Ui.click(pay, R.id.bt_pay_4);
        Ui.waitForToast("订单支付成功");
        return Ui.waitForStart(OrderDetailsActivity.class);
    }

    @Test
    public void orderIsConfirmedPaidByBalanceShippedAndReceived() throws Exception {
        Ui.signIn("13800000002");
        addAddress("13800000002");
        BigDecimal before = balance();
        // Two pieces of style 101-2 total 143.64, which is 71.82 each. The 1000 deductible points
        // are worth 10.00, so the amount to pay is 143.64 - 10.00 = 133.64.
        Activity confirm = confirm("101", "101-2", 2);
        assertEquals("总额￥143.64", Ui.text(confirm, R.id.tv_all));
        assertEquals("￥133.64", Ui.text(confirm, R.id.tv_price_2));
        assertEquals("可抵扣积分：1000分", Ui.text(confirm, R.id.tv_deductible_points));
        Ui.type(confirm, R.id.edit_remarks, "工作日送货");
        Ui.click(confirm, R.id.bt_pay_4);
        Intent payIntent = Ui.waitForStart(OrderPaymentActivity.class);
        // The remark typed on the confirmation screen reaches the payment screen as the orderNotes
        // extra.
        assertEquals("工作日送货", payIntent.getStringExtra("orderNotes"));

        Intent detailIntent = payByBalance(payIntent);
        // Paying by balance with points takes exactly the 133.64 shown, not the 143.64 total.
        assertEquals(before.subtract(new BigDecimal("133.64")), balance());
        Activity paid = details(detailIntent.getStringExtra("orderId"), "待发货");
        assertEquals("积分抵扣: ￥10.00(1000积分)", Ui.text(paid, R.id.tv_point_deduction));
        assertEquals(View.GONE, paid.findViewById(R.id.card_logistics).getVisibility());

        // The details screen writes the number after an ASCII colon and a space, unlike the list
        // rows further down, which use a full-width colon. After Backend.SERVER.orders.ship, the
        // next details screen must read the next status.
        Backend.SERVER.orders.ship(Ui.text(paid, R.id.tv_order_number).replace("订单编号: ", ""));
        Activity shipped = details(detailIntent.getStringExtra("orderId"), "待收货");
        Ui.click(shipped, R.id.bt_logistics_details);
        Activity track = Robolectric.buildActivity(LogisticsDetailsActivity.class, Ui.waitForStart(LogisticsDetailsActivity.class)).setup().get();
        RecyclerView steps = HomeTest.list(track, R.id.list_logistics, 2);
        // A step row reused from the first one gets its connector and padding back.
        RecyclerView.ViewHolder step = steps.getAdapter().createViewHolder(steps, 0);
        // The holder comes from createViewHolder rather than from the list, so only the adapter's
        // bind code sets its state.
        steps.getAdapter().bindViewHolder(step, 0);
        steps.getAdapter().bindViewHolder(step, 1);
        assertEquals(View.VISIBLE, step.itemView.findViewById(R.id.view_line).getVisibility());
        assertTrue(step.itemView.getPaddingTop() > 0);
        // The greedy pattern drops everything up to the last full-width colon and any spaces after
        // it. Only the value is left, so the two screens' labels don't matter.
        assertEquals("顺丰速运", Ui.text(track, R.id.tv_logistics_name).replaceAll(".*：\\s*", ""));
        assertEquals(Ui.text(shipped, R.id.tv_logistics_order_number).replaceAll(".*：\\s*", ""), Ui.text(track, R.id.tv_logistics_number).replace("物流单号：", ""));
        // mbt_main on the shipped details screen confirms receipt, which moves the order to the
        // status that the last details screen waits for.
        Ui.click(shipped, R.id.mbt_main);
        Ui.waitForToast("确认收货成功");
        details(detailIntent.getStringExtra("orderId"), "待评价");
    }

    @Test
    public void confirmationNeedsAnAddressAndTheStock() {
        Ui.signUp("13900001001");
        // The new user has no address yet, so the screen shows the toast and the tip, and its pay
        // button opens the address list instead of submitting.
        Activity bare = Robolectric.buildActivity(OrderConfirmationActivity.class, new Intent().putExtra("productId", "101")
                .putExtra("productTypeId", "101-1")).setup().get();
        Ui.waitForToast("请设置收货地址");
        assertEquals(View.VISIBLE, bare.findViewById(R.id.tv_address_tip).getVisibility());
        Ui.click(bare, R.id.bt_pay_4);
        Ui.waitForStart(MyAddressActivity.class);

        addAddress("13900001001");
        // 999 pieces exceed the stock, which the screen reports with a toast; the activity built
        // here is not kept.
        Robolectric.buildActivity(OrderConfirmationActivity.class, new Intent().putExtra("productId", "101")
                .putExtra("productTypeId", "101-1").putExtra("productNumber", 999)).setup();
        Ui.waitForToast("库存不足");

        // Eleven pieces at 71.82 give 11 × 71.82 = 790.02, the same unit price as the two-piece
        // order in the first test.
        Activity confirm = confirm("101", "101-2", 11);
        assertEquals("总额￥790.02", Ui.text(confirm, R.id.tv_all));
        Ui.click(confirm, R.id.constraint_address);
        Intent pick = Ui.waitForStart(MyAddressActivity.class);
        // The address list is opened with shippingAddress "fetch". The result handed back through
        // receiveResult is what sets the consignee shown.
        assertEquals("fetch", pick.getStringExtra("shippingAddress"));
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("consignee_id", "1")
                .putExtra("consignee_name", "小维同事").putExtra("consignee_phone", "13900001001").putExtra("consignee_address", "北京市北京市东城区"));
        assertEquals("小维同事", Ui.text(confirm, R.id.tv_consignee));
    }

    @Test
    public void paymentWithoutPointsChargesTheTotal() {
        Ui.signIn("13800000002");
        addAddress("13800000002");
        // The payment screen first shows 44.9, which is 5.00 below the 49.9 price. After
        // iv_discount is tapped it shows 49.9, and the details then record 49.90 paid with a
        // points deduction of 0.00.
        Activity pay = payment(order("112", "0", 1));
        assertEquals("￥44.9", Ui.text(pay, R.id.tv_price_2));
        Ui.click(pay, R.id.iv_discount);
        assertEquals("￥49.9", Ui.text(pay, R.id.tv_price_2));
        ((ChipGroup) pay.findViewById(R.id.chip_group)).getChildAt(2).performClick();
        Ui.click(pay, R.id.bt_pay_4);
        Activity paid = details(Ui.waitForStart(OrderDetailsActivity.class).getStringExtra("orderId"), "待发货");
        assertEquals("付款金额: ￥49.90", Ui.text(paid, R.id.tv_payment_amount));
        assertEquals("积分抵扣: ￥0.00(0积分)", Ui.text(paid, R.id.tv_point_deduction));
    }

    @Test
    public void unpaidMethodsLeaveTheOrderToPay() {
        // A fresh user is used, so the balance can't cover the order and method 2 is refused.
        Ui.signUp("13900001002");
        addAddress("13900001002");
        Intent payIntent = order("104", "0", 1);
        Activity pay = payment(payIntent);
        ChipGroup methods = pay.findViewById(R.id.chip_group);
        methods.getChildAt(2).performClick();
        Ui.click(pay, R.id.bt_pay_4);
        Ui.waitForToast("余额不足，请选择其他支付方式");

        methods.getChildAt(1).performClick();
        Ui.click(pay, R.id.bt_pay_4);
        Ui.waitForToast("支付未成功");
        // A failed payment through method 1 leaves no dialog showing and starts no activity, so
        // the user stays on the payment screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Ui.started());
        // Resetting ShadowToast clears the toast already recorded, because the next step expects
        // the same text again.
        ShadowToast.reset();

        methods.getChildAt(0).performClick();
        Ui.click(pay, R.id.bt_pay_4);
        Ui.waitForToast("支付未成功");
        // Unlike method 1, a failed payment through method 0 still opens the details screen, where
        // the order remains unpaid.
        details(Ui.waitForStart(OrderDetailsActivity.class).getStringExtra("orderId"), "待付款");
    }

    @Test
    public void myOrdersListByStatusCancelAndSearch() {
        Ui.signUp("13900001003");
        addAddress("13900001003");
        // Only the first order's id is kept. The second order, for product 103, is the one
        // cancelled below.
        String kept = order("102", "0", 1).getStringExtra("orderId");
        order("103", "0", 1);
        Activity screen = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        ViewPager tabs = screen.findViewById(R.id.view_page_order);
        // There are six status tabs. Tab 1 holds the unpaid orders, and tab 0 lists both orders,
        // including the cancelled one.
        assertEquals(6, tabs.getAdapter().getCount());
        RecyclerView toPay = tab(tabs, 1, 2);
        assertEquals("待付款", GoodsTest.rowText(toPay, 0, R.id.tv_order_state));
        HomeTest.row(toPay, 0).findViewById(R.id.bt_2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.waitForToast("取消订单成功");
        // Cancelling removes the row from the unpaid tab, which leaves the kept order at position
        // 0.
        Backend.waitFor(() -> toPay.getAdapter().getItemCount() == 1);
        HomeTest.row(toPay, 0).findViewById(R.id.bt_1).performClick();
        assertEquals(kept, Ui.waitForStart(OrderPaymentActivity.class).getStringExtra("orderId"));
        HomeTest.tapRow(toPay, 0);
        assertEquals(kept, Ui.waitForStart(OrderDetailsActivity.class).getStringExtra("orderId"));
        // A new list screen is built to read tab 0 after the cancellation; the cancelled order
        // comes first there.
        Activity again = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        RecyclerView all = tab(again.findViewById(R.id.view_page_order), 0, 2);
        assertEquals("已取消", GoodsTest.rowText(all, 0, R.id.tv_order_state));
        // A card reused from the cancelled order shows the unpaid one's buttons, and back again no countdown.
        RecyclerView.ViewHolder card = all.getAdapter().createViewHolder(all, all.getAdapter().getItemViewType(0));
        all.getAdapter().bindViewHolder(card, 0);
        all.getAdapter().bindViewHolder(card, 1);
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.bt_1).getVisibility());
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.bt_2).getVisibility());
        all.getAdapter().bindViewHolder(card, 0);
        assertEquals("", ((TextView) card.itemView.findViewById(R.id.tv_count_down)).getText().toString());

        // List rows write the number after a full-width colon with no space, so this replace
        // leaves the bare number to search by.
        String number = GoodsTest.rowText(toPay, 0, R.id.tv_order_number).replace("订单编号：", "");
        Ui.type(screen, R.id.edit_order_no, number);
        Ui.click(screen, R.id.text_search);
        // The search screen is built from the started intent, so it receives the typed number the
        // way the app passes it.
        Activity found = Robolectric.buildActivity(SearchOrderListActivity.class, Ui.waitForStart(SearchOrderListActivity.class)).setup().get();
        RecyclerView results = HomeTest.list(found, R.id.list_order, 1);
        assertEquals("订单编号：" + number, GoodsTest.rowText(results, 0, R.id.tv_order_number));
        HomeTest.row(results, 0).findViewById(R.id.bt_1).performClick();
        assertEquals(kept, Ui.waitForStart(OrderPaymentActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void anEmptyTabShowsTheOrdersThatComeLater() {
        Ui.signUp("13900001004");
        addAddress("13900001004");
        org.robolectric.android.controller.ActivityController<MyOrderListActivity> controller = Robolectric.buildActivity(MyOrderListActivity.class).setup();
        // tv_tips is looked up through the pager, and it must become visible while no order exists
        // yet.
        View tips = controller.get().findViewById(R.id.view_page_order).findViewById(R.id.tv_tips);
        Backend.waitFor(() -> tips.getVisibility() == View.VISIBLE);
        order("112", "0", 1);
        // Pausing and resuming is the only step between placing the order and reading the tab, so
        // the list must refresh on resume for the row to show and the tip to hide.
        controller.pause().resume();
        tab(controller.get().findViewById(R.id.view_page_order), 0, 1);
        assertEquals(View.GONE, tips.getVisibility());
    }

    /** The order list of a status tab, once it has this many rows. */
    static RecyclerView tab(ViewPager tabs, int index, int rows) {
        // Switching without smooth scrolling and idling the looper let the pager settle on the tab
        // before its fragment's list is looked up.
        tabs.setCurrentItem(index, false);
        ShadowLooper.idleMainLooper();
        RecyclerView list = ((androidx.fragment.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(index).getView().findViewById(R.id.list_order);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }
}
