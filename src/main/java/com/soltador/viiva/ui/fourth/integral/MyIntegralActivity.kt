/*
 * Hosts a two-tab pager. bindViewById sets the toolbar title and builds a FragmentPagerItemAdapter
 * with a balance tab and a record tab. It then attaches the adapter to viewpager and links the tab
 * strip. Pressing top_back closes the activity.
 */
package com.soltador.viiva.ui.fourth.integral

import com.soltador.viiva.R
import com.soltador.viiva.sbase.BaseActivity
import com.soltador.viiva.ui.fourth.integral.balace.balaceFragment
import com.soltador.viiva.ui.fourth.integral.detail.detailFragment
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import kotlinx.android.synthetic.main.activity_my_integral.*

/**
 * 我的积分
 */

class MyIntegralActivity : BaseActivity() {

    private lateinit var adapter: FragmentPagerItemAdapter

    override fun initListeners() {
        top_back.setOnClickListener() {
            finish()
        }
    }

    override fun provideLayoutId(): Int = R.layout.activity_my_integral

    override fun bindViewById() {
        toolbar_txt.text = "我的积分"
        // String resource ids for the tab titles: index 0 goes with balaceFragment and index 1
        // with detailFragment.
        val title = intArrayOf(R.string.App_tab_4, R.string.App_tab_5)
        top_back.setOnClickListener() {
            finish()
        }
        val pages = FragmentPagerItems(this)
        adapter = FragmentPagerItemAdapter(supportFragmentManager, pages)
        pages.add(FragmentPagerItem.of(getString(title[0]), balaceFragment::class.java))
        pages.add(FragmentPagerItem.of(getString(title[1]), detailFragment::class.java))
        viewpager.adapter = adapter
        // This comes after the adapter is set, because the tab strip takes its tabs from
        // viewpager's adapter.
        viewpagertab.setViewPager(viewpager)
    }


}
