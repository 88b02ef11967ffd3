/*
 * Exposes one shared ApiService, taken from OkHttpService.firstService.
 */
package com.soltador.viiva.repository.component

import com.soltador.viiva.repository.api.ApiService
import com.soltador.viiva.repository.okhttp.OkHttpService

object FirstRepository {

    /**
     * Created once, on first read, under a lock.
     */
    val firstapi: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OkHttpService.firstService
    }

}
