/*
 * Shows the app's about screen: a back button, a version row that can start an update check, and a
 * privacy row that opens SecretWebActivity. requestDatas fetches the about-us record and copies
 * its name, Android version and phone into the views. It also keeps the download link, article id
 * and update notes in fields. The version and privacy rows read those fields, so they see empty
 * values until a code-0 response has arrived. The update dialog is driven by AllenVersionChecker
 * with content from createUIData, and onDestroy cancels the checker's work for this activity.
 */
package com.soltador.viiva.ui.fourth.about

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.util.Consumer

import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener
import com.soltador.viiva.R
import com.soltador.viiva.common.VersionCheck
import com.soltador.viiva.repository.bean.AboutUs
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.component.RepositoryNet
import com.soltador.viiva.repository.component.request
import com.soltador.viiva.sbase.BaseActivity
import com.luck.picture.lib.tools.ToastUtils

class MyAboutActivity : BaseActivity() {

    /**
     * Download link from the about-us response, later used as the update dialog's download URL.
     */
    var down_android: String = ""
    /**
     * Passed as the "secret" extra, which SecretWebActivity loads as a page address.
     */
    var article_id: String = ""
    /**
     * Update notes from the about-us response, shown as the update dialog's content.
     */
    var update_content_android: String = ""

    override fun initListeners() {
        findViewById<ImageView>(R.id.top_back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_version).setOnClickListener {

            val currentAppVersion = VersionCheck.getVersion();
            // This is the version text written by requestDatas; before that response arrives it is
            // whatever the layout puts in tv_version.
            var serverVersionCode = findViewById<TextView>(R.id.tv_version).text.toString()

            // Only ask for an update when the server version is newer than the installed one
            if (VersionCheck.compareVersion(currentAppVersion,serverVersionCode)==-1){
                sendRequest()
            } else {
                showSnackbar("当前已是最新版本", findViewById<LinearLayout>(R.id.ll_version))
            }
        }
        findViewById<LinearLayout>(R.id.ll_secret).setOnClickListener {
            val intent = Intent(this, SecretWebActivity::class.java)
            intent.putExtra("secret", article_id)
            startActivity(intent)
        }

    }

    override fun bindViewById() {

        findViewById<TextView>(R.id.toolbar_txt).text = "关于我们"

    }

    override fun requestDatas() {
        // The views and fields change only when the returned code is 0; any other code leaves
        // everything as it was.
        RepositoryNet.api.aboutUs()
                .request(process<ProcessData<AboutUs>>(Consumer { (_, code, msg, us) ->
                    if (code == 0) {
                        // The !! means a code-0 response without a payload throws here.
                        findViewById<TextView>(R.id.tv_viiva).text = us!!.app_name
                        findViewById<TextView>(R.id.tv_version).text = us.version_android
                        findViewById<TextView>(R.id.tv_phone).text = us.kefu_mobile
                        down_android = us.down_android
                        article_id = us.article_id
                        update_content_android = us.update_content_android
                    }
                }))

    }
    private fun sendRequest() {
        AllenVersionChecker
                .getInstance()
                .requestVersion()
                // The version host is the setting viiva.versionUrl, by default the app's own.
                .setRequestUrl(System.getProperty("viiva.versionUrl", "http://api.example/app.php/User/aboutUs"))
                .request(object : RequestVersionListener {
                    // Both arguments are ignored: the dialog is built from the about-us values
                    // stored earlier, not from the checker's result.
                    override fun onRequestVersionSuccess(downloadBuilder: DownloadBuilder?, result: String?): UIData? {
                        return createUIData()
                    }
                    override fun onRequestVersionFailure(message: String?) {
                        ToastUtils.s(context, message);
                    }
                })
                .executeMission(context)
    }
    /**
     * Combines the title string resource with the stored download link and update notes, so it
     * depends on requestDatas having succeeded first.
     */
    private fun createUIData(): UIData {
        val uiData = UIData.create()
        uiData.title = getString(R.string.update_title)
        uiData.downloadUrl = down_android
        uiData.content = update_content_android
        return uiData
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any checker missions started with this activity, so a pending check stops when
        // the screen is destroyed.
        AllenVersionChecker
                .getInstance()
                .cancelAllMission(this)
    }

    override fun provideLayoutId(): Int {
        return R.layout.activity_my_about
    }

}
