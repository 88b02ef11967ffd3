/*
 * Loads the user's earnings summary and two lists of entries, one unsettled and one settled, and
 * shows them on a collapsing-toolbar screen. bindViewById binds the views and adapters,
 * initListeners wires the buttons and app bar, and requestDatas fetches from the earnings endpoint
 * on the IO scheduler and applies the result on the main thread. Code 105 logs the user out and
 * opens the SMS login screen, code 0 fills the labels and lists, and any other code or a thrown
 * error shows a snackbar. The withdraw button and the collapsed toolbar both read the withdrawable
 * amount label, so they depend on the last loaded value.
 */
package com.soltador.viiva.ui.fourth.earnings

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soltador.viiva.R
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.listener.AppBarStateChangeListener
import com.soltador.viiva.repository.UserRepository
import com.soltador.viiva.repository.bean.Earnings
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.component.toProcessData
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.handlerUnknownError
import com.soltador.viiva.sadapter.EarningsAdapter
import com.soltador.viiva.sbase.BaseActivity
import com.soltador.viiva.ui.fourth.Appwallet.fragment.OutDetailActivity
import com.soltador.viiva.ui.fourth.Appwallet.fragment.balanceout.MyBalanceOutActivity
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User
import com.google.android.material.appbar.AppBarLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 收益
 */
class EarningsActivity : BaseActivity() {
    /**
     * Every view here is lateinit and assigned in bindViewById, so reading one before that call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var toolbarBack: ImageView
    private lateinit var toolbarAction: TextView
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var earningsWithdraw: TextView
    private lateinit var earningsDetails: TextView
    /**
     * Holds the withdrawable amount only as text. The withdraw guard and the collapsed toolbar
     * title read it back from this label rather than from a stored number.
     */
    private lateinit var earningsCanWithdrawn: TextView
    private lateinit var earningsTotalWithdraw: TextView
    private lateinit var earningsAlreadyWithdraw: TextView
    private lateinit var earningsWithdrawDuring: TextView
    /**
     * The unsettled and settled lists each pair a RecyclerView with a placeholder TextView.
     * requestDatas shows exactly one view of each pair, depending on whether the matching list is
     * empty.
     */
    lateinit var unsettlementRv: RecyclerView
    lateinit var hasWithdrawRv: RecyclerView
    lateinit var unsettlementTv: TextView
    lateinit var hasWithdrawTv: TextView
    lateinit var unsettlementEarningsAdapter: EarningsAdapter
    lateinit var hasWithdrawEarningsAdapter: EarningsAdapter

    override fun provideLayoutId(): Int {
        return R.layout.activity_earnings
    }

