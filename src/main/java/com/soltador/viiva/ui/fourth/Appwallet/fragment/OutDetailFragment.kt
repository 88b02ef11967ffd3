/*
 * Shows a paged list of withdrawal applications from Repository.api.getDrawApplyList, with
 * pull-to-refresh and load-more driven by a SmartRefreshLayout. requestDatas and onRefresh reset
 * to page 1. onLoadMore advances the page only while hasData says the last page was full. Page 1
 * results go to the adapter through addDatas and switch between the list and the no_data view;
 * later pages go through addMore. Code 105 logs the user out and opens SMS login, while other
 * failures roll the page back and show a snackbar, so bindViewById must run before any request
 * touches the lateinit views.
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
import com.soltador.viiva.sadapter.AppWalletAdapter
import com.soltador.viiva.sbase.BaseFragment
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class OutDetailFragment : BaseFragment() {
    private lateinit var out_detail_rv: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var no_data: TextView
    /**
     * Shared by the listeners and the subscriber; getListData's parameter shadows it, so the
     * rollback writes through this@OutDetailFragment.
     */
    private var page = 1
    /**
     * Page size sent to the API and the threshold hasMoreData compares against.
     */
    private val count = 6
    /**
     * Starts false, so load-more does nothing until a page of at least count items has arrived.
     */
    private var hasData = false
    lateinit var adapter: AppWalletAdapter

    override fun provideLayoutId(): Int {
        return R.layout.fragment_out
    }

    override fun bindViewById() {
        out_detail_rv = view.findViewById<RecyclerView>(R.id.rv_out_detail)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        no_data = view.findViewById(R.id.no_data)

        // canScrollVertically returns false, so the RecyclerView itself never scrolls vertically.
        out_detail_rv.layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = AppWalletAdapter(context)
        out_detail_rv.adapter = adapter

    }

    override fun initListeners() {
        refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The refresh animation ends after a fixed 2000 ms delay, not when the request
                // completes.
                refreshLayout.finishRefresh(2000)
                page = 1
                getListData(page, count)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMore(1000)
                // After a short last page, the gesture only finishes its animation and page stays
                // unchanged.
                if (hasData) {
                    page += 1
                    getListData(page, count)
                }
            }
        })
    }

    /**
     * 获取提现申请列表数据
     */
    private fun getListData(page: Int, count: Int) {
        Repository.api.getDrawApplyList(page, count)
                .compose(toProcessData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Code 105 signs the user out: it clears the user state and stored info, opens
                    // the login screen, shows the server message and finishes all tracked
                    // activities.
                    if (it.code == 105){
                        Log.i("Repository.kt"," 接口F 失败！！ 点位：当前code值："+ it.code)
                        // 让用户退出登录
                        Log.i("Repository.kt","点位：Repository.kt调用退出登录的方法")
                        User.getInstance().logout()
                        UserRepository.removeUserInfo()
                        val intent = Intent()
                        intent.setClass(ViivaApplication.getContext(), SMSLoginActivity::class.java)
                        // Needed because the activity is started from the application context
                        // rather than from an activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        ViivaApplication.getContext().startActivity(intent)
                        Toast.makeText(ViivaApplication.getContext(), it.msg, Toast.LENGTH_LONG).show()
                        ViivaApplication.activitysManager.finishAllActivity()
                    }else{
                        Log.i("Repository.kt"," 接口S 成功！！ " + " 点位：当前code值： " + it.code)
                        if (it.code == 0){
                            if (page == 1){
                                // For code 0, data is read with !!, so the body is expected to
                                // carry a list.
                                if (it.data!!.list.size > 0){
                                    no_data.visibility = View.GONE
                                    out_detail_rv.visibility = View.VISIBLE
                                    adapter.addDatas(it.data!!.list)
                                }else{
                                    no_data.visibility = View.VISIBLE
                                    out_detail_rv.visibility = View.GONE
                                }
                            } else{
                                adapter.addMore(it.data!!.list)
                            }
                            // With count 6, a page of 6 items sets hasData true and the next
                            // load-more asks for page+1; a page of 4 sets it false.
                            hasData = hasMoreData(it.data!!.list.size, count)
                        } else{
                            // Any other non-zero code only shows its message; a later page is
                            // asked for again on the next load-more.
                            if (page > 1) this@OutDetailFragment.page = page - 1
                            showSnackbar(it.msg,refreshLayout)
                        }
                    }
                }, Consumer<Throwable> {
                    val e = handlerUnknownError(it)
                    // Code 400 with null data sends every stream error to the
                    // rollback-and-snackbar branch below.
                    val processData = ProcessData<ListData<WalletItem>>("",400,e.errorMessage,null)
                    if (processData.code == 0){
                        if (page == 1){
                            if (processData.data!!.list.size > 0){
                                no_data.visibility = View.GONE
                                out_detail_rv.visibility = View.VISIBLE
                                adapter.addDatas(processData.data!!.list)
                            }else{
                                no_data.visibility = View.VISIBLE
                                out_detail_rv.visibility = View.GONE
                            }
                        } else{
                            adapter.addMore(processData.data!!.list)
                        }
                        hasData = hasMoreData(processData.data!!.list.size, count)
                    } else{
                        if (page > 1) this@OutDetailFragment.page = page - 1
                        showSnackbar(processData.msg,refreshLayout)
                    }
                })
    }

    /**
     * Loads the first page, the same request as a pull-to-refresh but without the refresh
     * animation.
     */
    override fun requestDatas() {
        page = 1
        getListData(page, count)
    }

    /**
     * A full page counts as "maybe more", so a total that is an exact multiple of count costs one
     * extra request that returns a short or empty page.
     */
    private fun hasMoreData(size: Int, count: Int): Boolean {
        return size >= count
    }
}
