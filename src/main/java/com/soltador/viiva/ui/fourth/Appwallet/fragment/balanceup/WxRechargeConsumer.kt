/*
 * Handles the server's reply to a WeChat recharge request on the main thread. Code 105 logs the
 * user out and opens SMS login. Code 0 opens the WeChat mini program with the order's
 * payParameters, and any other code stops loading and shows the server message. The WeChat payment
 * result comes back later as a broadcast to BalanceUpActivity, so loading stays on after a
 * successful launch.
 */
package com.soltador.viiva.ui.fourth.Appwallet.fragment.balanceup

import android.content.Intent
import android.util.Log
import android.widget.LinearLayout
import android.widget.Toast

import com.soltador.viiva.R
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.repository.UserRepository
import com.soltador.viiva.repository.WxRepository
import com.soltador.viiva.repository.bean.OrderInfoStr
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User

import io.reactivex.functions.Consumer

class WxRechargeConsumer<T>(val listener: WxClickListener) : Consumer<ProcessData<T>> {
    override fun accept(it: ProcessData<T>) {
        // Code 105 ends the session: the user is logged out and the stored user info is removed
        // before the login screen opens, and all activities are finished last.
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
                // The context comes from ViivaApplication rather than from this activity, and
                // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
                // not an Activity.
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
                // NullPointerException, and any other type fails the cast.
                it.data!!.let {
                    it as OrderInfoStr
                    // Hands payParameters to the WeChat mini program. The page reacts to a payType
                    // broadcast through OrderPaymentBroadcastReceiver.
                    if (!WxRepository.evokeWeChatMiniProgram(
                        listener.activity.context,
                        it.payParameters
                    )) {
                        // No WeChat to pay in, so no result will come.
                        listener.activity.dismissLoading()
                        listener.activity.showSnackbar(
                            "充值未成功",
                            listener.activity.findViewById<LinearLayout>(R.id.wxpay)
                        )
                    }
                }
            } else {
                // Any other code, for example one that comes with an error message, stops loading
                // and shows that message.
                listener.activity.dismissLoading()
                listener.activity.showSnackbar(
                    it.msg,
                    listener.activity.findViewById<LinearLayout>(R.id.wxpay)
                )

            }
        }
    }

}
