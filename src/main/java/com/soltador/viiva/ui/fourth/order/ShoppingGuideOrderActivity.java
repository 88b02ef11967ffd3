/*
 * Hosts the shopping-guide orders screen as a top-level ViewPager whose tabs are per-platform
 * order fragments, tied to a SmartTabLayout strip. The activity's support FragmentManager owns the
 * page fragments. The back icon finishes the activity, and requestDatas loads nothing because each
 * tab fragment loads its own data.
 */
package com.soltador.viiva.ui.fourth.order;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.soltador.viiva.R;
import com.soltador.viiva.sbase.BaseActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class ShoppingGuideOrderActivity extends BaseActivity {

    private ImageView toolbarBack;

    private ViewPager shoppingGuideFirstVp;

    private SmartTabLayout shoppingGuideFirstStl;

    private FragmentPagerItemAdapter searchResultAdapter;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_shopping_guide_order;
    }

    @Override
    protected void bindViewById() {

        toolbarBack = findViewById(R.id.toolbar_back);

        shoppingGuideFirstVp = findViewById(R.id.shopping_guide_first_vp);
        // The strip and the pager must both be found before the adapter is built and attached
        // below.
        shoppingGuideFirstStl = findViewById(R.id.shopping_guide_first_stl);

        //加载适配器
        searchResultAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(context)
                .add(R.string.tbcommission, ShoppingGuideOrderFragment.class)
                .add(R.string.tmall, TmallShoppingGuideOrderFragment.class)
                .add(R.string.jd, JdShoppingGuideOrderFragment.class)
                .add(R.string.KaoLa, KaoLaShoppingGuideOrderFragment.class)
                .create());
        // The four tab fragments are created by FragmentPagerItemAdapter from their classes, and
        // none gets arguments from here.
        shoppingGuideFirstVp.setAdapter(searchResultAdapter);
        // Must follow setAdapter because SmartTabLayout reads its tab titles from the pager's
        // adapter.
        shoppingGuideFirstStl.setViewPager(shoppingGuideFirstVp);
    }

    @Override
    protected void requestDatas() {

    }

    @Override
    protected void initListeners() {
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
