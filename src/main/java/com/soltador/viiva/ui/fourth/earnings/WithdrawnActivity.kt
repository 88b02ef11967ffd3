/*
 * Loads the user's withdrawal limits and withdrawable profit, shows them, and submits a withdrawal
 * for the amount typed into the input field. requestDatas stores min, max and the profit in fields
 * that the withdraw button's click handler later reads to validate the entry before calling
 * applyDraw. Both requests run on the io scheduler and deliver on the main thread: code 105 logs
 * out to SMS login, code 0 is success, and other codes show a snackbar. The views are lateinit, so
 * bindViewById must run before requestDatas or the click handler touch them.
 */
package com.soltador.viiva.ui.fourth.earnings

import android.content.Intent
import android.text.InputFilter
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.soltador.viiva.R
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.common.PriceInputFilter
import com.soltador.viiva.repository.UserRepository
import com.soltador.viiva.repository.bean.EarningsSetting
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.component.toProcessData
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.handlerUnknownError
import com.soltador.viiva.sbase.BaseActivity
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WithdrawnActivity : BaseActivity() {
    private lateinit var toolbarBack: ImageView
    private lateinit var canWithdrawn: TextView
    private lateinit var editPhone: EditText
    private lateinit var btnWithdrawn: TextView
    /**
     * Kept as strings as the server sends them; these "0.00" defaults stay until the settings
     * request succeeds, so until then only an amount of zero passes validation.
     */
    var canWithdrawnPrice = "0.00"
    var max = "0.00"
    var min = "0.00"

    /**
     * Calls the base implementation first, then requests the withdrawal settings; a code-0
     * response replaces max, min and canWithdrawnPrice and sets the input hint.
     */
    override fun requestDatas() {
        super.requestDatas()
        var observable = Repository.api.getDrawInfo()
        observable.compose(toProcessData())
            .subscribeOn(Schedulers.io()) //在子线程中操作
            .observeOn(AndroidSchedulers.mainThread()) // 主线程中更新ＵＩ
            .subscribe({ p ->
                if (p.code == 105) {
                    Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：" + p.code)
                    //退出 登录
                    Log.i(
                        "Repository.kt",
                        "点位：Repository.kt调用退出登录的方法"
                    )
                    // Session-expired path: clears user state and stored info, and opens login in
                    // a new task, which Android requires when starting from the application
                    // context. It then shows the server message and closes every tracked activity.
                    User.getInstance().logout()
                    UserRepository.removeUserInfo()

                    val intent = Intent()
                    intent.setClass(ViivaApplication.getContext(), SMSLoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    ViivaApplication.getContext().startActivity(intent)
                    Toast.makeText(ViivaApplication.getContext(), p.msg, Toast.LENGTH_LONG).show()
                    ViivaApplication.activitysManager.finishAllActivity()
                } else {
                    Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + p.code)
                    if (p.code == 0) {
                        // A code-0 response is taken to carry data; with min "10" and max "500"
                        // the hint shows the range 10 to 500.
                        max = p.data!!.max
                        min = p.data!!.min
                        editPhone.hint = "最低可提${p.data!!.min}元，最高${p.data!!.max}元"
                        canWithdrawnPrice = p.data!!.profit
                        canWithdrawn.text="$canWithdrawnPrice"
                    } else {
                        showSnackbar(p.msg, toolbarBack)
                    }
                }
            }, { e ->
                val error = handlerUnknownError(e)
                // Turns the thrown error into a code-400 result carrying its message, so the
                // failure reaches the snackbar like a server-side error code.
                var title: String? = error.errorMessage
                var p = ProcessData<EarningsSetting>(
                    "",
                    400,
                    title,
                    null
                )
                if (p.code == 0) {
                    max = p.data!!.max
                    min = p.data!!.min
                    editPhone.hint = "最低可提${p.data!!.min}元，最高${p.data!!.max}元"

                    canWithdrawnPrice = p.data!!.profit
                    canWithdrawn.text="$canWithdrawnPrice"
                } else {
                    showSnackbar(p.msg, toolbarBack)
                }
            })
    }

    override fun bindViewById() {
        toolbarBack = findViewById(R.id.toolbar_back)
        canWithdrawn = findViewById(R.id.can_withdrawn)
        editPhone = findViewById(R.id.edit_phone)
        btnWithdrawn = findViewById(R.id.btn_withdrawn)
        // Assigning the array replaces any filters set by the layout, leaving PriceInputFilter as
        // the only one on the amount field.
        editPhone.filters = arrayOf<InputFilter>(PriceInputFilter())
    }

    override fun provideLayoutId(): Int {
        return R.layout.activity_withdrawn
    }

    override fun initListeners() {
        toolbarBack.setOnClickListener {
            finish()
        }
        // 点击提现按钮
        btnWithdrawn.setOnClickListener {
            hideSoftInput()
            var withDrawCount = editPhone.text.toString()
            // Rejects empty or whitespace-only input before the amount is parsed below.
            if(withDrawCount.trim().length==0){
                showSnackbar("提现金额不能为空",toolbarBack)
                return@setOnClickListener
            }

            // Bounds are inclusive: with min "10.00" and max "500.00", "5" fails because 10 > 5,
            // "600" fails because 500 < 600, and "10" or "500" pass.
            if (max.toDouble() < editPhone.text.toString().toDouble() || min.toDouble() > editPhone.text.toString().toDouble()) {
                showSnackbar("请严格遵守提现的最高和最低金额", toolbarBack)
                return@setOnClickListener
            }
            // 申请收益提现
            var observable = Repository.api.applyDraw(editPhone.text.toString())
            // Sends the entered text as the amount; code 0 shows a toast and closes the screen,
            // 105 ends the session as in requestDatas, and other codes show the server message.
            observable.compose(toProcessData())
                .subscribeOn(Schedulers.io()) //在子线程中操作
                .observeOn(AndroidSchedulers.mainThread()) // 主线程中更新ＵＩ
                .subscribe({ p ->
                    if (p.code == 105) {
                        Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：" + p.code)
                        //退出 登录
                        Log.i(
                            "Repository.kt",
                            "点位：Repository.kt调用退出登录的方法"
                        )
                        User.getInstance().logout()
                        UserRepository.removeUserInfo()

                        val intent = Intent()
                        intent.setClass(
                            ViivaApplication.getContext(),
                            SMSLoginActivity::class.java
                        )
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        ViivaApplication.getContext().startActivity(intent)
                        Toast.makeText(ViivaApplication.getContext(), p.msg, Toast.LENGTH_LONG)
                            .show()
                        ViivaApplication.activitysManager.finishAllActivity()
                    } else {
                        Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + p.code)
                        if (p.code == 0) {
                            showToast("申请收益提现成功")
                            finish()
                        } else {
                            showSnackbar(p.msg, toolbarBack)
                        }
                    }
                }, { e ->
                    val error = handlerUnknownError(e)
                    var title: String? = error.errorMessage
                    // As in requestDatas, the error becomes a code-400 result so its message lands
                    // in the snackbar.
                    var p = ProcessData(
                        "",
                        400,
                        title,
                        null
                    )
                    if (p.code == 0) {
                        showToast("申请收益提现成功")
                        finish()
                    } else {
                        showSnackbar(p.msg, toolbarBack)
                    }
                })
        }

    }
}
