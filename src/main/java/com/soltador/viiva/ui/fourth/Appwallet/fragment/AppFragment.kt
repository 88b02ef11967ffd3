/*
 * Shows the wallet balance and links to the top-up and withdrawal screens. requestDatas fetches
 * guide earnings from Repository.api off the main thread and writes the balance into the yue
 * TextView, or shows the reply's message in a snackbar. Code 105 logs the user out and returns to
 * SMS login. The subscription is kept in balanceRequest and disposed when the view is destroyed.
 */
package com.soltador.viiva.ui.fourth.Appwallet.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.soltador.viiva.R
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.repository.UserRepository
import com.soltador.viiva.repository.bean.GuideEarnings
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.toProcessData
import com.soltador.viiva.repository.component.handlerUnknownError
import com.soltador.viiva.sbase.BaseFragment
import com.soltador.viiva.ui.fourth.Appwallet.fragment.balanceout.MyBalanceOutActivity
import com.soltador.viiva.ui.fourth.Appwallet.fragment.balanceup.BalanceUpActivity
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AppFragment : BaseFragment() {
    /** The balance request; a reply after the view is gone has nowhere to show. */
    private var balanceRequest: Disposable? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Both consumers call getView()!!, which would throw once the view is gone, so the pending
        // request is cancelled here.
        balanceRequest?.dispose()
    }

    override fun bindViewById() {

    }

    override fun provideLayoutId(): Int {
        return R.layout.fragment_app
    }

    /**
     * Two buttons open BalanceUpActivity and MyBalanceOutActivity through BaseFragment's
     * startActivity overload that takes a class.
     */
    override fun initListeners() {
        (view.findViewById<View>(R.id.tv_balance_up) as TextView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(BalanceUpActivity::class.java)
            }
        })
        view.findViewById<TextView>(R.id.tv_out).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(MyBalanceOutActivity::class.java)
            }
        })

    }

    override fun requestDatas() {
        super.requestDatas()

        // Storing the Disposable lets onDestroyView cancel this request. The call runs on
        // Schedulers.io(), and replies arrive on the main thread, where the TextView is updated.
        balanceRequest = Repository.api.getGuideEarnings().compose(toProcessData()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : Consumer<ProcessData<*>> {
                    override fun accept(processData: ProcessData<*>?) {

                        // Code 105 clears the session as AccountFragment does: logout, stored user
                        // info removed, SMSLoginActivity started from the application context with
                        // FLAG_ACTIVITY_NEW_TASK, a toast of msg, then
                        // activitysManager.finishAllActivity().
                        if (processData!!.code == 105) {
                            Log.i(
                                "Repository.kt",
                                " 接口F 失败！！ 点位：当前code值：" + processData.code
                            )
                            Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                            User.getInstance().logout()
                            UserRepository.removeUserInfo()

                            val intent = Intent()
                            intent.setClass(ViivaApplication.getContext(), SMSLoginActivity::class.java);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ViivaApplication.getContext().startActivity(intent);
                            Toast.makeText(ViivaApplication.getContext(), processData.msg, Toast.LENGTH_LONG).show()
                            ViivaApplication.activitysManager.finishAllActivity()
                        }else{
                            Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + processData.code)
                            if (processData!!.code == 0) {
                                // Code 0 carries a GuideEarnings whose balance string is shown as
                                // is.
                                getView()!!.findViewById<TextView>(R.id.yue).text =
                                    (processData.data as GuideEarnings).balance
                            } else {
                                // Any other code shows msg in a snackbar anchored to the balance
                                // view.
                                showSnackbar(processData.msg, getView()!!.findViewById<TextView>(R.id.yue))
                            }
                        }
                       

                    }

                }, Consumer { throwable ->
                    var result = handlerUnknownError(throwable);
                    // Errors are wrapped as code 400 with handlerUnknownError's message, so the
                    // snackbar branch below runs.
                    val processData =
                        ProcessData<GuideEarnings>("", 400, result.errorMessage, null);
                    if (processData!!.code == 0) {
                        getView()!!.findViewById<TextView>(R.id.yue).text =
                            (processData.data as GuideEarnings).balance
                    } else {
                        showSnackbar(processData.msg, getView()!!.findViewById<TextView>(R.id.yue))
                    }
                }
            )
    }
}
