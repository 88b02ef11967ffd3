/*
 * An RxJava error Consumer that wraps the Throwable in a ProcessData holding handlerUnknownError's
 * message and code 400, and that stores the data as "user_info" JSON and calls handle only when
 * that code is 0.
 */
package com.soltador.viiva.repository

import com.soltador.viiva.common.SPUtils
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.bean.UserInfo
import com.soltador.viiva.repository.component.handlerUnknownError
import com.google.gson.Gson
import io.reactivex.functions.Consumer

class UserInfoErrorConsumer<T>(private val handle: ( () -> Boolean)) :Consumer<Throwable>{
    override fun accept(t: Throwable){
        // A failed request is wrapped as a ProcessData with code 400
        val data = ProcessData<Any?>("", 400, handlerUnknownError(t).errorMessage, null)
        if(data.code == 0) {
            SPUtils.getInstance("viiva_app")
                .put("user_info", Gson().toJson(data.data, UserInfo::class.java))
            handle()
        }
    }
}
