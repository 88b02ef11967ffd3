/*
 * Shows the wallet screen: a toolbar with a fixed title, a back arrow that closes the activity,
 * and a three-tab ViewPager whose pages are AppFragment, AccountFragment and OutDetailFragment.
 * bindViewById fills the pager and links the SmartTabLayout strip to it, and initListeners sets
 * the back arrow's click handler again.
 */
package com.soltador.viiva.ui.fourth.Appwallet

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.soltador.viiva.R
import com.soltador.viiva.sbase.BaseActivity
import com.soltador.viiva.ui.fourth.Appwallet.fragment.AccountFragment
import com.soltador.viiva.ui.fourth.Appwallet.fragment.AppFragment
import com.soltador.viiva.ui.fourth.Appwallet.fragment.OutDetailFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

import androidx.viewpager.widget.ViewPager

class AppWalletActivity : BaseActivity() {
    private lateinit var adapter: FragmentPagerItemAdapter
    override fun provideLayoutId(): Int {
        return R.layout.activity_app_wallet
    }

    override fun bindViewById() {
        findViewById<TextView>(R.id.toolbar_txt).text = "APP钱包"
        // This is a lambda, not an array: each call below builds a fresh three-element array of
        // title resource ids, which is read by index 0 to 2.
        val tabTitleIds =
            { intArrayOf(R.string.App_tab_1, R.string.App_tab_2, R.string.App_tab_3) }

        findViewById<ImageView>(R.id.top_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }

        })

        val pages = FragmentPagerItems(this)

        adapter = FragmentPagerItemAdapter(
            supportFragmentManager, pages
        )
        // Tab order follows insertion order: index 0 is AppFragment, 1 is AccountFragment and 2 is
        // OutDetailFragment.
        pages.add(FragmentPagerItem.of(getString(tabTitleIds()[0]), AppFragment::class.java))
        pages.add(FragmentPagerItem.of(getString(tabTitleIds()[1]), AccountFragment::class.java))
        pages.add(FragmentPagerItem.of(getString(tabTitleIds()[2]), OutDetailFragment::class.java))
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        // SmartTabLayout builds its tabs from the pager's adapter, so this must come after the
        // adapter is set on the ViewPager.
        findViewById<SmartTabLayout>(R.id.viewpagertab).setViewPager(findViewById<ViewPager>(R.id.viewpager))


    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.top_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }

        })
    }
}
