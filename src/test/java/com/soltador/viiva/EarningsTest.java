/*
 * Signs in an existing account, checks the totals and order lists the earnings screen loads, then
 * follows its details and withdraw buttons.
 */
package com.soltador.viiva;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.soltador.viiva.ui.fourth.Appwallet.fragment.OutDetailActivity;
import com.soltador.viiva.ui.fourth.Appwallet.fragment.balanceout.MyBalanceOutActivity;
import com.soltador.viiva.ui.fourth.earnings.EarningsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EarningsTest {

    @Test
    public void earningsShowTheTotalsAndTheOrdersBehindThem() {
        Ui.signIn("13800000000");
        Activity screen = Robolectric.buildActivity(EarningsActivity.class).setup().get();
        // The totals arrive from the backend, so one is polled before the others are read
        // directly.
        Backend.waitFor(() -> Ui.text(screen, R.id.earnings_total_withdraw).equals("105.50"));
        assertEquals("19.10", Ui.text(screen, R.id.earnings_withdraw_during));
        HomeTest.list(screen, R.id.unsettlement_rv, 2);
        assertEquals("订单编号：T20261101001", GoodsTest.rowText(HomeTest.list(screen, R.id.has_withdraw_rv, 1), 0, R.id.earnings_id));

        Ui.click(screen, R.id.earnings_details);
        Ui.waitForStart(OutDetailActivity.class);
        // The records screen is built on its own, with no extras, and shows its empty view for
        // this account.
        Activity records = Robolectric.buildActivity(OutDetailActivity.class).setup().get();
        Backend.waitFor(() -> records.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        // The earnings screen still answers taps after another activity was built.
        Ui.click(screen, R.id.earnings_withdraw);
        Ui.waitForStart(MyBalanceOutActivity.class);
    }
}
