/*
 * Shows search results in five tabs, one fragment class each, inside a ViewPager that a
 * SmartTabLayout follows. bindViewById builds the tab adapter from string resources and fragment
 * classes. requestDatas puts the "searchStr" value passed from SearchActivity into the search box.
 */
package com.soltador.viiva.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.soltador.viiva.R;
import com.soltador.viiva.sbase.BaseActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class SearchResultActivity extends BaseActivity {

    private ImageView toolbarBack;
    private ViewPager searchResultVp;
    private SmartTabLayout searchResultStl;
    private EditText searchEdit;
    private FragmentPagerItemAdapter searchResultAdapter;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void bindViewById() {
        // Colors the status bar with backgroundColor from resources.
        getWindow().setStatusBarColor(getResources().getColor(R.color.backgroundColor));
        toolbarBack = findViewById(R.id.toolbar_back);
        searchResultVp = findViewById(R.id.search_result_vp);
        searchResultStl = findViewById(R.id.search_result_stl);
        searchEdit = findViewById(R.id.search_edit);
        // Tabs appear in the order of the add calls, each titled by its string resource and
        // showing a new instance of the given fragment class.
        searchResultAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(context)
                .add(R.string.commission, SearchResultGuideFragment.class)
                .add(R.string.tmall, SearchResultTmallFragment.class)
                .add(R.string.jd, SearchResultJdFragment.class )
                .add(R.string.KaoLa, SearchResultKaoLaFragment.class)
                .add(R.string.self, SearchResultSelfFragment.class).create());
        searchResultVp.setAdapter(searchResultAdapter);
        // setViewPager comes after setAdapter because the tab strip builds its tabs from the
        // pager's adapter and follows its page changes.
        searchResultStl.setViewPager(searchResultVp);
    }

    @Override
    protected void initListeners() {
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultActivity.this.finish();
            }
        });
    }

    @Override
    protected void requestDatas() {
        // The keyword is only shown in the box; nothing here hands it to the tab fragments.
        String searchStr = getDataString("searchStr");
        searchEdit.setText(searchStr);

    }

}
