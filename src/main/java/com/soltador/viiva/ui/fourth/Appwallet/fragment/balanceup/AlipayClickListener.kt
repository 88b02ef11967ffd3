/*
 * Starts an Alipay top-up when the Alipay button is tapped. It reads the amount from et_balance
 * and sends a recharge request with type alipay. The reply goes to AlipayRechargeConsumer and a
 * request failure goes to AlipayRechargeErrorConsumer; each is given this listener so it can reach
 * the activity.
 */
package com.soltador.viiva.ui.fourth.Appwallet.fragment.balanceup

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import com.soltador.viiva.R
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.toProcessData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AlipayClickListener(val activity: BalanceUpActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.hideSoftInput()
        // Trimming first means an amount made only of spaces, such as "  ", counts as empty, so no
        // loading starts and no request is sent.
        if (activity.findViewById<EditText>(R.id.et_balance).text.toString().trim()
                .isNullOrEmpty()
        ) {
            activity.showSnackbar("请输入要充值的金额", activity.findViewById<LinearLayout>(R.id.alipay))
            return
        }
        // This method starts the loading indicator, and the consumers stop it.
        activity.showLoading()
        Repository.api.recharge(
            "alipay",
            activity.findViewById<EditText>(R.id.et_balance).text.toString().trim()
        )
            .compose(toProcessData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                AlipayRechargeConsumer(this),
                AlipayRechargeErrorConsumer(this)
            )
    }
}
