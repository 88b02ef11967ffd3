/*
 * An RxJava Consumer for ProcessData replies that applies the same result-code handling as
 * UserRepository.saveUserInfo(handle). Code 105 ends the session through User.logout and
 * UserRepository.removeUserInfo, starts SMSLoginActivity in a new task, shows the reply message
 * and finishes the tracked activities. Code 0 stores the data as JSON under "user_info" in the
 * "viiva_app" store and then calls handle. Any other code is only logged.
 */
package com.soltador.viiva.repository

import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.common.SPUtils
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.bean.UserInfo
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User
import com.google.gson.Gson
import io.reactivex.functions.Consumer

class UserInfoSuccessConsumer<T>(private val handle: ( () -> Boolean)) :Consumer<ProcessData<T>>{
    override fun accept(t: ProcessData<T>) {
        if(t.code == 105){
            Log.i("Repository.kt" ," 接口F 失败！！ 点位：当前code值："+t.code)
            Log.i("Repository.kt" ,"点位：Repository.kt调用退出登录的方法")
            User.getInstance().logout()
            UserRepository.removeUserInfo()
            val intent = Intent()
            intent.setClass(ViivaApplication.getContext(), SMSLoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ViivaApplication.getContext().startActivity(intent)
            Toast.makeText(ViivaApplication.getContext(), t.msg, Toast.LENGTH_LONG).show()
            ViivaApplication.activitysManager.finishAllActivity()
        }else{
            Log.i("Repository.kt" ," 接口S 成功！！  点位：当前code值： "+t.code)
            if(t.code == 0){
                // 存入本地
                SPUtils.getInstance("viiva_app")
                    .put("user_info", Gson().toJson(t.data, UserInfo::class.java))
                // handle runs after the write, so it can already read the new profile; its Boolean
                // result is discarded.
                handle()
            }
        }
    }
}
