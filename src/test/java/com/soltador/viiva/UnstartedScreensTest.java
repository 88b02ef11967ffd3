/*
 * Opens screens from the fourth section directly by class under Robolectric and checks what each
 * shows and does. Account binding leads to BindActivity. An earnings withdrawal outside the bounds
 * in the amount hint is refused, and an accepted one is listed. Two screens are started only
 * through their manifest entries. Self orders have six tabs, and the shop guide leads through cash
 * to its application list. The password screen counts down its resend, and the address editor
 * shows its title.
 */
package com.soltador.viiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.soltador.viiva.ui.fourth.account.MyAccountActivity;
import com.soltador.viiva.ui.fourth.account.bind.BindActivity;
import com.soltador.viiva.ui.fourth.account.bind.ChangePwdActivity;
import com.soltador.viiva.ui.fourth.address.editsddress.MyEditAddressActivity;
import com.soltador.viiva.ui.fourth.earnings.WithdrawnActivity;
import com.soltador.viiva.ui.fourth.earnings.WithdrawnListActivity;
import com.soltador.viiva.ui.fourth.footmark.FootMarkActivity;
import com.soltador.viiva.ui.fourth.income.MyIncomeActivity;
import com.soltador.viiva.ui.fourth.order.SelfOrderActivity;
import com.soltador.viiva.ui.fourth.shopguide.ShopGuide;
import com.soltador.viiva.ui.fourth.shopguide.cash.CashActivity;
import com.soltador.viiva.ui.fourth.shopguide.cash.applycash.ApplyCashActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Test
    public void accountBindingOpensTheBindScreen() {
        // No sign-in precedes this one; the screen must still show its title and open
        // BindActivity.
        Activity screen = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertEquals("账户绑定", Ui.text(screen, R.id.toolbar_txt));
        Ui.click(screen, R.id.tv_bind_wechat);
        Ui.waitForStart(BindActivity.class);
    }

    @Test
    public void earningsWithdrawalKeepsToItsBoundsAndIsListed() {
        // Clears any snackbar an earlier test left, before this test waits for its own.
        Ui.clearSnackbars();
        Ui.signIn("13800000002");
        Activity screen = Robolectric.buildActivity(WithdrawnActivity.class).setup().get();
        // The amount field reuses the edit_phone id in this layout.
        EditText amount = screen.findViewById(R.id.edit_phone);
        // The hint comes from the backend and gives the bounds 10.00 to 5000.00, so 5 is refused
        // below and 20 is accepted.
        Backend.waitFor(() -> "最低可提10.00元，最高5000.00元".equals(String.valueOf(amount.getHint())));
        amount.setText("5");
        Ui.click(screen, R.id.btn_withdrawn);
        Ui.waitForSnackbar(screen, "请严格遵守提现的最高和最低金额");
        amount.setText("20");
        Ui.click(screen, R.id.btn_withdrawn);
        Ui.waitForToast("申请收益提现成功");
        // An accepted withdrawal closes the screen right after its toast.
        assertTrue(screen.isFinishing());

        Activity list = Robolectric.buildActivity(WithdrawnListActivity.class).setup().get();
        // The withdrawal list must then hold one row whose price contains "20.00".
        assertTrue(GoodsTest.rowText(HomeTest.list(list, R.id.withdrawn_rv, 1), 0, R.id.withdrawn_price).contains("20.00"));
    }

    @Test
    public void footprintAndIncomeScreensShowTheirLayouts() {
        // Nothing in the app starts them: they need their manifest entries to start at all.
        for (Class<?> screen : new Class<?>[] {FootMarkActivity.class, MyIncomeActivity.class}) {
            // resolveActivity returns non-null only if the manifest declares the screen; the class
            // name is the failure message.
            assertNotNull(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(new Intent(RuntimeEnvironment.getApplication(), screen), 0));
        }
        assertEquals("我的足迹", Ui.text(Robolectric.buildActivity(FootMarkActivity.class).setup().get(), R.id.toolbar_txt));
        assertEquals("我的收益", Ui.text(Robolectric.buildActivity(MyIncomeActivity.class).setup().get(), R.id.toolbar_txt));
    }

    @Test
    public void selfOrdersShowSixTabsOfTheirRows() {
        Activity screen = Robolectric.buildActivity(SelfOrderActivity.class).setup().get();
        ViewPager pages = screen.findViewById(R.id.self_order_vp);
        // The count is checked before idling; the first page's list only has its four rows after
        // the looper runs.
        assertEquals(6, pages.getAdapter().getCount());
        ShadowLooper.idleMainLooper();
        assertEquals(4, ((androidx.recyclerview.widget.RecyclerView) ((FragmentPagerItemAdapter) pages.getAdapter()).getPage(0)
                .getView().findViewById(R.id.shopping_guide_rv)).getAdapter().getItemCount());
    }

    @Test
    public void shopGuideLeadsToCashAndItsApplication() {
        Activity guide = Robolectric.buildActivity(ShopGuide.class).setup().get();
        HomeTest.list(guide, R.id.recycler_Unsettled, 4);
        HomeTest.list(guide, R.id.recycler_settled, 4);
        Ui.click(guide, R.id.tv_cash);
        // CashActivity is built from the intent the guide started, so it gets that intent's
        // extras; the same is done for ApplyCashActivity.
        Activity cash = Robolectric.buildActivity(CashActivity.class, Ui.waitForStart(CashActivity.class)).setup().get();
        Ui.click(cash, R.id.apply_cash);
        Activity apply = Robolectric.buildActivity(ApplyCashActivity.class, Ui.waitForStart(ApplyCashActivity.class)).setup().get();
        HomeTest.list(apply, R.id.rv_cash_detail, 4);
    }

    @Test
    public void changePasswordCountsDownTheResend() {
        Activity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        Button send = screen.findViewById(R.id.bt_send);
        send.performClick();
        // One idle is enough for the countdown's first tick: the button is disabled and its text
        // starts with the remaining-time prefix.
        ShadowLooper.idleMainLooper();
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().startsWith("剩余:"));
    }

    @Test
    public void editAddressScreenShowsItsTitle() {
        assertEquals("新增收货地址", Ui.text(Robolectric.buildActivity(MyEditAddressActivity.class).setup().get(), R.id.toolbar_txt));
    }
}
