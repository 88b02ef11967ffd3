/*
 * Shows the balance top-up screen. It loads a support phone number and the recharge page, shows
 * only the Alipay and WeChat buttons the server allows, and fills a list of recharge options. Taps
 * on the two buttons go to AlipayClickListener and WxClickListener, whose consumers call back into
 * showLoading, dismissLoading, showSnackbar and requestDatas here. A local broadcast receiver,
 * registered in bindViewById and unregistered in onDestroy, takes the WeChat payment result and
 * reloads the page on success. requestDatas sends its two requests independently, so their replies
 * may arrive in either order.
 */
package com.soltador.viiva.ui.fourth.Appwallet.fragment.balanceup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.soltador.viiva.R
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.common.AppBroadcastManager
import com.soltador.viiva.common.PriceInputFilter
import com.soltador.viiva.repository.UserRepository
import com.soltador.viiva.repository.bean.AboutUs
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.bean.RechargePage
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.toProcessData
import com.soltador.viiva.repository.component.handlerUnknownError
import com.soltador.viiva.sadapter.BalaceUpAdapter
import com.soltador.viiva.sbase.BaseActivity
import com.soltador.viiva.ui.fourth.suggestion.SuggestionActivity
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_balance_up.*

class BalanceUpActivity : BaseActivity() {

    // Support phone number; it stays empty until the aboutUs request returns code 0 and sets it
    // from kefu_mobile.
    var phone = ""
    // Set only when getRecharge returns code 0; reading it before then throws
    // UninitializedPropertyAccessException.
    lateinit var rechargePage: RechargePage
    // Created in bindViewById; the getRecharge handler uses adapter!!, so its reply must arrive
    // after bindViewById has run.
    var adapter: BalaceUpAdapter? = null

    // The receiver and the manager are set together in initBroadcastManager, and
    // unBroadcastManager needs both of them in onDestroy.
    private var orderPaymentBroadcastReceiver: OrderPaymentBroadcastReceiver? = null
    private var localBroadcastManager: LocalBroadcastManager? = null
    private var builder: MaterialAlertDialogBuilder? = null
    lateinit var rxPermissions: RxPermissions


    override fun provideLayoutId() = R.layout.activity_balance_up

    override fun initListeners() {
        top_back.setOnClickListener { finish() }
        // A number input with the decimal flag gives a keypad for amounts such as 12.50;
        // bindViewById also adds a PriceInputFilter to et_balance.
        et_balance.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        findViewById<TextView>(R.id.call_custom).setOnClickListener {
            startActivity(SuggestionActivity::class.java)
        }

        // Each button gets its own listener holding this activity, which that listener's consumers
        // use to show loading and messages and to reload data.
        alipay.setOnClickListener(AlipayClickListener(this))
        wxpay.setOnClickListener(WxClickListener(this))
    }

    private fun callCustom() {
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$phone")
        intent.data = data
        startActivity(intent)
    }

    override fun bindViewById() {

        toolbar_txt.text = "余额充值"
        // Vertical scrolling is turned off, so the RecyclerView does not scroll its rows by
        // itself.
        val linearLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically() = false
        }
        rv_balance_up.layoutManager = linearLayoutManager
        adapter = BalaceUpAdapter(this)
        rv_balance_up.adapter = adapter

        et_balance.filters = arrayOf(PriceInputFilter())

