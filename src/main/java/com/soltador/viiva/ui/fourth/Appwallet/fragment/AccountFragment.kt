/*
 * Shows a paged list of balance records, six per request. requestDatas and pull-to-refresh reset
 * to page 1, while load-more advances the page only if the last reply was full. getListData
 * fetches from Repository.api on the IO thread and handles the reply on the main thread. A first
 * page either fills the adapter or, when empty, swaps the list for the no_data view, and later
 * pages are appended. The page and hasData fields carry the paging state between calls, and a
 * reply code of 105 logs the user out and restarts at SMS login.
 */
package com.soltador.viiva.ui.fourth.Appwallet.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soltador.viiva.R
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.repository.UserRepository
import com.soltador.viiva.repository.bean.ListData
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.bean.WalletItem
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.toProcessData
import com.soltador.viiva.repository.component.handlerUnknownError
import com.soltador.viiva.sadapter.AccountAdapter
import com.soltador.viiva.sbase.BaseFragment
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AccountFragment : BaseFragment() {

    lateinit var accadapter: AccountAdapter
    private lateinit var rvAccount: RecyclerView
    private lateinit var no_data: TextView
    private lateinit var refreshLayout: SmartRefreshLayout
    override fun provideLayoutId(): Int {
        return R.layout.fragment_account
    }


    override fun bindViewById() {
        rvAccount = view.findViewById(R.id.rv_account)
        no_data = view.findViewById(R.id.no_data)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        rvAccount.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                //禁止滑动
                return false
            }
        }
        accadapter = AccountAdapter(
            context,
        )
        rvAccount.adapter = accadapter
    }

    override fun initListeners() {
        refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // finishRefresh(2000) only closes the refresh header after 2000 ms; it does not
                // wait for the request, which is sent right after with page reset to 1.
                refreshLayout.finishRefresh(2000)
                page = 1
                getListData(page, count)

            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // 结束更新
                refreshLayout.finishLoadMore(1000)
                // hasData stays false until a reply with at least count items has arrived, so
                // load-more does nothing before the first full page. The page is incremented
                // before the call and rolled back on a network error.
                if (hasData) {
                    page++
                    getListData(page, count)
                }
            }
        })
    }

    override fun requestDatas() {
        page = 1
        getListData(page, count)
    }

    /**
     * Says whether another page is likely; it is set after each code-0 reply from hasMoreData.
     */
    private var hasData = false
    private fun getListData(page: Int, count: Int) {

        // The consumers receive a ProcessData with code, msg and data. The request runs on
        // Schedulers.io(), and both consumers run on the main thread, where the views are touched.
        Repository.api.getBalanceRecord(page, count).compose(toProcessData()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : Consumer<ProcessData<*>> {
                    override fun accept(listDataProcessData: ProcessData<*>?) {
                        // Code 105 ends the session: the user is logged out, stored user info is
                        // removed, SMSLoginActivity is started and
                        // activitysManager.finishAllActivity() is called. The application context
                        // is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start from
                        // it.
                        if (listDataProcessData!!.code == 105) {
                            Log.i(
                                "Repository.kt",
                                " 接口F 失败！！ 点位：当前code值：" + listDataProcessData.code
                            )
                            Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                            User.getInstance().logout()
                            UserRepository.removeUserInfo()

                            val intent = Intent()
                            intent.setClass(ViivaApplication.getContext(), SMSLoginActivity::class.java);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ViivaApplication.getContext().startActivity(intent);
                            Toast.makeText(
                                ViivaApplication.getContext(),
                                listDataProcessData.msg,
                                Toast.LENGTH_LONG
                            ).show()
                            ViivaApplication.activitysManager.finishAllActivity()
                        } else {
                            Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + listDataProcessData.code)
                            if (listDataProcessData!!.code == 0) {

                                // Here page is the parameter captured when the request was made,
                                // not the field, so a reply is matched to the page it asked for
                                // even if the field changed meanwhile.
                                if (page == 1) {

                                    // Only a first page decides between the list and the no_data
                                    // view; an empty later page leaves the visible list as it is.
                                    if ((listDataProcessData.data as ListData<*>).list.size > 0) {
                                        no_data.visibility = View.GONE
                                        rvAccount.visibility = View.VISIBLE
                                        accadapter.addDatas((listDataProcessData.data as ListData<WalletItem>).list)
                                    } else {
                                        no_data.visibility = View.VISIBLE
                                        rvAccount.visibility = View.GONE
                                    }
                                } else {
                                    accadapter.addMore((listDataProcessData.data as ListData<WalletItem>).list)
                                }
                                // With count 6, a reply of 6 items sets hasData to true and allows
                                // the next load-more, while a reply of 4 items sets it to false
                                // and stops paging.
                                hasData =
                                    hasMoreData((listDataProcessData.data as ListData<*>).list.size, count)
                            } else {
                                showSnackbar(listDataProcessData.msg, refreshLayout)
                            }
                        }
                    }

                }, Consumer { throwable ->
                    var result = handlerUnknownError(throwable);
                    // Network or parsing errors become a ProcessData with code 400 and the message
                    // from handlerUnknownError, so the else branch below runs.
                    val listDataProcessData =
                        ProcessData<ListData<*>>("", 400, result.errorMessage, null)

                    if (listDataProcessData!!.code == 0) {
                        if (page == 1) {
                            if ((listDataProcessData.data as ListData<*>).list.size > 0) {
                                no_data.visibility = View.GONE
                                rvAccount.visibility = View.VISIBLE
                                accadapter.addDatas((listDataProcessData.data as ListData<WalletItem>).list)
                            } else {
                                no_data.visibility = View.VISIBLE
                                rvAccount.visibility = View.GONE
                            }

                        } else {
                            accadapter.addMore((listDataProcessData.data as ListData<WalletItem>).list)
                        }
                        hasData =
                            hasMoreData((listDataProcessData.data as ListData<*>).list.size, count)
                    } else {
                        // This undoes the increment made by onLoadMore: for a failed page 3 the
                        // field goes back to 2, so the next load-more asks for page 3 again.
                        if (page > 1) this@AccountFragment.page = page - 1
                        showSnackbar(listDataProcessData.msg, refreshLayout)
                    }
                }
            )
    }

    private var page = 1
    /**
     * The page size is sent with every request and is also the threshold used by hasMoreData.
     */
    private val count = 6
    private fun hasMoreData(size: Int, count: Int): Boolean {
        return size >= count
    }


}
