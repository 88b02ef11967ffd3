/*
 * Immutable generic response whose fields Gson fills from the JSON keys token, code, msg and data.
 */
package com.soltador.viiva.repository.bean

import com.google.gson.annotations.SerializedName

data class SourceData<T>(
    @SerializedName("token")
    val token: String?,
    @SerializedName("code")
    val code: Int,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("data")
    val data: T
)