        // Registration happens here and is undone in onDestroy, which assumes this step ran
        // because unBroadcastManager uses !! on both fields.
        initBroadcastManager()

    }


    override fun onDestroy() {
        super.onDestroy()
        unBroadcastManager()
    }

    // Sends two independent requests, aboutUs and getRecharge(1), each observed on the main
    // thread. This runs again after a successful Alipay payment and after a success broadcast, so
    // the page values are fetched from the server again each time.
    public override fun requestDatas() {
        super.requestDatas()

        Repository.api.aboutUs()
            .compose(toProcessData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Code 105 logs the user out, removes stored user info, opens SMS login in a new
                // task and finishes all activities; the getRecharge handler below repeats the same
                // steps.
                if (it.code == 105) {
                    Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：" + it.code)
                    Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                    run {
                        User.getInstance().logout()
                        UserRepository.removeUserInfo()

                        var intent = Intent()
                        intent.setClass(
                            ViivaApplication.getContext(), SMSLoginActivity::class.java
                        )
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        ViivaApplication.getContext().startActivity(intent)
                        Toast.makeText(ViivaApplication.getContext(), it.msg, Toast.LENGTH_LONG)
                            .show()
                        ViivaApplication.activitysManager.finishAllActivity()
                    }
                } else {
                    Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + it.code)
                    if (it.code == 0) {
                        // A code 0 response whose data is null throws a NullPointerException here.
                        it.data!!.let {
                            phone = it.kefu_mobile
                        }
                    } else {
                        // Any other code shows the server message on the toolbar title and leaves
                        // phone as it was.
                        showSnackbar(it.msg, toolbar_txt)
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    // A failed request is handled as a response with code 400
                    var code = 400
                    // Example: a failed aboutUs request gets code 400, so the else branch shows
                    // the handlerUnknownError text on the toolbar and phone stays unchanged.
                    var message: String? = handlerUnknownError(t).errorMessage
                    var responseData = ProcessData<Any>("", code, message, null)
                    if (responseData.code == 0) {
                        responseData.data!!.let {
                            it as AboutUs
                            phone = it.kefu_mobile
                        }
                    } else {
                        showSnackbar(responseData.msg, toolbar_txt)
                    }
                }
            })


        // This reply supplies both the allowed payment types and the list of recharge options.
        Repository.api.getRecharge(1)
            .compose(toProcessData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if (it.code == 105) {
                    Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：" + it.code)
                    Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                    run {
                        User.getInstance().logout()
                        UserRepository.removeUserInfo()

                        var intent = Intent()
                        intent.setClass(
                            ViivaApplication.getContext(), SMSLoginActivity::class.java
                        )
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        ViivaApplication.getContext().startActivity(intent)
                        Toast.makeText(ViivaApplication.getContext(), it.msg, Toast.LENGTH_LONG)
                            .show()
                        ViivaApplication.activitysManager.finishAllActivity()
                    }
                } else {
                    Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + it.code)
                    if (it.code == 0) {
                        it.data!!.let {
                            rechargePage = it
                            // A button is shown only if some rechargeType entry has exactly that
                            // type. Example: entries alipay and bank make alipay VISIBLE and wxpay
                            // GONE, and an empty list hides both buttons.
                            var isAlipay = false
                            var isWxpay = false
                            rechargePage.rechargeType.forEach { it1 ->
                                if (it1.type == "alipay") {
                                    isAlipay = true
                                }
                                if (it1.type == "wxpay") {
                                    isWxpay = true
                                }
                            }
                            if (isAlipay) {
                                alipay.visibility = View.VISIBLE
                            } else {
                                alipay.visibility = View.GONE
                            }
                            if (isWxpay) {
                                wxpay.visibility = View.VISIBLE
                            } else {
                                wxpay.visibility = View.GONE
                            }
                            // An empty list hides the RecyclerView and shows no_data instead; a
                            // list of 3 options shows the RecyclerView and passes all 3 to
                            // addDatas.
                            if (rechargePage.rechargeList.list.size > 0) {
                                rv_balance_up.visibility = View.VISIBLE
                                no_data.visibility = View.GONE
                                // addDatas runs again on every reload, each time with the list
                                // fetched by that reload.
                                adapter!!.addDatas(rechargePage.rechargeList.list)
                            } else {
                                rv_balance_up.visibility = View.GONE
                                no_data.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        // Any other code shows the server message anchored on the list and leaves
                        // the button visibility as it was.
                        showSnackbar(it.msg, rv_balance_up)
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    // A failed request is handled as a response with code 400
                    var code = 400
                    // A failed getRecharge request gets code 400, so the else branch shows the
                    // handlerUnknownError text anchored on the list.
                    var message: String? = handlerUnknownError(t).errorMessage
                    var responseData = ProcessData<Any>("", code, message, null)

                    if (responseData.code == 0) {
                        responseData.data!!.let {

                            rechargePage = it as RechargePage
                            var isAlipay = false
                            var isWxpay = false
                            rechargePage.rechargeType.forEach { it1 ->
                                if (it1.type == "alipay") {
                                    isAlipay = true
                                }
                                if (it1.type == "wxpay") {
                                    isWxpay = true
                                }
                            }
                            if (isAlipay) {
                                alipay.visibility = View.VISIBLE
                            } else {
                                alipay.visibility = View.GONE
                            }
                            if (isWxpay) {
                                wxpay.visibility = View.VISIBLE
                            } else {
                                wxpay.visibility = View.GONE
                            }
                            if (rechargePage.rechargeList.list.size > 0) {
                                rv_balance_up.visibility = View.VISIBLE
                                no_data.visibility = View.GONE
                                adapter!!.addDatas(rechargePage.rechargeList.list)
                            } else {
                                rv_balance_up.visibility = View.GONE
                                no_data.visibility = View.VISIBLE
                            }

                        }
                    } else {
                        showSnackbar(responseData.msg, rv_balance_up)
                    }
                }
            })

    }

    private fun initBroadcastManager() {
        // con must be this activity, because onReceive casts it to BalanceUpActivity.
        orderPaymentBroadcastReceiver = OrderPaymentBroadcastReceiver(context)
        localBroadcastManager = AppBroadcastManager.localBroadcastManager
        // Listens on the shared local broadcast manager for the action string given below only, so
        // payment results sent through that manager reach this screen from now until onDestroy.
        localBroadcastManager!!.registerReceiver(
            orderPaymentBroadcastReceiver!!, IntentFilter(
                "com.soltador.hlb.paytype"
            )
        )
    }

    private fun unBroadcastManager() {
        // initBroadcastManager must have run first; otherwise !! throws NullPointerException.
        localBroadcastManager!!.unregisterReceiver(orderPaymentBroadcastReceiver!!)
    }

    // Receives the payment result and refreshes the page on success
    class OrderPaymentBroadcastReceiver(var con: Context) : BroadcastReceiver() {

        /**
         * A payType of yes or true counts as success and leads to a toast, a reload through
         * requestDatas, then dismissLoading; any other value, such as false, shows the failure
         * toast and only dismisses loading.
         */
        override fun onReceive(context: Context, intent: Intent) {
            var paytype: String = intent.getStringExtra("payType")
            if (paytype == "yes" || paytype == "true") {
                Toast.makeText(con, "充值成功", Toast.LENGTH_SHORT).show()
                (con as BalanceUpActivity).requestDatas()
                (con as BalanceUpActivity).dismissLoading()
            } else {
                Toast.makeText(con, "充值未成功", Toast.LENGTH_SHORT).show()
                (con as BalanceUpActivity).dismissLoading()
            }
        }
    }
}
