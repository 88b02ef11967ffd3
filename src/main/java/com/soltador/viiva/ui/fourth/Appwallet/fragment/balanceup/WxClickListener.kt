/*
 * Starts a WeChat top-up when the WeChat button is tapped. It reads the amount from et_balance and
 * sends a recharge request with type wxpay. The reply goes to WxRechargeConsumer and a request
 * failure goes to WxRechargeErrorConsumer; both are given this listener so they can reach the
 * activity.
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

class WxClickListener(val activity: BalanceUpActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.hideSoftInput()
        // An amount that is blank or only spaces shows a prompt and returns before loading starts
        // or any request is sent.
        if (activity.findViewById<EditText>(R.id.et_balance).text.toString().trim()
                .isNullOrEmpty()
        ) {
            activity.showSnackbar("请输入要充值的金额", activity.findViewById<LinearLayout>(R.id.alipay))
            return
        }
        // Loading stays on until a consumer or the activity's payment broadcast receiver dismisses
        // it.
        activity.showLoading()
        Repository.api.recharge(
            "wxpay",
            activity.findViewById<EditText>(R.id.et_balance).text.toString().trim()
        )
            .compose(toProcessData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                WxRechargeConsumer(this),
                WxRechargeErrorConsumer(this)
            )
    }
}
