/*
 * Shows the privacy policy web page with a back button that finishes the activity. The page
 * address is the "secret" string extra, which MyAboutActivity fills from the about-us article id.
 */
package com.soltador.viiva.ui.fourth.about

import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.soltador.viiva.R
import com.soltador.viiva.sbase.BaseActivity

class SecretWebActivity : BaseActivity() {

    override fun initListeners() {
        findViewById<ImageView>(R.id.web_back).setOnClickListener {
            this.finish()
        }

    }

    override fun bindViewById() {
        findViewById<TextView>(R.id.toolbar_txt).text = "隐私政策"

        findViewById<WebView>(R.id.secret_web).loadUrl(intent.getStringExtra("secret"))

    }

    override fun provideLayoutId(): Int {
        return R.layout.activity_secret_web
    }

}
