/*
 * Tests the wallet screens under Robolectric against the test backend. The wallet and points
 * screens show a balance and record rows, and on a 320x200dp screen their page scrolls the last
 * row into view. Balance withdrawal needs a bound Alipay account and the 10.00 minimum. Recharge
 * refuses empty and sub-1 amounts and ends unpaid with its dialogs closed. A bank card is
 * submitted with ID photos, approved through the backend's operator endpoint, then used for a
 * withdrawal. Two failure paths are also covered: bank binding offline and Alipay binding with no
 * phone stored. The helpers showTab, lastRowScrollsIntoView and pickPicture are static and
 * package-visible.
 */
package com.soltador.viiva;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.soltador.viiva.common.SPUtils;
import com.soltador.viiva.ui.fourth.Appwallet.AppWalletActivity;
import com.soltador.viiva.ui.fourth.Appwallet.fragment.balanceout.BindCardActivity;
import com.soltador.viiva.ui.fourth.Appwallet.fragment.balanceup.BalanceUpActivity;
import com.soltador.viiva.ui.fourth.Appwallet.fragment.balanceout.MyBalanceOutActivity;
import com.soltador.viiva.ui.fourth.account.bind.BindPayActivity;
import com.soltador.viiva.ui.fourth.integral.MyIntegralActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Switches the page without animation, then idles so the page's fragment is created and laid
     * out before its list is read.
     */
    static void showTab(Activity screen, int page) {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(page, false);
        ShadowLooper.idleMainLooper();
    }

    /** The records show on a screen too small for them: the page scrolls. */
    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void walletShowsTheBalanceAndItsRecords() {
        Ui.signIn("13800000000");
        Activity wallet = Robolectric.buildActivity(AppWalletActivity.class).setup().get();
        // Waits for the balance the backend returns for this user before any tab is opened.
        Backend.waitFor(() -> Ui.text(wallet, R.id.yue).equals("128.50"));
        showTab(wallet, 1);
        RecyclerView records = HomeTest.list(wallet, R.id.rv_account, 2);
        // The tiny screen qualifier is what forces scrolling here; on a taller screen, nothing
        // might scroll and the helper would fail.
        lastRowScrollsIntoView(records);
        assertEquals("收益提现到余额", GoodsTest.rowText(records, 0, R.id.action));
        assertEquals("+78.50", GoodsTest.rowText(records, 1, R.id.money));
    }

    /** On a screen too small for the rows, the page scrolls the list's last row into view. */
    static void lastRowScrollsIntoView(RecyclerView list) {
        // Lays the list out in its page again (HomeTest.row lays it out alone).
        list.requestLayout();
        ShadowLooper.idleMainLooper();
        // The last adapter position is count - 1; with two records, that is position 1.
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        // A null holder means the list never laid out its last row inside the page, so there would
        // be nothing to scroll to.
        assertNotNull("the last row is not laid out", last);
        View page = list;
        // Climbs from the list through its parents to the first view that can scroll down,
        // stopping at the top of the view tree.
        do {
            page = (View) page.getParent();
        } while (!page.canScrollVertically(1) && page.getParent() instanceof View);
        assertTrue("nothing scrolls", page.canScrollVertically(1));
        // Scrolls down by a distance far beyond the page's height, aiming to bring the bottom of
        // the page into view.
        page.scrollBy(0, 100_000);
        ShadowLooper.idleMainLooper();
        // getGlobalVisibleRect is true when any part of the last row is on screen after the
        // scroll.
        assertTrue(last.itemView.getGlobalVisibleRect(new Rect()));
    }

    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void pointsShowTheBalanceAndItsRecords() {
        Ui.signIn("13800000000");
        Activity points = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        // The points screen reads its balance into the same yue id as the wallet.
        Backend.waitFor(() -> Ui.text(points, R.id.yue).equals("500"));
        showTab(points, 1);
        RecyclerView records = HomeTest.list(points, R.id.rv_my_detail, 2);
        lastRowScrollsIntoView(records);
        assertEquals("新人注册奖励", GoodsTest.rowText(records, 0, R.id.action));
    }

    @Test
    public void withdrawalNeedsAnAlipayAccountAndTheMinimum() {
        Ui.clearSnackbars();
        Ui.signIn("13800000001");
        Activity out = Robolectric.buildActivity(MyBalanceOutActivity.class).setup().get();
        // The minimum text is loaded from the backend and must be on screen before any amount is
        // tried.
        Backend.waitFor(() -> Ui.text(out, R.id.min_price).equals("最低可提现10.00元"));
        Ui.type(out, R.id.et_balance_up, "50");
        Ui.click(out, R.id.tv_apply);
        // Even a valid 50 is refused while no Alipay account is bound.
        Ui.waitForSnackbar(out, "请先绑定支付宝账号");

        Ui.click(out, R.id.edit_bind);
        Ui.waitForStart(BindPayActivity.class);
        // Binds through the screen with the SMS code the backend recorded for this phone.
        Ui.bindAlipay("13800000001", "viiva@example.com", "小维");

        // A fresh screen is needed to load the newly bound account.
        Activity again = Robolectric.buildActivity(MyBalanceOutActivity.class).setup().get();
        Backend.waitFor(() -> Ui.text(again, R.id.alipay_bind).equals("viiva@example.com"));
        // 5 is below the 10.00 minimum and is refused; 50 afterwards goes through.
        Ui.type(again, R.id.et_balance_up, "5");
        Ui.click(again, R.id.tv_apply);
        Ui.waitForSnackbar(again, "单笔最低提现10.00元");
        Ui.type(again, R.id.et_balance_up, "50");
        Ui.click(again, R.id.tv_apply);
        // The screen finishes before its submitted toast is checked.
        Backend.waitFor(again::isFinishing);
        Ui.waitForToast("提现申请已提交");

        Activity wallet = Robolectric.buildActivity(AppWalletActivity.class).setup().get();
        // After the 50 withdrawal, the wallet shows 150.00, and its third tab lists one withdrawal
        // row.
        Backend.waitFor(() -> Ui.text(wallet, R.id.yue).equals("150.00"));
        showTab(wallet, 2);
        HomeTest.list(wallet, R.id.rv_out_detail, 1);
    }

    @Test
    public void rechargeEndsUnpaidWithItsMessage() {
        Ui.clearSnackbars();
        Ui.signUp("13900001101");
        Activity screen = Robolectric.buildActivity(BalanceUpActivity.class).setup().get();
        // The empty view only shows once the recharge screen's loading has finished.
        Backend.waitFor(() -> screen.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        Ui.click(screen, R.id.alipay);
        // An empty amount is refused before any payment channel starts.
        Ui.waitForSnackbar(screen, "请输入要充值的金额");
        Ui.type(screen, R.id.et_balance, "0.5");
        Ui.click(screen, R.id.wxpay);
        Ui.waitForSnackbar(screen, "单笔最低充值1元");
        // The refused 0.5, below the 1 yuan minimum, must leave the latest dialog closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Ui.type(screen, R.id.et_balance, "50");
        // A second tap while the first recharge loads leaves one loading dialog, which closes.
        Ui.click(screen, R.id.alipay);
        // Second tap, sent before the first recharge finishes loading.
        Ui.click(screen, R.id.alipay);
        Ui.waitForSnackbar(screen, "充值未成功");
        Backend.settle();
        // After settling, every dialog shown so far must be closed, not just the latest one.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        // Resets the snackbar manager so the next unpaid snackbar is not queued behind the one
        // still showing.
        Ui.clearSnackbars();
        Ui.click(screen, R.id.wxpay);
        // The WeChat channel must also end with its loading dialog closed and the same unpaid
        // message.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Ui.waitForSnackbar(screen, "充值未成功");
    }

    /** Picks a picture through PictureSelector's gallery, as the user's choice comes back. */
    static void pickPicture(Activity screen, int view) throws Exception {
        Ui.click(screen, view);
        // The click opens the gallery for a result; its intent is peeked, not popped, to answer it
        // below.
        Intent gallery = shadowOf(screen).peekNextStartedActivityForResult().intent;
        LocalMedia picture = new LocalMedia();
        File file = File.createTempFile("idcard", ".jpg");
        // A real three-byte file gives the result a path that exists on disk.
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        picture.setPath(file.getPath());
        // The cut path is set to the same file, so either path the screen reads leads to the
        // picture.
        picture.setCutPath(file.getPath());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(picture))));
    }

    @Test
    public void bankCardIsReviewedThenTakesAWithdrawal() throws Exception {
        Ui.clearSnackbars();
        Ui.signIn("13800000002");
        // The balance is read before binding, so the 10 withdrawal can be checked as an exact
        // difference.
        BigDecimal before = OrderTest.balance();
        Activity out = Robolectric.buildActivity(MyBalanceOutActivity.class).setup().get();
        Backend.waitFor(() -> Ui.text(out, R.id.card_bind).equals("暂未实名绑卡"));
        Ui.click(out, R.id.bind_bank_card);
        Activity screen = Robolectric.buildActivity(BindCardActivity.class, Ui.waitForStart(BindCardActivity.class)).setup().get();
        Backend.waitFor(() -> Ui.text(screen, R.id.cp_phone).equals("13800000002"));
        // The bank list must hold four entries; index 2 is the bank the approved card later shows
        // by name.
        assertEquals(4, ((Spinner) screen.findViewById(R.id.card_spinner)).getCount());
        ((Spinner) screen.findViewById(R.id.card_spinner)).setSelection(2);
        Ui.type(screen, R.id.card_number, "6222020200001234567");
        Ui.type(screen, R.id.card_uname, "维维");
        Ui.type(screen, R.id.card_uid, "44030019900101123X");
        Ui.click(screen, R.id.button_send);
        Backend.waitFor(() -> Backend.SERVER.smsCode("13800000002") != null);
        Ui.type(screen, R.id.cp_code, Backend.SERVER.smsCode("13800000002"));
        // Permissions are granted first, so the picture clicks open the gallery instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        pickPicture(screen, R.id.card_idup);
        pickPicture(screen, R.id.card_idback);
        Ui.click(screen, R.id.card_bind);
        // The first submission goes into review; the repeated tap below gets the already-submitted
        // message.
        Ui.waitForSnackbar(screen, "您提交的信息正在审核中，请勿重复提交");
        Ui.click(screen, R.id.card_bind);
        Ui.waitForSnackbar(screen, "您已提交的信息正在审核中，请勿重复提交");

        // Approves the card through the backend's operator endpoint, which must answer "ok".
        try (java.io.InputStream review = new java.net.URL(Backend.SERVER.url() + "operator/card?phone=13800000002&agree=1").openStream()) {
            assertEquals("ok", new String(review.readAllBytes(), "UTF-8"));
        }
        Activity again = Robolectric.buildActivity(MyBalanceOutActivity.class).setup().get();
        // Once approved, the card shows as its bank plus the last four digits of the number, 4567.
        Backend.waitFor(() -> Ui.text(again, R.id.card_bind).equals("中国建设银行 尾号4567"));
        assertTrue(again.findViewById(R.id.card_ll).isShown());
        Ui.click(again, R.id.card_ll);
        Ui.type(again, R.id.et_balance_up, "10");
        Ui.click(again, R.id.tv_apply);
        Backend.waitFor(again::isFinishing);
        // The withdrawal through the card takes exactly 10 off the balance read at the start.
        assertEquals(before.subtract(BigDecimal.TEN), OrderTest.balance());

        // The audited holder changes the card: the ID photo rows are hidden, their photos stand.
        Activity change = Robolectric.buildActivity(BindCardActivity.class).setup().get();
        // For an approved holder, the ID photo rows hide, so only the bank, number and SMS code
        // are entered.
        Backend.waitFor(() -> change.findViewById(R.id.idcard_up_ll).getVisibility() == View.GONE);
        ((Spinner) change.findViewById(R.id.card_spinner)).setSelection(2);
        Ui.type(change, R.id.card_number, "6222020200007654321");
        Ui.click(change, R.id.button_send);
        Backend.waitFor(() -> Backend.SERVER.smsCode("13800000002") != null);
        Ui.type(change, R.id.cp_code, Backend.SERVER.smsCode("13800000002"));
        Ui.click(change, R.id.card_bind);
        // The changed card goes back into review with the same message as the first submission.
        Ui.waitForSnackbar(change, "您提交的信息正在审核中，请勿重复提交");
    }

    @Test
    public void bankCardWithoutItsBankListAsksForABank() {
        Ui.clearSnackbars();
        Ui.signUp("13900001102");
        // Offline, the bank list cannot load, so binding with every other field filled still asks
        // for a bank.
        Backend.offline(() -> {
            Activity screen = Robolectric.buildActivity(BindCardActivity.class).setup().get();
            Ui.waitForSnackbar(screen, "网络连接异常，请检查网络");
            Ui.type(screen, R.id.card_number, "6222020200001234567");
            Ui.type(screen, R.id.card_uname, "维维");
            Ui.type(screen, R.id.card_uid, "44030019900101123X");
            Ui.type(screen, R.id.cp_phone, "13900001102");
            Ui.type(screen, R.id.cp_code, "123456");
            Ui.click(screen, R.id.card_bind);
            Ui.waitForSnackbar(screen, "请选择银行");
        });
    }

    @Test
    public void alipayBindingWithNoPhoneOnRecordSaysSo() {
        Ui.clearSnackbars();
        Ui.signUp("13900001103");
        // Empty JSON leaves the stored user info with no phone, so sending the code must report
        // the missing phone.
        SPUtils.getInstance("viiva_app").put("user_info", "{}");
        Activity bind = Robolectric.buildActivity(BindPayActivity.class).setup().get();
        Ui.click(bind, R.id.bt_send);
        Ui.waitForSnackbar(bind, "手机号为空");
    }
}
