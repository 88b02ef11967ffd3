/*
 * Screen for requesting a balance withdrawal: it loads which payout channels the account offers,
 * lets the user pick one and submits an amount. requestDatas fetches the account info and fills
 * the minimum-amount label, the hasAlipay/hasCardpay flags, the channel rows and the type field.
 * The click handlers in initListeners read that state, and the apply button sends type plus the
 * typed amount through Repository.api.draw. Both requests run on the IO scheduler and deliver on
 * the main thread, where code 105 triggers a logout-and-restart sequence, 0 counts as success and
 * any other code shows the server message in a snackbar. Until the account response arrives, both
 * flags are false, so applying only shows the no-channel snackbar.
 */
package com.soltador.viiva.ui.fourth.Appwallet.fragment.balanceout

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.soltador.viiva.R
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.common.PriceInputFilter
import com.soltador.viiva.repository.UserRepository
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.bean.WithdrawnInfo
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.toProcessData
import com.soltador.viiva.repository.component.handlerUnknownError
import com.soltador.viiva.sbase.BaseActivity
import com.soltador.viiva.ui.first.HtmlExcerptActivity
import com.soltador.viiva.ui.fourth.account.bind.BindPayActivity
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @description 申请提现
 *
 */
class MyBalanceOutActivity : BaseActivity() {
    /**
     * Both flags start false and are only ever set to true, by the getAccountType response; the
     * apply handler refuses to submit while both are still false.
     */
    var hasAlipay = false
    var hasCardpay = false
    /**
     * Hold the last alipay and bank entries found in the drawType list; their name drives the row
     * labels, and they stay null when the server lists no such channel.
     */
    var alipayType: WithdrawnInfo.DrawTypeBean? = null
    var cardType: WithdrawnInfo.DrawTypeBean? = null
    var balancePrice = ""
    override fun provideLayoutId(): Int {
        return R.layout.activity_my_balance_out
    }

