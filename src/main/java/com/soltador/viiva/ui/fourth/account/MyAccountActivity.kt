/*
 * Shows the account binding screen. The back icon finishes it, and the tv_bind_wechat row opens
 * BindActivity, where the binding request is actually made.
 */
package com.soltador.viiva.ui.fourth.account

import android.widget.ImageView
import android.widget.TextView

import com.soltador.viiva.R
import com.soltador.viiva.sbase.BaseActivity
import com.soltador.viiva.ui.fourth.account.bind.BindActivity

class MyAccountActivity : BaseActivity() {

    override fun initListeners() {
        findViewById<ImageView>(R.id.top_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_bind_wechat).setOnClickListener {
            // This screen stays open beneath BindActivity, so leaving the bind flow returns here.
            startActivity(BindActivity::class.java)
        }

    }

    override fun bindViewById() {
        findViewById<TextView>(R.id.toolbar_txt).text = "账户绑定"

    }

    override fun provideLayoutId(): Int {
        return R.layout.activity_my_account
    }

}
