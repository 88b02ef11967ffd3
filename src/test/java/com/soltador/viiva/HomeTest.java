/*
 * Robolectric tests of the home screen: its server-fed lists, the screens its buttons and menu
 * rows open, and the standalone web page screen. The three static helpers are also used by other
 * test classes. list waits until a RecyclerView's adapter holds an exact row count. row forces a
 * layout so that a view holder exists for a position, and tapRow clicks that holder's view. Call
 * list on a RecyclerView before using row or tapRow on it, so that its rows have arrived.
 */
package com.soltador.viiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.ui.first.ProductDetailsActivity;
import com.soltador.viiva.ui.first.RecommendActivity;
import com.soltador.viiva.ui.first.WebActivity;
import com.soltador.viiva.ui.first.area.JDAreaActivity;
import com.soltador.viiva.ui.first.community.CommunityActivity;
import com.soltador.viiva.ui.first.school.BusinessSchoolActivity;
import com.soltador.viiva.ui.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Returns the list once its adapter exists and reports exactly rows items; if the count
     * settles on any other value, the condition is never met. Idling the main looper afterwards
     * runs whatever the adapter change posted before the caller reads or lays out rows.
     */
    static RecyclerView list(Activity screen, int id, int rows) {
        RecyclerView list = screen.findViewById(id);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        ShadowLooper.idleMainLooper();
        return list;
    }

    /** The row's view, once the list has laid its rows out. */
    static View row(RecyclerView list, int position) {
        // Exact specs of 1080 by 6000 pixels give the list a size without a window, so layout
        // binds holders for the rows that fit. For a position outside the laid-out rows,
        // findViewHolderForAdapterPosition returns null and the itemView access throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    @Test
    public void homeShowsTheServerContentAndOpensItsScreens() {
        // Only the call's effect matters here: its value is dropped, and it runs before
        // MainActivity is built.
        Backend.SERVER.url();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The expected server content is seven menu entries and four rows in each product list;
        // the test later taps menu positions 2, 3 and 6.
        RecyclerView menu = list(main, R.id.home_top_menu, 7);
        list(main, R.id.home_rv_self_operated, 4);
        list(main, R.id.home_rv_shopping_guide, 4);

        Ui.click(main, R.id.home_search);
        Ui.waitForStart(SearchActivity.class);
        Ui.click(main, R.id.home_business_school_ll);
        Ui.waitForStart(BusinessSchoolActivity.class);
        Ui.click(main, R.id.home_community_ll);
        Ui.waitForStart(CommunityActivity.class);
        Ui.click(main, R.id.home_recommend_iv);
        Ui.waitForStart(RecommendActivity.class);

        // home_see_more switches the bottom navigation instead of starting an activity, so the
        // check reads the selected tab after the looper has run.
        Ui.click(main, R.id.home_see_more);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.tab_self_support, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());

        tapRow(menu, 3);
        Ui.waitForStart(JDAreaActivity.class);
        tapRow(menu, 6);
        Intent page = Ui.waitForStart(WebActivity.class);
        // No user signs in during this test, and the expected URL ends with an empty token
        // parameter.
        assertEquals(Backend.SERVER.url() + "wap.php/System/article1/id/1?token=", page.getBundleExtra("data").getString("url"));
        tapRow(menu, 2);
        // The supermarket entry is checked only by its data URI, so no activity class is given to
        // wait for.
        Intent supermarket = Ui.waitForStart(null);
        assertEquals("https://chaoshi.tmall.com/?targetPage=index", supermarket.getDataString());
    }

    @Test
    public void guideGoodsAskForTheTaobaoBindFirst() throws Exception {
        Ui.signUp("13900000301");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView goods = list(main, R.id.home_rv_shopping_guide, 4);
        // Before the account is bound, tapping a guide product shows a dialog instead of the
        // details screen. The dialog's positive button leads to the web page, whose URL is then
        // fetched directly so its reply text can be checked.
        tapRow(goods, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String auth = Ui.waitForStart(WebActivity.class).getBundleExtra("data").getString("url");
        try (InputStream page = new URL(auth).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("授权成功"));
        }

        // A fresh MainActivity is built after the authorization, and the tap waits until the bind
        // state reads "Y". The same row then takes the bound path to the product details, with
        // num_iid "600001".
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView bound = list(again, R.id.home_rv_shopping_guide, 4);
        Backend.waitFor(() -> "Y".equals(UserRepository.INSTANCE.getUserBindRidState()));
        tapRow(bound, 0);
        Intent detail = Ui.waitForStart(ProductDetailsActivity.class);
        assertEquals("600001", detail.getBundleExtra("data").getString("num_iid"));
    }

    @Test
    public void webPageLoadsItsUrlAndGoesBack() {
        Bundle data = new Bundle();
        data.putString("url", Backend.SERVER.url() + "wap.php/System/article1/id/26");
        Activity page = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("data", data)).setup().get();
        assertEquals(Backend.SERVER.url() + "wap.php/System/article1/id/26",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        Ui.click(page, R.id.top_back);
        assertTrue(page.isFinishing());
    }
}
