/*
 * Turns a failed Alipay recharge request into a ProcessData so that it can be handled like a
 * server reply. It then stops the loading indicator and shows the error text that
 * handlerUnknownError derives from the Throwable.
 */
package com.soltador.viiva.ui.fourth.Appwallet.fragment.balanceup

import android.widget.LinearLayout

import com.soltador.viiva.R
import com.soltador.viiva.repository.AlipayRepository
import com.soltador.viiva.repository.bean.OrderInfoStr
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.component.handlerUnknownError

import io.reactivex.functions.Consumer

class AlipayRechargeErrorConsumer(val listener: AlipayClickListener) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // A failed request is handled as a response with code 400
        var code = 400
        // handlerUnknownError maps the Throwable to a message; that message may be null and is
        // passed on to the snackbar unchanged.
        var message: String? = handlerUnknownError(t).errorMessage
        var responseData = ProcessData<Any>("", code, message, null)
        // Example: a request that times out gets code 400, which is not 0, so the flow goes to the
        // else branch.
        if (responseData.code == 0) {
            responseData.data!!.let {
                it as OrderInfoStr
                AlipayRepository.alipay2Pay(
                    it.payParameters, listener.activity
                ) { success ->
                    if (success) {
                        listener.activity.showSnackbar(
                            "充值成功",
                            listener.activity.findViewById<LinearLayout>(R.id.wxpay)
                        )
                        listener.activity.requestDatas()
                    } else {
                        listener.activity.showSnackbar(
                            "充值未成功",
                            listener.activity.findViewById<LinearLayout>(R.id.wxpay)
                        )
                    }
                    success
                }
            }
        } else {
            // This ends the showLoading started by AlipayClickListener when the request never
            // produced a reply.
            listener.activity.dismissLoading()
            listener.activity.showSnackbar(
                responseData.msg,
                listener.activity.findViewById<LinearLayout>(R.id.wxpay)
            )

        }
    }

}
