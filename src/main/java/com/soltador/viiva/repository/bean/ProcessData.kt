/*
 * Generic mutable response wrapper: token, status code, and nullable message and payload.
 */
package com.soltador.viiva.repository.bean

data class ProcessData<T>(var token: String, var code: Int, var msg: String?, var data: T?)
