/*
 * Tests the splash screen under Robolectric. With the test backend up, the splash fills
 * ViivaApplication's static URLs from the server address, finishes and starts MainActivity.
 * MainActivity then has four bottom tabs, and an app broadcast switches it to the live tab. With
 * the backend offline, the splash shows the network-error toast, stays open and starts nothing.
 */
package com.soltador.viiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soltador.viiva.common.AppBroadcastManager;
import com.soltador.viiva.common.Constants;
import com.soltador.viiva.ui.splash.SplashActivity;
import com.soltador.viiva.ui.third.LiveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashTakesTheServerAddressesAndOpensTheTabs() {
        String url = Backend.SERVER.url();
        // Clearing these statics first means the assertions below pass only if this splash run set
        // them.
        ViivaApplication.M_BASE_URL = null;
        ViivaApplication.ORDER_URL = null;
        ViivaApplication.WebUrl_PrivacyAgreement = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by two seconds, so the splash's delayed work runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Backend.waitFor(splash::isFinishing);

        assertEquals(url + "app.php/", ViivaApplication.M_BASE_URL);
        assertEquals(url + "wap.php/", ViivaApplication.ORDER_URL);
        assertEquals(url + "wap.php/System/article1/id/", ViivaApplication.ARTICLE_URL);
        // The privacy URL is the article URL plus "33", that is url +
        // "wap.php/System/article1/id/" + "33".
        assertEquals(url + "wap.php/System/article1/id/33", ViivaApplication.WebUrl_PrivacyAgreement);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the intent the splash started, so it receives whatever extras
        // the splash put there.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        BottomNavigationView tabs = main.get().findViewById(R.id.bottom_navigation);
        assertEquals(4, tabs.getMenu().size());
        assertEquals(R.id.tab_home, tabs.getSelectedItemId());

        // "pos" 2 selects the third menu item, tab_live, and the tab container must then hold a
        // LiveFragment.
        AppBroadcastManager.INSTANCE.sendBroadcast(new Intent(Constants.BOTTOMNAVIGATIONACTION).putExtra("pos", 2));
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.tab_live, tabs.getSelectedItemId());
        Fragment shown = main.get().getSupportFragmentManager().findFragmentById(R.id.tab_container);
        assertEquals(LiveFragment.class, shown.getClass());
    }

    @Test
    public void splashStaysWithAToastWhenTheServerIsDown() {
        Backend.offline(() -> {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Backend.waitFor(() -> ShadowToast.getLatestToast() != null);

            assertEquals("网络连接异常，请检查网络", ShadowToast.getTextOfLatestToast());
            assertFalse(splash.isFinishing());
            // getNextStartedActivity returns null here because the splash started no activity
            // while offline.
            assertNull(shadowOf(splash).getNextStartedActivity());
        });
    }
}
