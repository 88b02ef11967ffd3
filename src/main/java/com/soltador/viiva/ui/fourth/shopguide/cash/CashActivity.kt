/*
 * Cash-out screen that sets its title, closes on the back button and opens ApplyCashActivity from
 * the apply button; it keeps no state of its own.
 */
package com.soltador.viiva.ui.fourth.shopguide.cash

import com.soltador.viiva.R
import com.soltador.viiva.sbase.BaseActivity
import com.soltador.viiva.ui.fourth.shopguide.cash.applycash.ApplyCashActivity
import kotlinx.android.synthetic.main.activity_cash.*

class CashActivity : BaseActivity() {
    override fun initListeners() {
        top_back.setOnClickListener { finish() }

        //申请提现
        apply_cash.setOnClickListener {
            startActivity(ApplyCashActivity::class.java)
        }
    }

    override fun bindViewById() {
        toolbar_txt.text = "提现"
    }

    override fun provideLayoutId(): Int {
        return R.layout.activity_cash
    }
}
