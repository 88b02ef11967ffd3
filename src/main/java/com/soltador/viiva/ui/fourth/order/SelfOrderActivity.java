/*
 * Hosts the user's own orders in a ViewPager with a SmartTabLayout strip and a back button.
 * bindViewById builds six tabs from FragmentPagerItems, each backed by SelfOrderFragment. The
 * toolbar back icon closes the activity, and requestDatas loads nothing here.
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

public class SelfOrderActivity extends BaseActivity {

    private ImageView toolbarBack;
    private ViewPager selfOrderVp;
    private SmartTabLayout selfOrderStl;
    private FragmentPagerItemAdapter selfOrderAdapter;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_self_order;
    }

    @Override
    protected void bindViewById() {
        toolbarBack = findViewById(R.id.toolbar_back);
        selfOrderVp = findViewById(R.id.self_order_vp);
        selfOrderStl = findViewById(R.id.self_order_stl);
        // Each of the six tabs gets SelfOrderFragment with no argument bundle, so the tabs differ
        // only in their title resources.
        selfOrderAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(context)
                .add(R.string.order_all, SelfOrderFragment.class)
                .add(R.string.so_unpaid, SelfOrderFragment.class)
                .add(R.string.so_delivered, SelfOrderFragment.class)
                .add(R.string.so_received, SelfOrderFragment.class)
                .add(R.string.so_comment, SelfOrderFragment.class)
                .add(R.string.so_refund, SelfOrderFragment.class)
                .create());
        selfOrderVp.setAdapter(selfOrderAdapter);
        // Called after setAdapter because SmartTabLayout builds its tabs from the pager's adapter.
        selfOrderStl.setViewPager(selfOrderVp);
    }

    @Override
    protected void requestDatas() { }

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
