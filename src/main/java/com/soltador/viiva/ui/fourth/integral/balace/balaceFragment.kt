/*
 * Shows the user's points balance in one TextView. requestDatas fetches guide earnings on an IO
 * thread, handles the reply on the main thread and writes the point value into yue. A 105 code
 * instead signs the user out and sends them to the SMS login screen. The subscription is kept in
 * pointsRequest so that onDestroyView can dispose it.
 */
package com.soltador.viiva.ui.fourth.integral.balace

import android.content.Intent
import android.util.Log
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
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_balace.*

class balaceFragment : BaseFragment() {
    /** The points request; a reply after the view is gone has nowhere to show. */
    private var pointsRequest: Disposable? = null

    override fun onDestroyView() {
        super.onDestroyView()
        pointsRequest?.dispose()
    }

    override fun provideLayoutId(): Int = R.layout.fragment_balace
    override fun bindViewById() {
    }

    override fun initListeners() {
    }

    override fun requestDatas() {
        super.requestDatas()
        pointsRequest = Repository.api.getGuideEarnings().compose(toProcessData()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { response ->
                if (response.code == 105) {
                    // Code 105 ends the session: it logs out, clears stored user info, opens login
                    // in a new task from the application context, shows msg and closes every
                    // activity the manager tracks, then returns so the balance code below is
                    // skipped.
                    Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：" + response.code)
                    Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                    User.getInstance().logout()
                    UserRepository.removeUserInfo()

                    //跳登录页面
                    var intent: Intent = Intent()
                    intent.setClass(ViivaApplication.getContext(), SMSLoginActivity::class.java)
                    // Starting an activity from the application context, which is not an activity,
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ViivaApplication.getContext().startActivity(intent)
                    Toast.makeText(ViivaApplication.getContext(), response.msg, Toast.LENGTH_LONG).show()
                    ViivaApplication.activitysManager.finishAllActivity()
                    return@subscribe
                } else {
                    // 接口S
                    Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + response.code)
                }
                // Code 0 must come with data, and its point string goes straight into yue; any
                // other code shows msg in a snackbar anchored on yue.
                if (response.code == 0) {
                    yue.text = response.data!!.point
                } else {
                    showSnackbar(response.msg, yue)
                }
            }, {
                    err ->
                val e = handlerUnknownError(err)
                // Failures are wrapped with code 400 and null data, so the check below always
                // takes the snackbar branch with the message from handlerUnknownError.
                var response = ProcessData<GuideEarnings>("", 400, e.errorMessage, null)
                if (response.code == 0) {
                    yue.text = response.data!!.point
                } else {
                    showSnackbar(response.msg, yue)
                }
            }
        )
    }

}
