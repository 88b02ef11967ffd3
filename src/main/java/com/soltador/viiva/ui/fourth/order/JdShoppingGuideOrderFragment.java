/*
 * Shows shopping-guide orders in four swipeable tabs. Each tab is a
 * JdShoppingGuideOrderListFragment built with a Bundle from Bdl whose "order_status" string
 * filters that tab's list. The adapter uses the child fragment manager because these list
 * fragments live inside this fragment, and the tab strip is linked only after the pager has its
 * adapter. requestDatas and initListeners do nothing here, since each list tab loads itself.
 */
package com.soltador.viiva.ui.fourth.order;

import androidx.viewpager.widget.ViewPager;

import com.soltador.viiva.R;
import com.soltador.viiva.common.Bdl;
import com.soltador.viiva.sbase.BaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class JdShoppingGuideOrderFragment extends BaseFragment {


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

        // The first tab passes an empty status and the others pass "16", "17" and "18"; the list
        // fragment forwards each string unchanged to getJdOrderLists.
        searchResultAdapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), FragmentPagerItems.with(context)
                .add(R.string.order_all, JdShoppingGuideOrderListFragment.class, new Bdl().putString("order_status", "")
                        .build())
                .add(R.string.order_paid, JdShoppingGuideOrderListFragment.class, new Bdl().putString("order_status", "16")
                        .build())
                .add(R.string.order_received, JdShoppingGuideOrderListFragment.class, new Bdl().putString("order_status", "17")
                        .build())
                .add(R.string.order_completed, JdShoppingGuideOrderListFragment.class, new Bdl().putString("order_status", "18")
                        .build())
                .create());

        shoppingGuideSecondVp.setAdapter(searchResultAdapter);
        shoppingGuideSecondStl.setViewPager(shoppingGuideSecondVp);
    }

    @Override
    protected void initListeners() {

    }
}
