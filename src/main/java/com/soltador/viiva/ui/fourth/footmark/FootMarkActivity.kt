/*
 * Declares a screen that only shows the activity_foot_mark layout; its view-binding and listener
 * hooks are left empty.
 */
package com.soltador.viiva.ui.fourth.footmark

import com.soltador.viiva.R
import com.soltador.viiva.sbase.BaseActivity

/**
 * 我的足迹
 */

class FootMarkActivity : BaseActivity() {
    override fun provideLayoutId(): Int = R.layout.activity_foot_mark

    override fun bindViewById() {
    }

    override fun initListeners() {
    }
}
