/*
 * Drives the search screens under Robolectric against the test backend. A signed-up user searches
 * by typing or by tapping a hot word, and the result screen receives the keyword as "searchStr" in
 * its "data" bundle. A second visit shows the saved search as history, and deleting it empties
 * both the labels and the stored preference. The result screen's five platform tabs each show
 * either an expected row count or their empty view, for a signed-up user and for a visitor.
 */
package com.soltador.viiva;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.donkingliang.labels.LabelsView;
import com.soltador.viiva.common.SPUtils;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.soltador.viiva.ui.first.KaoLaProductDetailsActivity;
import com.soltador.viiva.ui.search.SearchActivity;
import com.soltador.viiva.ui.search.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchPageShowsHotWordsAndHistoryAndSearches() {
        Ui.signUp("13900000801");
        Activity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        LabelsView hot = screen.findViewById(R.id.lv_hot_search);
        // The backend must fill the hot-word labels first: the tap further down needs a second
        // label to exist.
        Backend.waitFor(() -> hot.getChildCount() == 4);
        Ui.type(screen, R.id.search_edit, "保温");
        Ui.click(screen, R.id.toolbar_action);
        // waitForStart pops the started intent, so the next wait only sees the intent from the
        // hot-word tap.
        assertEquals("保温", Ui.waitForStart(SearchResultActivity.class).getBundleExtra("data").getString("searchStr"));

        hot.getChildAt(1).performClick();
        assertEquals("大米", Ui.waitForStart(SearchResultActivity.class).getBundleExtra("data").getString("searchStr"));
    }

    @Test
    public void historyShowsTheSearchesAndIsDeleted() {
        Ui.signUp("13900000803");
        Activity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Ui.type(screen, R.id.search_edit, "保温");
        Ui.click(screen, R.id.toolbar_action);
        // The result screen is built from the intent the search started, and the backend is let
        // settle before the search screen opens again and must show exactly one history label.
        Robolectric.buildActivity(SearchResultActivity.class, Ui.waitForStart(SearchResultActivity.class)).setup();
        Backend.settle();

        Activity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        LabelsView history = again.findViewById(R.id.lv_search_history);
        Backend.waitFor(() -> history.getChildCount() == 1);
        Ui.click(again, R.id.search_delete);
        Backend.waitFor(() -> history.getChildCount() == 0);
        // The default "" means a removed key passes as well as an emptied one.
        assertEquals("", SPUtils.getInstance("viiva_app").getString("user_search", ""));
    }

    @Test
    public void resultTabsFindTheKeywordOnEachPlatform() {
        Ui.signUp("13900000802");
        Bundle data = new Bundle();
        data.putString("searchStr", "保温");
        Activity screen = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("data", data)).setup().get();
        ViewPager tabs = screen.findViewById(R.id.search_result_vp);
        // Expected rows per tab, indexed by tab; a zero means that tab must show its empty view
        // instead of rows.
        int[] found = {2, 1, 0, 1, 0};
        for (int tab = 0; tab < 5; tab++) {
            tabs.setCurrentItem(tab, false);
            // Idling lets the newly selected page's fragment be created, so getPage(tab).getView()
            // has a view to search.
            ShadowLooper.idleMainLooper();
            View shown = ((FragmentPagerItemAdapter) tabs.getAdapter()).getPage(tab).getView();
            int rows = found[tab];
            RecyclerView list = shown.findViewById(R.id.search_result_rv);
            // Tab 4's layout names its empty view no_data, while the other tabs use no_data_tv.
            int noData = tab == 4 ? R.id.no_data : R.id.no_data_tv;
            try {
                Backend.waitFor(() -> rows > 0 ? list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                        : shown.findViewById(noData).getVisibility() == View.VISIBLE);
            } catch (AssertionError e) {
                // Rewraps the timeout with the tab and what it held; for example, "tab 2: null
                // rows" means the list never got an adapter.
                throw new AssertionError("tab " + tab + ": " + (list.getAdapter() == null ? null : list.getAdapter().getItemCount()) + " rows", e);
            }
            if (tab == 3) {
                // Only the tab 3 list is tapped: its first row must open product details carrying
                // sku_id "800003".
                HomeTest.tapRow(list, 0);
                assertEquals("800003", Ui.waitForStart(KaoLaProductDetailsActivity.class).getBundleExtra("data").getString("sku_id"));
            }
        }
    }

    @Test
    public void kaolaTabSearchesTheKeywordForAVisitorToo() {
        Bundle data = new Bundle();
        data.putString("searchStr", "保温");
        Activity screen = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("data", data)).setup().get();
        ViewPager tabs = screen.findViewById(R.id.search_result_vp);
        tabs.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        RecyclerView list = ((FragmentPagerItemAdapter) tabs.getAdapter()).getPage(3).getView().findViewById(R.id.search_result_rv);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Settling after the first rows appear lets any further loading finish before the count is
        // held to exactly one.
        Backend.settle();
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
