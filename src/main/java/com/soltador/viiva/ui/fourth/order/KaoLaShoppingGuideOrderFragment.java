/*
 * Uses the same four-tab layout as the other guide order pager, but each tab is a
 * KaoLaShoppingGuideOrderListFragment that receives a "tk_status" string instead of
 * "order_status". The adapter lives on the child fragment manager. The ViewPager gets the adapter
 * first, and the SmartTabLayout is then linked to the pager so it draws one tab per page. No data
 * is loaded here, and requestDatas and initListeners are empty.
 */
package com.soltador.viiva.ui.fourth.order;

import androidx.viewpager.widget.ViewPager;

import com.soltador.viiva.R;
import com.soltador.viiva.common.Bdl;
import com.soltador.viiva.sbase.BaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class KaoLaShoppingGuideOrderFragment extends BaseFragment {


    private ViewPager shoppingGuideSecondVp;
    private SmartTabLayout shoppingGuideSecondStl;
    private FragmentPagerItemAdapter searchResultAdapter;

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_shopping_guide_order;
    }

    @Override
    protected void requestDatas() {

    }

    @Override
    protected void bindViewById() {
        shoppingGuideSecondVp = view.findViewById(R.id.shopping_guide_second_vp);
        shoppingGuideSecondStl = view.findViewById(R.id.shopping_guide_second_stl);

        // Tabs follow the add order: an empty status first, then "1", "3" and "100", each string
        // passed as that tab's "tk_status" argument under the same labels the other order pager
        // uses.
        searchResultAdapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), FragmentPagerItems.with(context)
                .add(R.string.order_all, KaoLaShoppingGuideOrderListFragment.class, new Bdl().putString("tk_status", "")
                        .build())
                .add(R.string.order_paid, KaoLaShoppingGuideOrderListFragment.class, new Bdl().putString("tk_status", "1")
                        .build())
                .add(R.string.order_received, KaoLaShoppingGuideOrderListFragment.class, new Bdl().putString("tk_status", "3")
                        .build())
                .add(R.string.order_completed, KaoLaShoppingGuideOrderListFragment.class, new Bdl().putString("tk_status", "100")
                        .build())
                .create());

        shoppingGuideSecondVp.setAdapter(searchResultAdapter);
        shoppingGuideSecondStl.setViewPager(shoppingGuideSecondVp);
    }

    @Override
    protected void initListeners() {

    }
}
