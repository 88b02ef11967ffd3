/*
 * Shows the shop-guide earnings screen, with a back button that closes it, a cash-out button that
 * opens CashActivity, and two lists of unsettled and settled entries. Both lists get non-scrolling
 * vertical layout managers. Both are also given the one adapter created in bindViewById, which is
 * filled once from TestBean.
 */
package com.soltador.viiva.ui.fourth.shopguide

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.soltador.viiva.R
import com.soltador.viiva.common.TestBean
import com.soltador.viiva.sadapter.UnsettledAdapter
import com.soltador.viiva.sbase.BaseActivity
import com.soltador.viiva.ui.fourth.shopguide.cash.CashActivity
import kotlinx.android.synthetic.main.activity_shop_guide.*

class ShopGuide : BaseActivity() {

    override fun initListeners() {
        top_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun bindViewById() {
        toolbar_txt.text = "导购收益记录"

        //提现
                tv_cash.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        startActivity(CashActivity::class.java)
                    }
                })
        //未结算列表
        recycler_Unsettled.layoutManager= object : LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = UnsettledAdapter(this)
        recycler_Unsettled.adapter = adapter
        // adapter was assigned two lines above, so the non-null assertion cannot fail here.
        adapter!!.addDatas(TestBean.getTestDataForHomeTopMenu())

        //已经结算列表
        recycler_settled.layoutManager= object : LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_settled.adapter = adapter
    }

    var adapter:UnsettledAdapter?=null
    override fun provideLayoutId(): Int {
        return R.layout.activity_shop_guide
    }
}
