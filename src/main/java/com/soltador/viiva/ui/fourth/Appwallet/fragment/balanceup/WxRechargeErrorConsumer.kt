/*
 * Turns a failed WeChat recharge request into a ProcessData with code 400, then stops the loading
 * indicator and shows the error text from handlerUnknownError.
 */
package com.soltador.viiva.ui.fourth.Appwallet.fragment.balanceup

import android.widget.LinearLayout

import com.soltador.viiva.R
import com.soltador.viiva.repository.WxRepository
import com.soltador.viiva.repository.bean.OrderInfoStr
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.component.handlerUnknownError

import io.reactivex.functions.Consumer

class WxRechargeErrorConsumer(val listener: WxClickListener) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // A failed request is handled as a response with code 400
        var code = 400
        // The message may be null and is passed to showSnackbar unchanged.
        var message: String? = handlerUnknownError(t).errorMessage
        var responseData = ProcessData<Any>("", code, message, null)

        // Example: a request failure sets code 400, which is not 0, so the else branch runs.
        if (responseData.code == 0) {
            responseData.data!!.let {
                it as OrderInfoStr
                WxRepository.evokeWeChatMiniProgram(listener.activity.context, it.payParameters)
            }
        } else {
            // This stops the loading started in WxClickListener, because the mini program is not
            // opened on this path and no payment broadcast follows.
            listener.activity.dismissLoading()
            listener.activity.showSnackbar(
                responseData.msg,
                listener.activity.findViewById<LinearLayout>(R.id.wxpay)
            )
        }
    }

}
