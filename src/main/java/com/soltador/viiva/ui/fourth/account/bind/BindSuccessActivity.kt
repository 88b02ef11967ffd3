/*
 * Shows which account the current user is bound to, and keeps a customer service number that
 * callCustom can dial. requestDatas fetches getOldUserInfo on an IO thread and handles the reply
 * on the main thread. A code 0 reply fills bind_account and stores kefu_mobile in phone. Code 105
 * signs the user out and reopens SMS login. Any other code, or a failed request, shows a snackbar
 * under the toolbar.
 */
package com.soltador.viiva.ui.fourth.account.bind

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.soltador.viiva.R
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.repository.UserRepository
import com.soltador.viiva.repository.bean.ItemData
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.toProcessData
import com.soltador.viiva.repository.component.handlerUnknownError
import com.soltador.viiva.sbase.BaseActivity
import com.soltador.viiva.ui.fourth.suggestion.SuggestionActivity
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BindSuccessActivity : BaseActivity() {
    private var builder: MaterialAlertDialogBuilder? = null
    /**
     * Empty until a code 0 reply supplies kefu_mobile; callCustom dials whatever this holds when
     * it is called.
     */
    var phone: String = ""
    /**
     * Created in bindViewById, so reading it before that runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rxPermissions: RxPermissions
    override fun initListeners() {
        findViewById<ImageView>(R.id.top_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.custom).setOnClickListener {
            startActivity(SuggestionActivity::class.java)
        }
    }

    override fun bindViewById() {
        rxPermissions = RxPermissions(this)
        val toolbar_txt = findViewById<TextView>(R.id.toolbar_txt)
        toolbar_txt.text = "账号绑定信息"


    }

    /**
     * 打电话：调出系统拨号界面并直接拨打
     */
    private fun callCustom() {
        // ACTION_CALL places the call at once instead of opening the dialer, and Android allows
        // that only when CALL_PHONE permission is granted; otherwise startActivity throws
        // SecurityException.
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$phone")
        intent.setData(data)
        startActivity(intent)
    }

    override fun requestDatas() {
        Repository.api.getOldUserInfo()
            .compose(toProcessData())
            .subscribeOn(Schedulers.io())//子线程
            .observeOn(AndroidSchedulers.mainThread())//主线程
            .subscribe({
                // 105：退出登录并回到短信登录页
                if (it.code == 105) {
                    Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：" + it.code)
                    Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                    // Clears the in-memory session and the stored user info before the login
                    // screen is opened.
                    User.getInstance().logout()
                    UserRepository.removeUserInfo()
                    val intent = Intent()
                    val context = ViivaApplication.getContext()
                    intent.setClass(context, SMSLoginActivity::class.java)
                    // The intent is started from the application context, which is not an
                    // activity, so FLAG_ACTIVITY_NEW_TASK is required.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ViivaApplication.getContext().startActivity(intent)
                    Toast.makeText(ViivaApplication.getContext(), it.msg, Toast.LENGTH_LONG).show()
                    // Runs last, after the login screen has been launched and the server message
                    // toasted.
                    ViivaApplication.activitysManager.finishAllActivity()
                } else {
                    Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + it.code)
                    if (it.code == 0) {
                        // Reached only for code 0, where data is assumed present; a code 0 reply
                        // without data throws NullPointerException here.
                        findViewById<TextView>(R.id.bind_account).text = it.data!!.account
                        phone = it.data!!.kefu_mobile
                    } else {
                        showSnackbar(it.msg, findViewById<Toolbar>(R.id.toolbar))
                    }
                }
            }, {
                // 请求出错时按 code 400 处理
                val error = handlerUnknownError((it))
                // With code fixed at 400 the else branch runs, so the snackbar shows the message
                // produced by handlerUnknownError.
                val processData = ProcessData<ItemData<String>>("", 400, error.errorMessage, null)
                if (processData.code == 0) {
                    findViewById<TextView>(R.id.bind_account).text = processData.data!!.account
                    phone = processData.data!!.kefu_mobile
                } else {
                    showSnackbar(processData.msg, findViewById<Toolbar>(R.id.toolbar))
                }
            })
    }

    override fun provideLayoutId(): Int {
        return R.layout.activity_bind_success
    }
}
