/*
 * Collects an account and password and binds them through Repository.api.oldUserBind. On confirm
 * the keyboard is hidden first. Each field is then checked for being blank after trimming, and the
 * first blank one stops the request with a snackbar. A response with code 0 opens
 * BindSuccessActivity and closes this form. Any other code shows the server's message and keeps
 * the entered text.
 */
package com.soltador.viiva.ui.fourth.account.bind

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.soltador.viiva.R
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.request
import com.soltador.viiva.sbase.BaseActivity

class BindActivity : BaseActivity() {

    override fun initListeners() {
        findViewById<ImageView>(R.id.top_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.confirm_button).setOnClickListener {

            hideSoftInput()
            val account = findViewById<EditText>(R.id.username).text.toString()
            if (account.trim().isEmpty()) {
                showSnackbar("绑定账号信息不能为空", findViewById<EditText>(R.id.username))
                return@setOnClickListener
            }
            val pwd = findViewById<EditText>(R.id.userpwd).text.toString()
            if (pwd.trim().isEmpty()) {
                // Both warnings are anchored to the username field, this password one included.
                showSnackbar("绑定账号密码不能为空", findViewById<EditText>(R.id.username))
                return@setOnClickListener
            }
            // The values are read again, untrimmed, so any surrounding spaces that passed the
            // blank check are sent as typed.
            Repository.api.oldUserBind(findViewById<EditText>(R.id.username).text.toString(),
                    findViewById<EditText>(R.id.userpwd).text.toString())
                    .request {
                        if (it.code == 0) {
                            startActivity(BindSuccessActivity::class.java)
                            // Finishing removes the form from the back stack, so going back from
                            // the success screen skips it.
                            finish()
                        } else {
                            showSnackbar(it.msg, findViewById<EditText>(R.id.username))
                        }
                    }
        }
    }

    override fun bindViewById() {

        findViewById<TextView>(R.id.toolbar_txt).text = "账号绑定"

    }

    override fun provideLayoutId(): Int {
        return R.layout.activity_bind
    }

}
