/*
 * Lists point records in pages of count (6) items inside a SmartRefreshLayout. requestDatas and
 * pull-to-refresh reset page to 1 and call getListData, while load-more advances page only while
 * hasData says the last page came back full. getListData fetches on an IO thread and updates views
 * on the main thread. Page 1 fills the adapter or shows no_data when it is empty, and later pages
 * are appended. A failed later page rolls page back, and code 105 signs the user out and opens the
 * login screen.
 */
package com.soltador.viiva.ui.fourth.integral.detail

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
import com.soltador.viiva.sadapter.MyInterDetailAdapter
import com.soltador.viiva.sbase.BaseFragment
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class detailFragment : BaseFragment() {

    lateinit var adapter: MyInterDetailAdapter
    /**
     * True when the last page returned at least count items; onLoadMore only requests more while
     * this is set.
     */
    private var hasData: Boolean = false
    /**
     * The 1-based page number; onLoadMore increments it, and getListData lowers it again when a
     * later page fails.
     */
    private var page = 1
    private lateinit var rvMyDetail: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var no_data: TextView
    /**
     * The page size sent with every request, and the threshold that hasMoreData compares against.
     */
    private val count: Int = 6

    override fun provideLayoutId(): Int = R.layout.fragment_detail

    override fun bindViewById() {

        rvMyDetail = view.findViewById<RecyclerView>(R.id.rv_my_detail)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        no_data = view.findViewById(R.id.no_data)

        rvMyDetail.setLayoutManager(object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {//禁止recyclerview的滑动
                return false
            }
        })

        // 数据适配器
        adapter = MyInterDetailAdapter(context)

        if (rvMyDetail != null) {
            // recyclerView为空时边界处理
            rvMyDetail.adapter = adapter
        }
    }

    override fun initListeners() {


        //上拉刷新下拉加载组件
        refreshLayout.setOnMultiListener(object : SimpleMultiListener() {


            override fun onRefresh(refreshLayout: RefreshLayout) {
                //刷新回调
                refreshLayout.finishRefresh(2000)
                page = 1
                getListData(page,count)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                //加载更多回调
                refreshLayout.finishLoadMore(1000)
                // finishLoadMore above ends the animation after 1000 ms; when the last page was
                // short, nothing further is requested.
                if (hasData) {
                    page++
                    getListData(page,count)
                }
            }
        })
    }

    override fun requestDatas() {
        page = 1
        getListData(page,count)
    }

    /**
     * For example, a page of 6 with count 6 gives true and a page of 4 gives false, so a short
     * page ends load-more.
     */
    private fun hasMoreData(size: Int, count: Int): Boolean {
        return size >= count
    }

    /**
     * The page parameter shadows the field, so the callbacks compare against the page that was
     * asked for, not whatever the field holds when the reply arrives.
     */
    private fun getListData(page: Int,count: Int) {
        Repository.api.getPointRecord(page,count)
            .compose(toProcessData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    response ->

                    if (response.code == 105) {
                        // Code 105 signs the user out, clears stored user info and opens the SMS
                        // login screen in a new task from the application context. It then shows
                        // msg and finishes all tracked activities before returning.
                        Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：" + response.code)
                        Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                        User.getInstance().logout()
                        UserRepository.removeUserInfo()

                        //跳登录页面
                        var intent: Intent = Intent()
                        intent.setClass(ViivaApplication.getContext(), SMSLoginActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ViivaApplication.getContext().startActivity(intent)
                        Toast.makeText(ViivaApplication.getContext(), response.msg, Toast.LENGTH_LONG).show()
                        ViivaApplication.activitysManager.finishAllActivity()
                        return@subscribe
                    } else {
                        // 接口S
                        Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + response.code)
                    }
                    // Code 0 must carry data. Page 1 goes through addDatas and shows either
                    // no_data or rvMyDetail depending on whether the list is empty, while later
                    // pages go through addMore.
                    if (response.code == 0) {
                        if (page == 1) {
                            if (response.data!!.list.size > 0) {
                                no_data.visibility = View.GONE
                                rvMyDetail.visibility = View.VISIBLE
                                adapter.addDatas(response.data!!.list)
                            } else {
                                // 没数据
                                no_data.visibility = View.VISIBLE
                                rvMyDetail.visibility = View.GONE
                            }
                        } else {
                            adapter.addMore(response.data!!.list)
                        }
                        // Recomputed on every successful page, so an empty first page also turns
                        // hasData off.
                        this.hasData = hasMoreData(
                            response.data!!.list.size,
                            count
                        )
                    } else {
                        // A non-zero code leaves hasData as it was and shows msg on refreshLayout; a
                        // later page is asked for again on the next load-more.
                        if (page > 1) this@detailFragment.page = page - 1
                        showSnackbar(response.msg, refreshLayout)
                    }
                    

                }, {
                        err ->
                    val e = handlerUnknownError(err)
                    // Failures are wrapped with code 400 and null data, so only the else branch
                    // below runs.
                    var response = ProcessData<ListData<WalletItem>>("", 400, e.errorMessage, null)

                    if (response.code == 0) {
                        if (page == 1) {
                            if (response.data!!.list.size > 0) {
                                no_data.visibility = View.GONE
                                rvMyDetail.visibility = View.VISIBLE
                                adapter.addDatas(response.data!!.list)
                            } else {
                                // 没数据
                                no_data.visibility = View.VISIBLE
                                rvMyDetail.visibility = View.GONE
                            }
                        } else {
                            adapter.addMore(response.data!!.list)
                        }
                        this.hasData = hasMoreData(
                            response.data!!.list.size,
                            count
                        )
                    } else {
                        // For example, a failed page 3 sets the field back to 2, and the next
                        // load-more requests 3 again; a failed page 1 leaves it at 1.
                        if (page > 1) this@detailFragment.page = page - 1
                        showSnackbar(response.msg, refreshLayout)
                    }

                })
    }
}
