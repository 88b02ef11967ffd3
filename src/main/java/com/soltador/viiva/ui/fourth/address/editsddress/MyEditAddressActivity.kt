/*
 * Shows a screen from the activity_my_edit_address layout with a fixed toolbar title and a back
 * arrow that closes it; initListeners registers nothing.
 */
package com.soltador.viiva.ui.fourth.address.editsddress

import android.widget.ImageView
import android.widget.TextView

import com.soltador.viiva.R
import com.soltador.viiva.sbase.BaseActivity

class MyEditAddressActivity : BaseActivity() {
    override fun provideLayoutId(): Int = R.layout.activity_my_edit_address

    override fun bindViewById() {
        findViewById<ImageView>(R.id.top_back).setOnClickListener {
            finish()
        }
        var view = findViewById<TextView>(R.id.toolbar_txt)
        view.text="新增收货地址"
    }

    override fun initListeners() {
    }
}
