/*
 * Declares a screen that only inflates activity_my_income and leaves both its view-binding and
 * listener hooks empty.
 */
package com.soltador.viiva.ui.fourth.income

import com.soltador.viiva.R
import com.soltador.viiva.sbase.BaseActivity

/**
 * 我的收益
 */

class MyIncomeActivity : BaseActivity() {
    override fun provideLayoutId(): Int = R.layout.activity_my_income

    override fun bindViewById() {

    }

    override fun initListeners() {

    }
}
