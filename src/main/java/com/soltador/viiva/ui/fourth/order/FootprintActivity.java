/*
 * Shows the user's browsing footprints as two swipeable tabs. bindViewById builds a
 * FragmentPagerItemAdapter holding SelfFootprintFragment and GuideFootprintFragment, each labelled
 * by a string resource. It gives the adapter to the ViewPager and then links the SmartTabLayout,
 * which builds its tabs from the pager's adapter. The back button only finishes the activity, and
 * requestDatas is empty because each tab fragment loads its own data.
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

public class FootprintActivity extends BaseActivity {

    private ImageView toolbarBack;
    private ViewPager footprintVp;
    private SmartTabLayout footprintStl;
    private FragmentPagerItemAdapter selfOrderAdapter;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_foot_print;
    }

    @Override
    protected void requestDatas() {

    }

    @Override
    protected void bindViewById() {
        toolbarBack = findViewById(2131362746);
        footprintVp = findViewById(R.id.footprint_vp);
        footprintStl = findViewById(R.id.footprint_stl);

        // Tab order follows the add calls: index 0 is the self footprint list and index 1 the
        // guide list, both owned by the activity's support fragment manager.
        selfOrderAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(context)
                .add(R.string.fp_self, SelfFootprintFragment.class)
                .add(R.string.fp_go, GuideFootprintFragment.class)
                .create());

        footprintVp.setAdapter(selfOrderAdapter);
        footprintStl.setViewPager(footprintVp);
    }

    @Override
    protected void initListeners() {
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
