package com.soltador.viiva.repository.component

import com.soltador.viiva.repository.api.ApiService
import com.soltador.viiva.repository.okhttp.OkHttpService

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
