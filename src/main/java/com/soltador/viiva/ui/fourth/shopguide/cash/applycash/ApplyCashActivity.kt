/*
 * Apply-for-cash screen that sets its title, closes on the back button and shows one non-scrolling
 * vertical list. Its ApplyCashAdapter is created in bindViewById and filled once from TestBean.
 */
package com.soltador.viiva.ui.fourth.shopguide.cash.applycash

import androidx.recyclerview.widget.LinearLayoutManager
import com.soltador.viiva.R
import com.soltador.viiva.common.TestBean
import com.soltador.viiva.sadapter.ApplyCashAdapter
import com.soltador.viiva.sbase.BaseActivity
import kotlinx.android.synthetic.main.activity_apply_cash.*

class ApplyCashActivity : BaseActivity() {

    override fun initListeners() {
        top_back.setOnClickListener { finish() }
    }

    override fun bindViewById() {
        toolbar_txt.text = "申请提现"

        //列表
        rv_cash_detail.layoutManager=object : LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = ApplyCashAdapter(this)
        rv_cash_detail.adapter = adapter
        adapter!!.addDatas(TestBean.getTestDataForHomeTopMenu())
    }

    // Null until bindViewById assigns it; the assertion right after the assignment relies on that
    // order.
    var adapter:ApplyCashAdapter?=null

    override fun provideLayoutId(): Int {
        return R.layout.activity_apply_cash
    }
}
