/*
 * Holds the second-level status tabs for Taobao-commission orders inside the outer activity pager.
 * Each of its four tabs is a ShoppingGuideOrderListFragment given its own tk_status string through
 * a Bdl bundle, and the empty string goes with the all-orders tab. Loading happens in the list
 * fragments, so requestDatas and initListeners are empty.
 */
package com.soltador.viiva.ui.fourth.order;

import androidx.viewpager.widget.ViewPager;

import com.soltador.viiva.R;
import com.soltador.viiva.common.Bdl;
import com.soltador.viiva.sbase.BaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class ShoppingGuideOrderFragment extends BaseFragment {
    private ViewPager shoppingGuideSecondVp;

    private SmartTabLayout shoppingGuideSecondStl;

    private FragmentPagerItemAdapter searchResultAdapter;

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_shopping_guide_order;
    }

    @Override
    protected void bindViewById() {

        // These views live in the fragment's layout, so they are looked up on view rather than on
        // the activity.
        shoppingGuideSecondVp = view.findViewById(R.id.shopping_guide_second_vp);
        shoppingGuideSecondStl = view.findViewById(R.id.shopping_guide_second_stl);

        //加载适配器
        searchResultAdapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), FragmentPagerItems.with(context)
                .add(R.string.order_all, ShoppingGuideOrderListFragment.class, new Bdl()
                        .putString("tk_status", "").build())
                .add(R.string.order_paid, ShoppingGuideOrderListFragment.class, new Bdl()
                        .putString("tk_status", "12").build())
                .add(R.string.order_received, ShoppingGuideOrderListFragment.class, new Bdl()
                        .putString("tk_status", "14").build())
                .add(R.string.order_completed, ShoppingGuideOrderListFragment.class, new Bdl()
                        .putString("tk_status", "3").build())
                .create());
        // The adapter above uses getChildFragmentManager because this pager sits inside a
        // fragment; the nested tab fragments are then owned by this fragment.
        shoppingGuideSecondVp.setAdapter(searchResultAdapter);
        // Set after the adapter so the strip can take its tab titles from it.
        shoppingGuideSecondStl.setViewPager(shoppingGuideSecondVp);
    }

    @Override
    protected void requestDatas() {

    }

    @Override
    protected void initListeners() {

    }
}
