/*
 * Requests the banner list with argument "1", runs the call on the IO scheduler and handles the
 * result on the main thread. A response code of 105 leads to logout. The User singleton is logged
 * out and UserRepository.removeUserInfo runs. Then the login screen is opened, the response
 * message is shown and the tracked activities are finished. Any other code is only logged.
 */
package com.soltador.viiva.ui.first

import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.repository.UserRepository
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.component.toProcessData
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.handlerUnknownError
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TestActivity {
    fun test(){
        Repository.api.getBannerList("1")
                .compose(toProcessData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->

                    if (data.code == 105) {
                        Log.i(
                                "Repository.kt",
                                " 接口F 失败！！ 点位：当前code值：" + data.code
                        )
                        Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                        // Both the logout and removeUserInfo finish before the login screen is
                        // launched.
                        User.getInstance().logout()
                        UserRepository.removeUserInfo()
                        //退出 跳转登录页
                        val intent = Intent()
                        intent.setClass(
                                ViivaApplication.getContext(),
                                SMSLoginActivity::class.java
                        )
                        // The intent is started from the application context rather than an
                        // activity, and Android refuses that without the new-task flag.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        ViivaApplication.getContext().startActivity(intent)
                        //弹框提示
                        Toast.makeText(
                                ViivaApplication.getContext(),
                                data.msg,
                                Toast.LENGTH_LONG
                        ).show()
                        // This runs last, after the login intent and the toast have been issued.
                        ViivaApplication.activitysManager.finishAllActivity()


                    } else {

                        Log.i(
                                "Repository.kt",
                                " 接口S 成功！！  点位：当前code值： " + data.code
                        )
                    }
                }, { e: Throwable ->
                    val error = handlerUnknownError(e)
                    ProcessData<Any?>("", 400, error.errorMessage, null)
                })
    }
}