    override fun initListeners() {
        toolbarBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        earningsWithdraw.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This is an exact string match. Only the text "0.00" blocks withdrawal with a
                // snackbar anchored to the amount label; any other text, such as "12.50" or the
                // label's initial text before data arrives, opens MyBalanceOutActivity.
                if (earningsCanWithdrawn.text.toString() == "0.00") {
                    showSnackbar("您的可提现金额为0.00，暂时无法进行提现操作!", earningsCanWithdrawn)
                } else {
                    startActivity(MyBalanceOutActivity::class.java)
                }
            }
        })

        earningsDetails.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(OutDetailActivity::class.java)
            }
        })

        // The action text is filled only while the app bar is fully collapsed, when the header
        // showing the amount has scrolled out of view. With "12.50" loaded, it reads the prefix
        // followed by 12.50; the expanded and in-between states clear it.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State
            ) {
                if (state == State.EXPANDED) {
                    toolbarAction.text = ""
                } else if (state == State.COLLAPSED) {
                    toolbarAction.text = "存入￥" + earningsCanWithdrawn.text
                } else {
                    toolbarAction.text = ""
                }
            }
        })
    }

    override fun bindViewById() {
        toolbarBack = findViewById(R.id.toolbar_back)
        toolbarAction = findViewById(R.id.toolbar_action)
        appBarLayout = findViewById(R.id.app_bar_layout)
        unsettlementRv = findViewById(R.id.unsettlement_rv)
        hasWithdrawRv = findViewById(R.id.has_withdraw_rv)
        unsettlementTv = findViewById(R.id.unsettlement_tv)
        hasWithdrawTv = findViewById(R.id.has_withdraw_tv)
        earningsWithdraw = findViewById(R.id.earnings_withdraw)
        earningsDetails = findViewById(R.id.earnings_details)
        earningsCanWithdrawn = findViewById(R.id.earnings_can_withdrawn)
        earningsTotalWithdraw = findViewById(R.id.earnings_total_withdraw)
        earningsAlreadyWithdraw = findViewById(R.id.earnings_already_withdraw)
        earningsWithdrawDuring = findViewById(R.id.earnings_withdraw_during)

        // Each list gets its own adapter and vertical LinearLayoutManager, and requestDatas later
        // pushes rows into them through addDatas.
        unsettlementEarningsAdapter = EarningsAdapter(context)
        unsettlementRv.layoutManager = LinearLayoutManager(context)
        unsettlementRv.adapter = unsettlementEarningsAdapter

        hasWithdrawEarningsAdapter = EarningsAdapter(context)
        hasWithdrawRv.layoutManager = LinearLayoutManager(context)
        hasWithdrawRv.adapter = hasWithdrawEarningsAdapter
    }

    /**
     * The base-class requestDatas runs before this screen's fetch is started.
     */
    override fun requestDatas(){
        super.requestDatas()

        // toProcessData turns the raw response into a record with code, msg and data. subscribeOn
        // moves the request onto the IO pool, and observeOn returns the callbacks to the main
        // thread, which the view updates below need.
        Repository.api.getEarningsInfo()
            .compose(toProcessData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if (it.code == 105) {
                    // Session expired: log out and return to the login screen
                    Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：" + it.code)
                    Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                    User.getInstance().logout()
                    UserRepository.removeUserInfo()
                    // The login screen is started from the application context, which is not an
                    // activity, so FLAG_ACTIVITY_NEW_TASK is set before startActivity.
                    val intent = Intent()
                    intent.setClass(
                        ViivaApplication.getContext(),
                        SMSLoginActivity::class.java
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    ViivaApplication.getContext().startActivity(intent)

                    Toast.makeText(
                        ViivaApplication.getContext(), it.msg,
                        Toast.LENGTH_LONG
                    ).show()

                    // Closing every activity the manager tracks, this one included, after the
                    // login screen is launched leaves the login screen as the only screen in
                    // front.
                    ViivaApplication.activitysManager.finishAllActivity()
                } else {
                    Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + it.code)
                    // Among the codes other than 105, only 0 counts as success. The noDraw, total,
                    // draw and noSettle strings are shown in the four labels exactly as received.
                    if (it.code == 0) {
                        earningsCanWithdrawn.text = (it.data as Earnings).noDraw
                        earningsTotalWithdraw.text = (it.data as Earnings).total
                        earningsAlreadyWithdraw.text = (it.data as Earnings).draw
                        earningsWithdrawDuring.text = (it.data as Earnings).noSettle

                        // An empty unsettled list hides the RecyclerView and shows the placeholder
                        // text; otherwise the entries are passed to the adapter through addDatas.
                        if ((it.data as Earnings).noSettleList.size == 0) {
                            unsettlementRv.visibility = View.GONE
                            unsettlementTv.visibility = View.VISIBLE
                        } else {
                            unsettlementRv.visibility = View.VISIBLE
                            unsettlementTv.visibility = View.GONE
                            unsettlementEarningsAdapter.addDatas(
                                (it.data as Earnings).noSettleList
                            )
                        }

                        // The settled list follows the same rule: with zero entries only
                        // hasWithdrawTv is visible, otherwise the rows go to
                        // hasWithdrawEarningsAdapter.
                        if ((it.data as Earnings).settleList.size == 0) {
                            hasWithdrawRv.visibility = View.GONE
                            hasWithdrawTv.visibility = View.VISIBLE
                        } else {
                            hasWithdrawRv.visibility = View.VISIBLE
                            hasWithdrawTv.visibility = View.GONE
                            hasWithdrawEarningsAdapter.addDatas(
                                (it.data as Earnings).settleList
                            )
                        }
                    } else {
                        // Any other code shows the server's msg in a snackbar anchored to the back
                        // button, leaving the labels and lists as they were.
                        showSnackbar(it.msg, toolbarBack)
                    }
                }
            },
                object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        // handlerUnknownError maps the throwable to a message, which is wrapped in
                        // a ProcessData with code 400 and null data. The check below therefore
                        // takes the else branch, and the snackbar shows that message.
                        val unknownError = handlerUnknownError(throwable)

                        val processData =
                            ProcessData<Earnings>(
                                "",
                                400,
                                unknownError.errorMessage, null
                            )

                        if (processData.code == 0) {
                            earningsCanWithdrawn.text = (processData.data as Earnings).noDraw
                            earningsTotalWithdraw.text = (processData.data as Earnings).total
                            earningsAlreadyWithdraw.text = (processData.data as Earnings).draw
                            earningsWithdrawDuring.text = (processData.data as Earnings).noSettle

                            if ((processData.data as Earnings).noSettleList.size == 0) {
                                unsettlementRv.visibility = View.GONE
                                unsettlementTv.visibility = View.VISIBLE
                            } else {
                                unsettlementRv.visibility = View.VISIBLE
                                unsettlementTv.visibility = View.GONE
                                unsettlementEarningsAdapter.addDatas(
                                    (processData.data as Earnings).noSettleList
                                )
                            }

                            if ((processData.data as Earnings).settleList.size == 0) {
                                hasWithdrawRv.visibility = View.GONE
                                hasWithdrawTv.visibility = View.VISIBLE
                            } else {
                                hasWithdrawRv.visibility = View.VISIBLE
                                hasWithdrawTv.visibility = View.GONE
                                hasWithdrawEarningsAdapter.addDatas(
                                    (processData.data as Earnings).settleList
                                )
                            }
                        } else {
                            showSnackbar(processData.msg, toolbarBack)
                        }
                    }
                })
    }

    /**
     * Calling requestDatas on every resume reloads the figures on first display and each time the
     * user returns, for example from the withdrawal or detail screens.
     */
    override fun onResume() {
        super.onResume()
        requestDatas()
    }
}
