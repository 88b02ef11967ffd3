/*
 * Keeps the signed-in user's profile and binding state in the "viiva_app" SPUtils store and runs
 * the network calls that fill it. Each request goes through Repository.api, is mapped by
 * toProcessData, runs on the io scheduler and is delivered on the main thread. There the result
 * code picks the path: 105 logs the user out, clears "user_info", opens SMSLoginActivity and
 * finishes the tracked activities, while 0 stores or uses the data. getUserInfo and getLoginState
 * read back what saveUserInfo writes, so the stored "user_info" string is the state that the
 * methods share.
 */
package com.soltador.viiva.repository

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.common.SPUtils
import com.soltador.viiva.repository.bean.Common
import com.soltador.viiva.repository.bean.ItemData
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.bean.UserInfo
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.toProcessData
import com.soltador.viiva.repository.component.handlerUnknownError
import com.soltador.viiva.ui.first.WebActivity
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Declared as a Kotlin object, so all callers share one instance, and every read and write goes to
 * the same stored keys.
 */
object UserRepository {
    private const val TAG = "UserRepository"

    /**
     * A fire-and-forget refresh of the stored profile: it returns before the request finishes, so
     * callers such as getUserInfo see the new value only on a later read.
     */
    fun saveUserInfo() {
        Repository.api.getUserMsg()
            .compose(toProcessData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Code 105 is handled as an ended session. Local login state is cleared first,
                    // so getLoginState returns false from this point on.
                    if (it.code == 105) {
                        Log.i(
                            "Repository.kt",
                            " 接口F 失败！！ 点位：当前code值：" + it.code
                        )
                        Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                        User.getInstance().logout()
                        removeUserInfo()
                        val intent = Intent()
                        intent.setClass(
                            ViivaApplication.getContext(),
                            SMSLoginActivity::class.java
                        )
                        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on
                        // a context that is not an Activity, which the application-level context
                        // here may be.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ViivaApplication.getContext().startActivity(intent)
                        Toast.makeText(ViivaApplication.getContext(), it.msg, Toast.LENGTH_LONG)
                            .show()
                        ViivaApplication.activitysManager.finishAllActivity()
                    } else {
                        Log.i(
                            "Repository.kt",
                            " 接口S 成功！！  点位：当前code值： " + it.code
                        )
                        // Only code 0 writes the profile. Any other code leaves the existing
                        // "user_info" value as it is, so a profile saved earlier stays in use.
                        if (it.code == 0) {
                            Log.i(
                                "UserRepository",
                                "点位: 成功！！ 获取用户信息接口  code:  " + it.code
                            )
                            // 存入本地
                            SPUtils.getInstance("viiva_app")
                                .put("user_info", Gson().toJson(it.data, UserInfo::class.java))
                        } else {
                            Log.i(
                                "UserRepository",
                                "点位: 失败！！  获取用户信息接口  code:  " + it.code
                            )
                        }
                    }
                },
                {
                    // A failed request is wrapped as a ProcessData with code 400
                    val processData = ProcessData<UserInfo?>("", 400, handlerUnknownError(it).errorMessage, null)
                    if (processData.code == 0) {
                        Log.i(
                            "UserRepository",
                            "点位: 成功！！ 获取用户信息接口  code:  " + processData.code
                        )
                        // 存入本地
                        SPUtils.getInstance("viiva_app")
                            .put(
                                "user_info", Gson().toJson(
                                    processData.data,
                                    UserInfo::class.java
                                )
                            )
                    } else {
                        Log.i(
                            "UserRepository",
                            "点位: 失败！！  获取用户信息接口  code:  " + processData.code
                        )
                    }
                }
            )
    }

    /**
     * Makes the same request and handles codes the same way as saveUserInfo(), but calls handle
     * after a code-0 save so the caller can continue once the profile is stored. The Boolean that
     * handle returns is ignored.
     */
    fun saveUserInfo(handle: () -> Boolean) {
        Repository.api.getUserMsg()
            .compose(toProcessData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it.code == 105) {
                        Log.i(
                            "Repository.kt",
                            " 接口F 失败！！ 点位：当前code值：" + it.code
                        )
                        Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                        User.getInstance().logout()
                        removeUserInfo()
                        val intent = Intent()
                        intent.setClass(
                            ViivaApplication.getContext(),
                            SMSLoginActivity::class.java
                        )
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ViivaApplication.getContext().startActivity(intent)
                        Toast.makeText(ViivaApplication.getContext(), it.msg, Toast.LENGTH_LONG)
                            .show()
                        ViivaApplication.activitysManager.finishAllActivity()
                    } else {
                        Log.i(
                            "Repository.kt",
                            " 接口S 成功！！  点位：当前code值： " + it.code
                        )
                        if (it.code == 0) {
                            // 存入本地
                            SPUtils.getInstance("viiva_app")
                                .put("user_info", Gson().toJson(it.data, UserInfo::class.java))
                            // Runs after put, so handle can read the fresh profile through
                            // getUserInfo.
                            handle()
                        }
                    }
                },
                {
                    // A failed request is wrapped as a ProcessData with code 400
                    val processData = ProcessData<UserInfo?>("", 400, handlerUnknownError(it).errorMessage, null)
                    if (processData.code == 0) {
                        // 存入本地
                        SPUtils.getInstance("viiva_app")
                            .put(
                                "user_info", Gson().toJson(
                                    processData.data,
                                    UserInfo::class.java
                                )
                            )
                        handle()
                    }
                }
            )
    }

    /**
     * Returns the stored profile when one exists. When nothing is stored, it starts saveUserInfo()
     * and returns an empty UserInfo() straight away. That call gets defaults, and only a later
     * call sees the fetched data.
     */
    fun getUserInfo(): UserInfo {
        val str: String = SPUtils.getInstance("viiva_app")
            .getString("user_info", "")
        // A blank value covers both the "" default of getString and the "" that removeUserInfo
        // writes.
        if (str.isBlank()) {
            saveUserInfo()
            return UserInfo()
        } else {
            return Gson().fromJson(str, UserInfo::class.java)
        }
    }

    /**
     * Reports login from the stored profile alone: any non-blank "user_info" gives true, and the
     * "" left by removeUserInfo gives false.
     */
    fun getLoginState(): Boolean {
        val str: String = SPUtils.getInstance("viiva_app")
            .getString("user_info", "")
        if (str.isBlank()) {
            return false
        } else {
            return true
        }
    }

    /**
     * Writes "" instead of removing the key. getLoginState and getUserInfo both treat a blank
     * value as no user, and getUserInfo then starts a new fetch.
     */
    fun removeUserInfo() {
        SPUtils.getInstance("viiva_app")
            .put("user_info", "")
    }

    /**
     * Fetches whether the account is bound and stores data.isBinding under "user_bind_state" for
     * getUserBindRidState. Like saveUserInfo, it returns before the result arrives, and it uses
     * the same 105 logout path.
     */
    fun saveUserBindRidState() {
        Repository.api.whetherBindingTbRid()
            .compose(toProcessData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it.code == 105) {
                        Log.i(
                            "Repository.kt",
                            " 接口F 失败！！ 点位：当前code值：" + it.code
                        )
                        Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                        User.getInstance().logout()
                        removeUserInfo()
                        val intent = Intent()
                        intent.setClass(
                            ViivaApplication.getContext(),
                            SMSLoginActivity::class.java
                        )
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ViivaApplication.getContext().startActivity(intent)
                        Toast.makeText(ViivaApplication.getContext(), it.msg, Toast.LENGTH_LONG)
                            .show()
                        ViivaApplication.activitysManager.finishAllActivity()
                    } else {
                        Log.i(
                            "Repository.kt",
                            " 接口S 成功！！  点位：当前code值： " + it.code
                        )
                        if (it.code == 0) {
                            // 存入本地
                            SPUtils.getInstance("viiva_app")
                                .put("user_bind_state", it.data!!.isBinding)
                        }
                    }
                },
                {
                    // A failed request is wrapped as a ProcessData with code 400
                    val processData = ProcessData<Common?>("", 400, handlerUnknownError(it).errorMessage, null)
                    if (processData.code == 0) {
                        // 存入本地
                        SPUtils.getInstance("viiva_app")
                            .put("user_bind_state", processData.data!!.isBinding)
                    }
                }
            )
    }

    /**
     * Returns "N" while saveUserBindRidState has not stored a value. removeUserInfo does not touch
     * this key, so a stored value remains after a 105 logout.
     */
    fun getUserBindRidState(): String {
        val state = SPUtils.getInstance("viiva_app")
            .getString("user_bind_state", "N")
        return state
    }

    /**
     * Asks the server for an authorization URL and, on code 0, opens it in WebActivity from the
     * given context. Other codes apart from 105 show the server message in a short toast. No
     * FLAG_ACTIVITY_NEW_TASK is added on this path, so the context passed in is expected to be an
     * Activity.
     */
    fun gotoBindRid(context: Context) {
        Repository.api.getAuthUrl()
            .compose(toProcessData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it.code == 105) {
                        Log.i(
                            "Repository.kt",
                            " 接口F 失败！！ 点位：当前code值：" + it.code
                        )
                        Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                        User.getInstance().logout()
                        removeUserInfo()
                        val intent = Intent()
                        intent.setClass(
                            ViivaApplication.getContext(),
                            SMSLoginActivity::class.java
                        )
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ViivaApplication.getContext().startActivity(intent)
                        Toast.makeText(ViivaApplication.getContext(), it.msg, Toast.LENGTH_LONG)
                            .show()
                        ViivaApplication.activitysManager.finishAllActivity()
                    } else {
                        Log.i(
                            "Repository.kt",
                            " 接口S 成功！！  点位：当前code值： " + it.code
                        )
                        if (it.code == 0) {
                            // The URL is placed inside a Bundle stored under the "data" extra, so
                            // WebActivity has to read that bundle first and then its "url" key.
                            val bundle = Bundle()
                            bundle.putString("url", it.data!!.url)
                            context.startActivity(
                                Intent(
                                    context,
                                    WebActivity::class.java
                                ).putExtra("data", bundle)
                            )
                        } else {
                            // The toast text is it.msg from the response, so for codes other than
                            // 0 and 105 the user sees the server's own message.
                            Toast.makeText(ViivaApplication.getContext(), it.msg, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                },
                {
                    // A failed request is wrapped as a ProcessData with code 400
                    val processData = ProcessData<ItemData<String>?>("", 400, handlerUnknownError(it).errorMessage, null)
                    if (processData.code == 0) {
                        val bundle = Bundle()
                        bundle.putString("url", processData.data!!.url)
                        context.startActivity(
                            Intent(
                                context,
                                WebActivity::class.java
                            ).putExtra("data", bundle)
                        )
                    } else {
                        // On this path msg holds the errorMessage from handlerUnknownError, so the
                        // toast shows the failure text built from the Throwable.
                        Toast.makeText(
                            ViivaApplication.getContext(),
                            processData.msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            )
    }
}
