/*
 * Links the signed-in account to WeChat and opens WeChat from the app. It trades an authorization
 * code for an openid and binds that openid to the account on the app's server, or binds an openid
 * that is already known. It can also ask the installed WeChat client to start a login or open a
 * mini program. Server calls are Rx chains that run on the io scheduler and deliver results on the
 * main thread. A bind reply with code 105 logs the user out and opens the SMS login screen; any
 * other reply, or an error, lets the flow continue.
 */
package com.soltador.viiva.repository

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast

import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.common.AppBroadcastManager
import com.soltador.viiva.common.SPUtils
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.toProcessData
import com.soltador.viiva.repository.component.handlerUnknownError
import com.soltador.viiva.repository.component.wxprocess
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

object WxRepository {

    /**
     * handler runs once the bind call finishes with any code other than 105, or fails; its Boolean
     * result is ignored. If the openid reply cannot be read, the exception is caught and handler
     * is never called.
     */
    fun getWxOpenId(code: String , handler : (()-> Boolean )){
        Repository.wxapi.getWxOpenId("YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET", code, "authorization_code")
            .compose(wxprocess())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe (Consumer {
                try {
                    // The wxprocess output is turned back into text and parsed as JSON; a reply
                    // without an "openid" key makes getString throw into the catch below.
                    var jsonObject: JSONObject = JSONObject(it.toString())
                    var openId = jsonObject.getString("openid");
                    Repository.api.wxBind(openId,"wx")
                        .compose(toProcessData())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe ( Consumer {
                            // Code 105 clears the local user state before the login screen starts,
                            // then finishAllActivity closes the screens that were open.
                            if (it.code == 105){
                                Log.i("Repository.kt"," 接口F 失败！！ 点位：当前code值：" + it.code)
                                Log.i("Repository.kt","点位：Repository.kt调用退出登录的方法")
                                User.getInstance().logout()
                                UserRepository.removeUserInfo()
                                var intent : Intent  = Intent()
                                intent.setClass(ViivaApplication.getContext(),SMSLoginActivity::class.java)
                                // Starting an activity from the application context rather than
                                // from an Activity requires FLAG_ACTIVITY_NEW_TASK.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                ViivaApplication.getContext().startActivity(intent)
                                Toast.makeText(ViivaApplication.getContext(),it.msg,Toast.LENGTH_LONG).show()
                                ViivaApplication.activitysManager.finishAllActivity()
                            }else{
                                Log.i("Repository.kt"," 接口"+"S 成功！！ "
                                        + " 点位：当前code值： " + it.code)
                                handler.invoke()
                            }
                        }, Consumer<Throwable> {
                            ProcessData<Any>("", 400, handlerUnknownError(it).errorMessage, null)
                            handler.invoke()
                        })
                    // The openid is saved under "wx_openid" as soon as the bind request is
                    // subscribed, before its reply arrives. It is therefore kept even when the
                    // bind later returns 105 or fails.
                    SPUtils.getInstance("viiva_app").put("wx_openid",openId)
                }catch (e : Exception){
                }
            })
    }

    /**
     * Uses the same bind call and 105 handling as getWxOpenId, but reports the outcome with a
     * "com.soltador.hlb.paytype" broadcast instead of a callback.
     */
    fun bindWxOpenId(openid : String){
        Repository.api.wxBind(openid,"wx")
            .compose(toProcessData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ( Consumer {
                if (it.code == 105){
                    Log.i("Repository.kt"," 接口F 失败！！ 点位：当前code值：" + it.code)
                    Log.i("Repository.kt","点位：Repository.kt调用退出登录的方法")
                    User.getInstance().logout()
                    UserRepository.removeUserInfo()
                    var intent : Intent  = Intent()
                    intent.setClass(ViivaApplication.getContext(),SMSLoginActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ViivaApplication.getContext().startActivity(intent)
                    Toast.makeText(ViivaApplication.getContext(),it.msg,Toast.LENGTH_LONG).show()
                    ViivaApplication.activitysManager.finishAllActivity()
                }else{
                    Log.i("Repository.kt"," 接口"+"S 成功！！ "
                            + " 点位：当前code值： " + it.code)
                    // Success and failure send the same broadcast with no extras, so receivers
                    // cannot tell the two outcomes apart.
                    var intent : Intent = Intent()
                    intent.setAction("com.soltador.hlb.paytype")
                    AppBroadcastManager.sendBroadcast(intent)
                }
            }, Consumer<Throwable> {
                    ProcessData<Any>("", 400, handlerUnknownError(it).errorMessage, null)
                    var intent : Intent = Intent()
                    intent.setAction("com.soltador.hlb.paytype")
                    AppBroadcastManager.sendBroadcast(intent)
            })
    }

    // Whether WeChat took the request (false when it is not installed).
    fun wechatAuthorizedLogin(context : Context ): Boolean {
        // A new IWXAPI is created and registered with the app id on every call, before the auth
        // request is sent.
        var wxApi: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        val req: SendAuth.Req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        return wxApi.sendReq(req)
    }


    // Whether WeChat took the request (false when it is not installed).
    fun evokeWeChatMiniProgram(context : Context , urlPath : String ): Boolean {
        // Unlike wechatAuthorizedLogin, this method does not call registerApp before sendReq.
        var wxApi: IWXAPI = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID")
        val req = WXLaunchMiniProgram.Req()
        req.userName =  "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
        req.path = urlPath ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
        return wxApi.sendReq(req)
    }


}
