/*
 * Robolectric tests of the "my" tab of MainActivity: the signed-in user's profile and share code,
 * the screen each row opens, the redirect for a logged-out user, and the team list of invited
 * users. myTab builds MainActivity, selects tab_my and idles the main looper, so the tab's content
 * is in place before a test reads it. Each test signs up its own phone numbers. The team test
 * links accounts by passing the inviter's authCode to the later sign-ups.
 */
package com.soltador.viiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.ui.fourth.Appwallet.AppWalletActivity;
import com.soltador.viiva.ui.fourth.about.MyAboutActivity;
import com.soltador.viiva.ui.fourth.account.bind.BindActivity;
import com.soltador.viiva.ui.fourth.address.MyAddressActivity;
import com.soltador.viiva.ui.fourth.earnings.EarningsActivity;
import com.soltador.viiva.ui.fourth.integral.MyIntegralActivity;
import com.soltador.viiva.ui.fourth.order.FootprintActivity;
import com.soltador.viiva.ui.fourth.order.ShoppingGuideOrderActivity;
import com.soltador.viiva.ui.fourth.setting.SettingActivity;
import com.soltador.viiva.ui.fourth.suggestion.SuggestionActivity;
import com.soltador.viiva.ui.fourth.team.MyTeamActivity;
import com.soltador.viiva.ui.login.SMSLoginActivity;
import com.soltador.viiva.ui.second.collection.MyCollectionActivity;
import com.soltador.viiva.ui.second.order.MyOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyTest {

    static Activity myTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_my);
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void myTabShowsTheUserAndOpensEveryRow() {
        Ui.clearSnackbars();
        Ui.signUp("13900000501");
        Activity main = myTab();
        // The expected nickname carries the phone's last four digits: 13900000501 gives 用户0501.
        assertEquals("用户0501", Ui.text(main, R.id.nickname));
        String code = UserRepository.INSTANCE.getUserInfo().authCode;
        assertEquals(code, Ui.text(main, R.id.auth_code));

        // The copy button must put on the clipboard the same authCode that the screen shows, and
        // then show a snackbar with the given text.
        Ui.click(main, R.id.copy_share_code);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Ui.waitForSnackbar(main, "邀请码已复制，快去使用吧。");

        // rows and screens are parallel arrays of 13 entries each, so the click at index i must
        // start screens[i]. Both app_wallet and cumulative_income lead to AppWalletActivity.
        int[] rows = {R.id.my_setting, R.id.app_wallet, R.id.my_collect, R.id.my_address, R.id.my_suggestion, R.id.my_team,
                R.id.my_integral, R.id.tv_my_income, R.id.cumulative_income, R.id.my_about, R.id.shopping_guide_ll, R.id.self_order_ll, R.id.foot_mark};
        Class<?>[] screens = {SettingActivity.class, AppWalletActivity.class, MyCollectionActivity.class, MyAddressActivity.class, SuggestionActivity.class,
                MyTeamActivity.class, MyIntegralActivity.class, EarningsActivity.class, AppWalletActivity.class, MyAboutActivity.class,
                ShoppingGuideOrderActivity.class, MyOrderListActivity.class, FootprintActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Ui.click(main, rows[i]);
            // asSubclass narrows each Class<?> to a Class of Activity; it would throw
            // ClassCastException for any class that is not an Activity.
            Ui.waitForStart(screens[i].asSubclass(Activity.class));
        }
        // my_account is checked apart from the loop, after every other row has been clicked.
        Ui.click(main, R.id.my_account);
        Ui.waitForStart(BindActivity.class);
    }

    @Test
    public void aLoggedOutUserIsSentToLoginAndHome() {
        Backend.SERVER.url();
        // No one signs in during this test, so opening the tab starts SMSLoginActivity, and the
        // bottom navigation ends up back on tab_home.
        Activity main = myTab();
        Ui.waitForStart(SMSLoginActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.tab_home, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());
    }

    /**
     * The 320dp by 200dp configuration gives a short screen for the closing check,
     * WalletTest.lastRowScrollsIntoView.
     */
    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void teamListsTheUsersInvited() {
        Ui.signUp("13900000502");
        String code = UserRepository.INSTANCE.getUserInfo().authCode;
        // Passing the first user's authCode links 13900000503 and 13900000504 to that user. This
        // is why the team screen of 13900000502 lists two rows and referrer_num reads "2".
        Ui.signUp("13900000503", code);
        Ui.signUp("13900000504", code);
        Ui.signIn("13900000502");
        Activity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        RecyclerView list = HomeTest.list(team, R.id.rv_my_team, 2);
        assertEquals("用户0503", GoodsTest.rowText(list, 0, R.id.nickname));
        assertEquals("viiva", Ui.text(team, R.id.referrer_name));
        assertEquals("2", Ui.text(team, R.id.referrer_num));
        WalletTest.lastRowScrollsIntoView(list);
    }
}
