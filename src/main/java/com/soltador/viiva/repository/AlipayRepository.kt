/*
 * Starts an Alipay payment on a new background thread and turns the SDK's result map into a
 * success flag for the caller. The callback runs on that background thread, and its Boolean return
 * value is ignored.
 */
package com.soltador.viiva.repository

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.soltador.viiva.repository.bean.PayResult

object AlipayRepository {
    private const val ALIPAY_SUCCESS = "9000"
    /* =============================== 支付宝支付 ===============================*/
    /**
     *  是没有本地落库的，都是在线调用
     *  支付成功回调
     */
    // 支付
    fun alipay2Pay(orderInfo: String, activity: Activity, payResult: ((Boolean) -> Boolean)) {
        val payService = Runnable {
            val alipay = PayTask(activity) // 光凭借这两句进行跳转，这是在异步线程中跳转的
            val result: Map<String, String> = alipay.payV2(orderInfo, true)

            // 流转
            val resultStatus = PayResult(result).resultStatus
            // Only a resultStatus exactly equal to ALIPAY_SUCCESS counts as true.
            payResult(resultStatus == ALIPAY_SUCCESS) // 回调界面根据它的boolean来进行不同的处理
        }
        Thread(payService).start() // 通过子线程中跳转，避免阻塞主线程
    }


}
