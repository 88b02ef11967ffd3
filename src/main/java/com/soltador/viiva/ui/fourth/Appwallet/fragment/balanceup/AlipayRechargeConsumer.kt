/*
 * Handles the server's reply to an Alipay recharge request on the main thread. Code 105 logs the
 * user out and opens SMS login. Code 0 hands the order's payParameters to
 * AlipayRepository.alipay2Pay and updates the page from the success flag it reports. Any other
 * code stops loading and shows the server message.
 */
package com.soltador.viiva.ui.fourth.Appwallet.fragment.balanceup

import android.widget.LinearLayout

import com.soltador.viiva.R
import com.soltador.viiva.repository.AlipayRepository
import com.soltador.viiva.repository.bean.OrderInfoStr
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.repository.UserRepository
import com.soltador.viiva.util.User

import android.content.Intent
import android.util.Log
import android.widget.Toast

import io.reactivex.functions.Consumer

class AlipayRechargeConsumer<T>(val listener: AlipayClickListener) : Consumer<ProcessData<T>> {
    override fun accept(it: ProcessData<T>) {
        // Code 105 means the session has ended: the user is logged out and the stored user info is
        // removed before the login screen opens, and finishAllActivity runs last.
        if (it.code == 105) {
            Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：" + it.code)
            Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
            run {
                User.getInstance().logout()
                UserRepository.removeUserInfo()

                var intent = Intent()
                intent.setClass(
                    ViivaApplication.getContext(), SMSLoginActivity::class.java
                )
                // The context comes from ViivaApplication rather than from the activity, and
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
                // is not an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                ViivaApplication.getContext().startActivity(intent)
                Toast.makeText(ViivaApplication.getContext(), it.msg, Toast.LENGTH_LONG)
                    .show()
                ViivaApplication.activitysManager.finishAllActivity()
            }
        } else {
            Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + it.code)
            if (it.code == 0) {
                // A code 0 reply must carry an OrderInfoStr: null data throws
                // NullPointerException, and any other type fails the cast with ClassCastException.
                it.data!!.let {
                    it as OrderInfoStr
                    // The callback receives the payment result. On success it reloads the page
                    // through requestDatas. The lambda's last expression, success, is its return
                    // value.
                    // The result comes on the payment thread; the screen is changed on the main thread.
                    AlipayRepository.alipay2Pay(it.payParameters, listener.activity) { success ->
                        listener.activity.runOnUiThread {
                            // On the code 0 path, loading started by AlipayClickListener stops
                            // here whatever the payment outcome.
                            listener.activity.dismissLoading()
                            if (success) {
                                listener.activity.showSnackbar(
                                    "充值成功",
                                    listener.activity.findViewById<LinearLayout>(R.id.wxpay)
                                )
                                // A successful payment reloads the support phone number and the
                                // recharge options through the activity's two requests.
                                listener.activity.requestDatas()
                            } else {
                                listener.activity.showSnackbar(
                                    "充值未成功",
                                    listener.activity.findViewById<LinearLayout>(R.id.wxpay)
                                )
                            }
                        }
                        success
                    }
                }
            } else {
                // Any code other than 0 and 105, for example 1 with an error message, stops
                // loading and shows that message.
                listener.activity.dismissLoading()
                listener.activity.showSnackbar(
                    it.msg,
                    listener.activity.findViewById<LinearLayout>(R.id.wxpay)
                )

            }
        }
    }

}
