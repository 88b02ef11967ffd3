package com.soltador.viiva.repository.component

import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.repository.UserRepository
import com.soltador.viiva.repository.api.ApiService
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.bean.SourceData
import com.soltador.viiva.repository.okhttp.OkHttpService
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Each service is read from OkHttpService once, on first use, then reused.
 */
object  Repository {
    val api: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OkHttpService.service
    }

    val tbapi: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OkHttpService.taobaoService
    }

    val wxapi: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OkHttpService.wxService
    }
}

/**
 * SourceData becomes ProcessData (code, msg, data); the caller schedules.
 */
fun <T> toProcessData(): ObservableTransformer<SourceData<T>, ProcessData<T>> = ObservableTransformer { upstream ->
    upstream.map { it.processed() }
}

private fun <T> SourceData<T>.processed() = ProcessData(token ?: "", code, msg, data)

/**
 * Requests on io, the result on the main thread. Code 105 logs the user out and opens the SMS
 * login instead of calling onResult; a failed request reaches onResult as code 400 with
 * handlerUnknownError's message.
 */
fun <T> Observable<SourceData<T>>.request(onResult: (ProcessData<T>) -> Unit): Disposable =
    compose(toProcessData())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            if (it.code == 105) {
                logout(it.msg)
            } else {
                onResult(it)
            }
        }, { onResult(ProcessData("", 400, handlerUnknownError(it).errorMessage, null)) })

/**
 * 退出登录: clears the token and the cached profile, opens the SMS login and closes every screen.
 */
private fun logout(msg: String?) {
    Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
    User.getInstance().logout()
    UserRepository.removeUserInfo()
    val intent = Intent()
    intent.setClass(ViivaApplication.getContext(), SMSLoginActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    ViivaApplication.getContext().startActivity(intent)
    Toast.makeText(ViivaApplication.getContext(), msg, Toast.LENGTH_LONG).show()
    ViivaApplication.activitysManager.finishAllActivity()
}

/**
 * For replies outside the app's own shape (Taobao TOP): on io, the reply on the main thread;
 * a failed request is only logged.
 */
fun <T> tb(observable: Observable<T>, onResult: (T) -> Unit): Disposable =
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ onResult(it) }, { Log.e("Repository.kt", "tb: " + handlerUnknownError(it).errorMessage) })

/**
 * WeChat's replies as their JSON text.
 */
fun wxprocess(): ObservableTransformer<Any, String> = ObservableTransformer { upstream ->
    upstream.map { Gson().toJson(it) }
}

/**
 * Turns any failure of a request into a RepositoryException with code 400 and a message to show.
 */
fun handlerUnknownError(e: Throwable): RepositoryException = when (e) {
    is RepositoryException -> e
    is HttpException -> RepositoryException(400, "服务器异常（${e.code()}）")
    is SocketTimeoutException -> RepositoryException(400, "网络连接超时，请稍后重试")
    is JsonParseException, is MalformedJsonException -> RepositoryException(400, "数据解析异常")
    is IOException -> RepositoryException(400, "网络连接异常，请检查网络")
    else -> RepositoryException(400, e.message ?: "未知错误")
}
