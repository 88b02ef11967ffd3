/*
 * Holds the second-level status tabs for Tmall shopping-guide orders inside the outer activity
 * pager. It has four tabs, each a TmallShoppingGuideOrderListFragment given its own tk_status
 * string through a Bdl bundle. The empty string goes with the all-orders tab. The tab fragments
 * load their own data, so requestDatas and initListeners are empty.
 */
package com.soltador.viiva.ui.fourth.order;

import androidx.viewpager.widget.ViewPager;

import com.soltador.viiva.R;
import com.soltador.viiva.common.Bdl;
import com.soltador.viiva.sbase.BaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class TmallShoppingGuideOrderFragment extends BaseFragment {
    private ViewPager shoppingGuideSecondVp;

    private SmartTabLayout shoppingGuideSecondStl;

    private FragmentPagerItemAdapter searchResultAdapter;

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_shopping_guide_order;
    }

    @Override
    protected void bindViewById() {

        // Looked up on the fragment's inflated view, as the pager and strip belong to this
        // fragment's layout.
        shoppingGuideSecondVp = view.findViewById(R.id.shopping_guide_second_vp);
        shoppingGuideSecondStl = view.findViewById(R.id.shopping_guide_second_stl);

        //加载适配器
        searchResultAdapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), FragmentPagerItems.with(context)
                .add(R.string.order_all, TmallShoppingGuideOrderListFragment.class, new Bdl().putString("tk_status", "").build())
                .add(R.string.order_paid, TmallShoppingGuideOrderListFragment.class, new Bdl().putString("tk_status", "12").build())
                .add(R.string.order_received, TmallShoppingGuideOrderListFragment.class, new Bdl().putString("tk_status", "14").build())
                .add(R.string.order_completed, TmallShoppingGuideOrderListFragment.class, new Bdl().putString("tk_status", "3").build())
                .create());
        // The adapter is built on getChildFragmentManager, so the tab fragments are nested under
        // this fragment rather than the activity.
        shoppingGuideSecondVp.setAdapter(searchResultAdapter);
        // Follows setAdapter because SmartTabLayout builds its tabs from the pager's adapter.
        shoppingGuideSecondStl.setViewPager(shoppingGuideSecondVp);
    }

    @Override
    protected void requestDatas() {

    }

    @Override
    protected void initListeners() {

    }
}