    /**
     * Wires every click handler; the handlers read hasAlipay, hasCardpay and type at click time,
     * so they see whatever requestDatas has set by then.
     */
    override fun initListeners() {
        findViewById<ImageView>(R.id.top_back).setOnClickListener {
            finish()
        }
        //编辑

        findViewById<TextView>(R.id.edit_bind).setOnClickListener {
            startActivity(BindPayActivity::class.java)
        }

        var balanceEdit = findViewById<EditText>(R.id.et_balance_up)

        // ORing the two flags gives a numeric keyboard that also accepts a decimal point;
        // PriceInputFilter, added in bindViewById, further limits what may be typed.
        balanceEdit.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

        findViewById<TextView>(R.id.how_withdrawn).setOnClickListener {

            // The bundle goes to HtmlExcerptActivity as a single extra under the key "data",
            // carrying the article id and title as strings.
            var bundle = Bundle()
            bundle?.let {
                bundle.putString("article_id", "28")
                bundle.putString("article_title", "提现规则")
            }

            context.startActivity(Intent(context, HtmlExcerptActivity::class.java).putExtra("data", bundle))
        }

        findViewById<TextView>(R.id.bind_bank_card).setOnClickListener {
            startActivity(BindCardActivity::class.java)
        }
        //点击选择卡片
        findViewById<LinearLayout>(R.id.card_ll).setOnClickListener {
            // Picking the bank row shows its check mark, hides the alipay one and sets type, which
            // is what the draw request sends; the two rows act as a two-way radio choice.
            findViewById<ImageView>(R.id.card_check).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ali_check).visibility = View.INVISIBLE
            type = "bank"
        }
        //点击选择 支付宝
        findViewById<LinearLayout>(R.id.ali_ll).setOnClickListener {
            findViewById<ImageView>(R.id.card_check).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.ali_check).visibility = View.VISIBLE
            type = "alipay"
        }
        findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            hideSoftInput()
            // Both flags false means the account response listed neither channel or has not
            // arrived yet, so nothing is sent.
            if (!hasAlipay && !hasCardpay) {
                showSnackbar("暂未开放提现方式，如有疑问，请联系客服。", findViewById<TextView>(R.id.tv_apply))
                return@setOnClickListener
            }
            // Only emptiness is checked here; the amount goes to the server as the trimmed text,
            // for example "  12.50 " is sent as "12.50".
            if (findViewById<EditText>(R.id.et_balance_up).text.toString().trim().isEmpty()) {
                showSnackbar("请输入提现金额", findViewById<TextView>(R.id.tv_apply))
                return@setOnClickListener
            }
            // type is either "alipay" or "bank", from the default, a row click or the no-alipay
            // fallback in requestDatas.
            Repository.api.draw(type, findViewById<EditText>(R.id.et_balance_up).text.toString().trim())
                    .compose(toProcessData())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data ->
                        run {
                            // Code 105 is handled as a forced logout: local user state is cleared,
                            // the SMS login screen is opened, the server message is toasted and
                            // every tracked activity is finished, this one included.
                            if (105 == data.code) {
                                Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：" + data.code)
                                Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                                User.getInstance().logout()
                                UserRepository.removeUserInfo()
                                var intent: Intent = Intent()
                                intent.setClass(ViivaApplication.getContext(), SMSLoginActivity::class.java)
                                // The login screen is started from the application context rather
                                // than an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
                                // for that.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                ViivaApplication.getContext().startActivity(intent)
                                Toast.makeText(ViivaApplication.getContext(), data.msg, Toast.LENGTH_LONG).show()
                                // finishAllActivity runs after the login activity is started, so
                                // the task is not left empty when the old screens close.
                                ViivaApplication.activitysManager.finishAllActivity()
                            } else {
                                Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + data.code)
                                // On 0 the server message is toasted and the screen closes; any
                                // other code keeps the screen open and shows the message in a
                                // snackbar on the apply button.
                                if (0 == data.code) {
                                    showToast(data.msg)
                                    finish()
                                } else {
                                    showSnackbar(data.msg, findViewById<TextView>(R.id.tv_apply))
                                }
                            }
                        }
                    }) {
                        // A failed request is turned into a ProcessData with code 400 and the text
                        // from handlerUnknownError, so the snackbar branch shows that text on the
                        // apply button.
                        val data = ProcessData<Any>("", 400, handlerUnknownError(it).errorMessage, null)
                        if (0 == data.code) {
                            showToast(data.msg)
                            finish()
                        } else {
                            showSnackbar(data.msg, findViewById<TextView>(R.id.tv_apply))
                        }
                    }
        }
    }

    override fun bindViewById() {
        findViewById<TextView>(R.id.toolbar_txt).setText("申请提现")
        // Setting filters replaces any filters from the layout with the single PriceInputFilter.
        findViewById<EditText>(R.id.et_balance_up).filters = arrayOf<InputFilter>(PriceInputFilter())
    }

    /**
     * Defaults to "alipay"; requestDatas switches it to "bank" only when no alipay channel is
     * listed, and the row clicks switch it afterwards.
     */
    var type = "alipay"
    override fun requestDatas() {
        // The base request logic runs first, then the account-type request is sent.
        super.requestDatas()
        Repository.api.getAccountType()
                .compose(toProcessData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (105 == data.code) {
                        Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：" + data.code)
                        Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                        User.getInstance().logout()
                        UserRepository.removeUserInfo()
                        var intent: Intent = Intent()
                        intent.setClass(ViivaApplication.getContext(), SMSLoginActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ViivaApplication.getContext().startActivity(intent)
                        Toast.makeText(ViivaApplication.getContext(), data.msg, Toast.LENGTH_LONG).show()
                        ViivaApplication.activitysManager.finishAllActivity()
                    } else {
                        Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + data.code)
                        if (0 == data.code) {
                            // data.data is cast to WithdrawnInfo each time it is read; a payload
                            // of another type would throw ClassCastException.
                            findViewById<TextView>(R.id.min_price).setText("最低可提现" + (data.data as WithdrawnInfo).minPrice + "元")
                            balancePrice = (data.data as WithdrawnInfo).balance
                            var drawType = (data.data as WithdrawnInfo).drawType
                            // Each entry sets the flag and the stored bean for its channel; if a
                            // channel appears twice, the later entry wins. Entries whose type is
                            // neither "alipay" nor "bank" are ignored.
                            drawType.forEach {
                                if (it.type == "alipay") {
                                    hasAlipay = true
                                    alipayType = it
                                }
                                if (it.type == "bank") {
                                    hasCardpay = true
                                    cardType = it
                                }
                            }
                            // For example, drawType [alipay, bank] shows both rows and leaves type
                            // as "alipay"; [bank] hides the alipay row with GONE, shows the bank
                            // check mark and sets type to "bank"; an empty list hides both rows.
                            if (hasAlipay) {
                                findViewById<LinearLayout>(R.id.ali_ll).visibility = View.VISIBLE
                                // When the channel name equals the unbound placeholder, the edit
                                // button shows that same text and the account label is made
                                // INVISIBLE, keeping its space in the layout; otherwise the label
                                // shows the name.
                                if (alipayType?.name == "暂未绑定") {
                                    findViewById<TextView>(R.id.edit_bind).setText("暂未绑定")
                                    findViewById<TextView>(R.id.alipay_bind).visibility = View.INVISIBLE
                                } else {
                                    findViewById<TextView>(R.id.edit_bind).setText("修改绑定")
                                    findViewById<TextView>(R.id.alipay_bind).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.alipay_bind).setText(alipayType?.name)
                                }
                            } else {
                                findViewById<LinearLayout>(R.id.ali_ll).visibility = View.GONE
                            }
                            if (hasCardpay) {

                                findViewById<LinearLayout>(R.id.card_ll).visibility = View.VISIBLE
                                // The bank row compares its name with a different placeholder
                                // literal; that case changes the bind_bank_card button text rather
                                // than hiding the label.
                                if (cardType?.name == "暂未实名绑卡") {
                                    findViewById<TextView>(R.id.card_bind).setText("暂未实名绑卡")
                                    findViewById<TextView>(R.id.bind_bank_card).setText("马上绑定")
                                } else {
                                    findViewById<TextView>(R.id.card_bind).setText(cardType?.name)
                                    findViewById<TextView>(R.id.bind_bank_card).setText("修改绑定")
                                }
                            } else {
                                findViewById<LinearLayout>(R.id.card_ll).visibility = View.GONE
                            }
                            //没有支付宝时默认选中银行卡
                            if (!hasAlipay) {
                                // This fallback only makes bank the default; when alipay exists,
                                // type keeps its initial "alipay" value and no check mark is set
                                // here.
                                findViewById<ImageView>(R.id.card_check).visibility = View.VISIBLE
                                type = "bank"
                            }
                        } else {
                            showSnackbar(data.msg, findViewById<TextView>(R.id.toolbar_txt))
                        }
                    }
                }) {
                    // Errors are wrapped like the draw failure, as a ProcessData with code 400, so
                    // the else branch shows the error text in a snackbar anchored on the toolbar
                    // title.
                    var data = ProcessData<Any>("", 400, handlerUnknownError(it).errorMessage, null)
                    if (0 == data.code) {
                        findViewById<TextView>(R.id.min_price).setText("最低可提现" + (data.data as WithdrawnInfo).minPrice + "元")
                        balancePrice = (data.data as WithdrawnInfo).balance
                        var drawType = (data.data as WithdrawnInfo).drawType
                        drawType.forEach {
                            if (it.type == "alipay") {
                                hasAlipay = true
                                alipayType = it
                            }
                            if (it.type == "bank") {
                                hasCardpay = true
                                cardType = it
                            }
                        }
                        if (hasAlipay) {
                            findViewById<LinearLayout>(R.id.ali_ll).visibility = View.VISIBLE
                            if (alipayType?.name == "暂未绑定") {
                                findViewById<TextView>(R.id.edit_bind).setText("暂未绑定")
                                findViewById<TextView>(R.id.alipay_bind).visibility = View.INVISIBLE
                            } else {
                                findViewById<TextView>(R.id.edit_bind).setText("修改绑定")
                                findViewById<TextView>(R.id.alipay_bind).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.alipay_bind).setText(alipayType?.name)
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.ali_ll).visibility = View.GONE
                        }
                        if (hasCardpay) {

                            findViewById<LinearLayout>(R.id.card_ll).visibility = View.VISIBLE
                            if (cardType?.name == "暂未实名绑卡") {
                                findViewById<TextView>(R.id.card_bind).setText("暂未实名绑卡")
                                findViewById<TextView>(R.id.bind_bank_card).setText("马上绑定")
                            } else {
                                findViewById<TextView>(R.id.card_bind).setText(cardType?.name)
                                findViewById<TextView>(R.id.bind_bank_card).setText("修改绑定")
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.card_ll).visibility = View.GONE
                        }
                        //没有支付宝时默认选中银行卡
                        if (!hasAlipay) {
                            findViewById<ImageView>(R.id.card_check).visibility = View.VISIBLE
                            type = "bank"
                        }
                    } else {
                        // With the error code of 400, this snackbar is what the user sees; the
                        // channel rows keep their layout defaults and both flags stay false.
                        showSnackbar(data.msg, findViewById<TextView>(R.id.toolbar_txt))
                    }
                }
    }

}
