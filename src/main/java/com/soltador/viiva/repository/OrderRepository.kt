/*
 * Looks up an order's status by order ID and hands it to a callback on the main thread. A code of
 * 105 triggers the same logout and return to the login screen as the region fetch in
 * CityRepository, and the callback is not called in that case. The callback's Boolean result is
 * ignored.
 */
package com.soltador.viiva.repository

import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.bean.SelfOrderInfo
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.toProcessData
import com.soltador.viiva.repository.component.handlerUnknownError
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object OrderRepository {

    // 按照订单号查询

    fun getOrderStatusForOrderInfo(orderId: String, handler: ((String) -> Boolean)){
        Repository.api.getOrderMsg(orderId)
            .compose(toProcessData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == 105) {
                    Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：${it.code}")
                    Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                    User.getInstance().logout()
                    UserRepository.removeUserInfo()

                    // 账号异常（在别的手机上登录或Token失效）时，直接打开登录界面重新登录

                    // 打开登录界面
                    val intent = Intent()
                    intent.setClass(ViivaApplication.getContext(), SMSLoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    ViivaApplication.getContext().startActivity(intent)
                    // 吐丝
                    Toast.makeText(ViivaApplication.getContext(), it.msg, Toast.LENGTH_LONG).show()

                    // 关闭其他的界面
                    ViivaApplication.activitysManager.finishAllActivity()
                }
                else {
                    Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： ${it.code}")
                    // Code 0 passes the order's status, and any other code passes an empty string,
                    // so callers should read "" as no status.
                    if (it.code == 0) {
                        handler(it.data!!.status)
                    } else {
                        handler("")
                    }
                }
            },{ thr ->
                val errMsg = handlerUnknownError(thr).errorMessage
                // A request error builds a ProcessData locally from the error message and goes
                // through the same choice between a status and an empty string as a reply does.
                val processData = ProcessData<SelfOrderInfo>("", 400, errMsg, null)
                if (processData.code == 0) {
                    handler(processData.data!!.status)
                } else {
                    handler("")
                }
            })
    }

}
