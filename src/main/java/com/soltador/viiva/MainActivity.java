/*
 * Hosts the four bottom tabs by attaching one fragment at a time into a frame through the pager
 * adapter. bindViewById builds the adapter and shows tab 0. Taps on the bar and local broadcasts
 * with an int "pos" extra both go through showTab, and currentTab and currentPosition record what
 * is attached. bindViewById must run before initListeners, since the listener is set on
 * bottomNavigation. The receiver registered in initListeners is dropped in onDestroy.
 */
package com.soltador.viiva;

import android.content.BroadcastReceiver;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soltador.viiva.common.AppBroadcastManager;
import com.soltador.viiva.common.Constants;
import com.soltador.viiva.sadapter.CustomFragmentPagerAdapter;
import com.soltador.viiva.sbase.BaseActivity;
import com.soltador.viiva.ui.first.HomeFragment;
import com.soltador.viiva.ui.fourth.MyFragment;
import com.soltador.viiva.ui.second.SelfSupportFragment;
import com.soltador.viiva.ui.third.LiveFragment;

import kotlin.Unit;

/**
 * 主页：底部导航的四个页面 0 首页, 1 自营, 2 直播, 3 我的
 */
public class MainActivity extends BaseActivity {
    /**
     * Container for the one shown tab fragment; every adapter call in showTab gets it.
     */
    private FrameLayout tabContainer;
    private BottomNavigationView bottomNavigation;
    private CustomFragmentPagerAdapter tabAdapter;
    /**
     * Object that instantiateItem returned for the shown tab. It is null until the first showTab
     * and is handed back to destroyItem when switching away.
     */
    private Object currentTab;
    /**
     * Meaningful only while currentTab is non-null; its default 0 alone does not mean tab 0 is
     * shown.
     */
    private int currentPosition;
    /**
     * Kept so onDestroy can unregister the same receiver.
     */
    private BroadcastReceiver bottomNavigationReceiver;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void bindViewById() {
        tabContainer = findViewById(R.id.tab_container);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // Array index is the tab position, and showTab also uses it as the menu item index.
        Fragment[] fragments = {new HomeFragment(), new SelfSupportFragment(), new LiveFragment(), new MyFragment()};
        tabAdapter = new CustomFragmentPagerAdapter(fragments, getSupportFragmentManager());
        // Runs while currentTab is still null, so the guard in showTab lets position 0 through.
        showTab(0);
    }

    /**
     * Only the shown tab is attached, so a tab's view is made (and its data requested) only when
     * the user opens it: MyFragment sends a logged-out user to login as soon as it runs.
     */
    private void showTab(int position) {
        // Re-selecting the shown tab returns here, so its fragment is not torn down and rebuilt.
        if (currentTab != null && position == currentPosition) {
            return;
        }
        // The calls keep the order a pager adapter expects: startUpdate, destroy the old item,
        // instantiate the new one, mark it primary, then finishUpdate.
        tabAdapter.startUpdate(tabContainer);
        if (currentTab != null) {
            tabAdapter.destroyItem(tabContainer, currentPosition, currentTab);
        }
        // position must be 0 to 3, an index into both the fragments array and the menu.
        currentTab = tabAdapter.instantiateItem(tabContainer, position);
        currentPosition = position;
        tabAdapter.setPrimaryItem(tabContainer, position, currentTab);
        tabAdapter.finishUpdate(tabContainer);
        // Also moves the highlight when the switch came from a broadcast rather than a tap.
        bottomNavigation.getMenu().getItem(position).setChecked(true);
    }

    @Override
    protected void initListeners() {
        bottomNavigation.setOnItemSelectedListener(item -> {
            // The menu item's order value is used as the tab index, so each item's order must
            // equal its fragment's array index. Returning true lets the bar show the item as
            // selected.
            showTab(item.getOrder());
            return true;
        });
        // 切换底部导航栏：int extra "pos" is the tab index
        bottomNavigationReceiver = AppBroadcastManager.INSTANCE.registerReceiver(Constants.BOTTOMNAVIGATIONACTION, intent -> {
            // A missing extra falls back to tab 0.
            showTab(intent.getIntExtra("pos", 0));
            // The callback is a Kotlin function returning Unit, so Java code must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy. If it stayed registered, the receiver would still
        // hold this activity and call showTab on it after it is gone.
        AppBroadcastManager.INSTANCE.getLocalBroadcastManager().unregisterReceiver(bottomNavigationReceiver);
        super.onDestroy();
    }
}
