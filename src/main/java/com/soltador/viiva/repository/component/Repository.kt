package com.soltador.viiva.repository.component

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.soltador.viiva.repository.api.ApiService
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.bean.SourceData
import com.soltador.viiva.repository.okhttp.OkHttpService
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
fun <T> arashi(): ObservableTransformer<SourceData<T>, ProcessData<T>> = ObservableTransformer { upstream ->
    upstream.map { ProcessData(it.token ?: "", it.code, it.msg ?: "", it.data) }
}

/**
 * Requests on io, the result on the main thread; a failed request reaches onResult as code 400
 * with handlerUnknownError's message.
 */
fun <T> Observable<SourceData<T>>.arashi(onResult: (ProcessData<T>) -> Unit): Disposable =
    compose(arashi())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ onResult(it) }, { onResult(ProcessData("", 400, handlerUnknownError(it).errorMessage, null)) })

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
