package com.soltador.viiva;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.soltador.viiva.ui.fourth.Appwallet.AppWalletActivity;
import com.soltador.viiva.ui.fourth.Appwallet.fragment.balanceout.MyBalanceOutActivity;
import com.soltador.viiva.ui.fourth.account.bind.BindPayActivity;
import com.soltador.viiva.ui.fourth.integral.MyIntegralActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    static void showTab(Activity screen, int page) {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(page, false);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void walletShowsTheBalanceAndItsRecords() {
        Ui.signIn("13800000000");
        Activity wallet = Robolectric.buildActivity(AppWalletActivity.class).setup().get();
        Backend.waitFor(() -> Ui.text(wallet, R.id.yue).equals("128.50"));
        showTab(wallet, 1);
        HomeTest.list(wallet, R.id.rv_account, 2);
    }

    @Test
    public void pointsShowTheBalanceAndItsRecords() {
        Ui.signIn("13800000000");
        Activity points = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        Backend.waitFor(() -> Ui.text(points, R.id.yue).equals("500"));
        showTab(points, 1);
        assertEquals("新人注册奖励", GoodsTest.rowText(HomeTest.list(points, R.id.rv_my_detail, 2), 0, R.id.action));
    }

    @Test
    public void withdrawalNeedsAnAlipayAccountAndTheMinimum() {
        Ui.clearSnackbars();
        Ui.signIn("13800000001");
        Activity out = Robolectric.buildActivity(MyBalanceOutActivity.class).setup().get();
        Backend.waitFor(() -> Ui.text(out, R.id.min_price).equals("最低可提现10.00元"));
        Ui.type(out, R.id.et_balance_up, "50");
        Ui.click(out, R.id.tv_apply);
        Ui.waitForSnackbar(out, "请先绑定支付宝账号");

        Ui.click(out, R.id.edit_bind);
        Ui.waitForStart(BindPayActivity.class);
        Activity bind = Robolectric.buildActivity(BindPayActivity.class).setup().get();
        Ui.click(bind, R.id.bt_send);
        Backend.waitFor(() -> Backend.SERVER.smsCode("13800000001") != null);
        Ui.type(bind, R.id.alipay_account, "viiva@example.com");
        Ui.type(bind, R.id.alipay_name, "小维");
        Ui.type(bind, R.id.alipay_code, Backend.SERVER.smsCode("13800000001"));
        Ui.click(bind, R.id.button_register);
        Backend.waitFor(bind::isFinishing);

        Activity again = Robolectric.buildActivity(MyBalanceOutActivity.class).setup().get();
        Backend.waitFor(() -> Ui.text(again, R.id.alipay_bind).equals("viiva@example.com"));
        Ui.type(again, R.id.et_balance_up, "5");
        Ui.click(again, R.id.tv_apply);
        Ui.waitForSnackbar(again, "单笔最低提现10.00元");
        Ui.type(again, R.id.et_balance_up, "50");
        Ui.click(again, R.id.tv_apply);
        Backend.waitFor(again::isFinishing);
        Ui.waitForToast("提现申请已提交");

        Activity wallet = Robolectric.buildActivity(AppWalletActivity.class).setup().get();
        Backend.waitFor(() -> Ui.text(wallet, R.id.yue).equals("150.00"));
        showTab(wallet, 2);
        HomeTest.list(wallet, R.id.rv_out_detail, 1);
    }
}
