/*
 * Builds the Retrofit clients the app uses, each exposing the same ApiService interface. Two fixed
 * external hosts get plain clients with 100-second timeouts. The app's base URL and the first host
 * get clients that also log traffic and rewrite POST bodies to carry the user token. Each
 * companion getter calls create on every access, so callers get a fresh proxy each time. The
 * Retrofit instances inside the private holder objects are built once, when that object is first
 * touched, and touching any Holder getter builds all three of its clients together.
 */
package com.soltador.viiva.repository.okhttp

import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.interceptor.HttpLogger
import com.soltador.viiva.repository.api.ApiService
import com.soltador.viiva.util.User
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class OkHttpService {

    companion object {
        /**
         * The first read of Holder fixes ViivaApplication.S_BASE_URL as this client's base URL for
         * the life of the process, so later changes to that value are not seen here.
         */
        val service: ApiService
            get() = Holder.retrofit.create(ApiService::class.java)
        val firstService: ApiService
                get() = FirstHolder.retrofit.create(ApiService::class.java)
        val taobaoService: ApiService
            get() = Holder.retrofitTaobao.create(ApiService::class.java)
        val wxService: ApiService
        get() = Holder.retrofitWx.create(ApiService::class.java)
    }

    /**
     * Each client starts from its own new OkHttpClient(), so the clients share settings but not
     * connection pools or dispatchers.
     */
    private object Holder {
        val retrofitTaobao: Retrofit = Retrofit.Builder()
                .baseUrl("https://eco.taobao.com/")
                .client(OkHttpClient().newBuilder()
                        .readTimeout(100, TimeUnit.SECONDS)
                        .writeTimeout(100, TimeUnit.SECONDS)
                        .connectTimeout(100, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        val retrofitWx: Retrofit = Retrofit.Builder()
                .baseUrl("https://api.weixin.qq.com/")
                .client(OkHttpClient().newBuilder()
                        .readTimeout(100, TimeUnit.SECONDS)
                        .writeTimeout(100, TimeUnit.SECONDS)
                        .connectTimeout(100, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

        /**
         * Requests pass the token interceptor first and the logging network interceptor after it,
         * so the log shows the rebuilt body with the token already added.
         */
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(ViivaApplication.S_BASE_URL)
            .client(OkHttpClient().newBuilder()
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .connectTimeout(100, TimeUnit.SECONDS)
                .addNetworkInterceptor(HttpLoggingInterceptor(HttpLogger()))
                // Rebuilds every non-multipart POST body as a form body with the user token appended
                .addInterceptor(object : Interceptor {
                    // Copies each existing form field still encoded, then appends token, so a body
                    // a=1&b=2 goes out as a=1&b=2&token=<user token>. A token field already in the
                    // form is kept, and a second one is added after it.
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // Only POST is rewritten; GET and every other method take the else branch
                        // and go through unchanged.
                        if ("POST" == chain.request().method) {
                            val bodyBuilder = FormBody.Builder()
                            // Multipart uploads are checked before any copying and forwarded as
                            // they are, with no token added.
                            if (chain.request().body is MultipartBody) {
                                return chain.proceed(chain.request())
                            }
                            // A POST whose body is not a FormBody, or that has no body, skips this
                            // copy, so it is sent as a form holding just the token field.
                            if (chain.request().body is FormBody) {
                                val body =
                                    chain.request().body as FormBody
                                for (i in 0 until body.size) {
                                    bodyBuilder.addEncoded(
                                        body.encodedName(
                                            i
                                        ), body.encodedValue(
                                            i
                                        )
                                    )
                                }
                            }
                            // addEncoded adds the token without further percent-encoding, so it is
                            // sent exactly as stored.
                            bodyBuilder.addEncoded("token", User.getInstance().userToken)
                            // newBuilder keeps the URL and headers, while post swaps in the
                            // rebuilt form body.
                            return chain.proceed(
                                chain.request().newBuilder()
                                    .post(bodyBuilder.build())
                                    .build()
                            )
                        } else {
                            return chain.proceed(
                                chain.request()
                            )
                        }
                    }
                })
                .build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
    /**
     * This client sits in its own object so that firstService builds only this client, and the
     * base URL property is read on that first access rather than when Holder loads.
     */
    private object FirstHolder {
        /**
         * Same token rules as Holder.retrofit; the base URL is the setting viiva.firstUrl, by
         * default the app's first host.
         */
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("viiva.firstUrl", "https://api.app.example/"))
            .client(
                OkHttpClient().newBuilder()
                    .readTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(100, TimeUnit.SECONDS)
                    .connectTimeout(100, TimeUnit.SECONDS)
                    .addNetworkInterceptor(HttpLoggingInterceptor(HttpLogger()))
                    // Rebuilds every non-multipart POST body as a form body with the user token appended
                    .addInterceptor(object : Interceptor {
                        // Follows the same steps as the Holder interceptor: multipart passes
                        // through, form fields are copied in order and token is appended last.
                        override fun intercept(chain: Interceptor.Chain): Response {
                            if ("POST" == chain.request().method) {
                                val bodyBuilder = FormBody.Builder()
                                if (chain.request().body is MultipartBody) {
                                    return chain.proceed(chain.request())
                                }
                                if (chain.request().body is FormBody) {
                                    val body =
                                        chain.request().body as FormBody
                                    for (i in 0 until body.size) {
                                        bodyBuilder.addEncoded(
                                            body.encodedName(
                                                i
                                            ), body.encodedValue(
                                                i
                                            )
                                        )
                                    }
                                }
                                bodyBuilder.addEncoded("token", User.getInstance().userToken)
                                return chain.proceed(
                                    chain.request().newBuilder()
                                        .post(bodyBuilder.build())
                                        .build()
                                )
                            } else {
                                return chain.proceed(
                                    chain.request()
                                )
                            }
                        }
                    })
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    }
}
