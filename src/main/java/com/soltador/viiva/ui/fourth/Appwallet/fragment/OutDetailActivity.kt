/*
 * Shows a paged list fetched with Repository.api.getDrawApplyList in a RecyclerView backed by
 * AppWalletAdapter. requestDatas and pull-to-refresh load page 1, and load-more asks for the next
 * page, all through getListData. The page field and hasData are shared between the listeners and
 * the response handlers: hasData decides whether load-more fires, and a failed later page moves
 * the page counter back. Code 105 logs the user out and opens the SMS login screen instead of
 * showing data.
 */
package com.soltador.viiva.ui.fourth.Appwallet.fragment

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
import com.soltador.viiva.repository.UserRepository
import com.soltador.viiva.repository.bean.ListData
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.bean.WalletItem
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.toProcessData
import com.soltador.viiva.repository.component.handlerUnknownError
import com.soltador.viiva.sadapter.AppWalletAdapter
import com.soltador.viiva.sbase.BaseActivity
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OutDetailActivity : BaseActivity() {

    private lateinit var toolbar_back: ImageView
    private lateinit var no_data: TextView
    private lateinit var out_detail_rv: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * One-based page counter. Refresh resets it, load-more raises it, and a failed later page
     * lowers it again.
     */
    private var page = 1
    /**
     * Page size sent to the server. It is also the threshold hasMoreData compares against.
     */
    private val count = 6
    /**
     * Stays false until a response brings a full page, so load-more does nothing before then.
     */
    private var hasData = false
    lateinit var adapter: AppWalletAdapter
    override fun provideLayoutId(): Int = R.layout.activity_out

    override fun bindViewById() {
        out_detail_rv = findViewById(R.id.rv_out_detail)
        refreshLayout = findViewById(R.id.refresh_layout)
        toolbar_back = findViewById(R.id.toolbar_back)
        no_data = findViewById(R.id.no_data)
        // canScrollVertically returns false, so the RecyclerView itself never scrolls vertically.
        out_detail_rv.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = AppWalletAdapter(context)
        out_detail_rv.adapter = adapter
    }

    override fun initListeners() {
        toolbar_back.setOnClickListener { finish() }
        refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Ends the refresh animation after a fixed 2000 ms delay, whatever the request
                // outcome.
                refreshLayout.finishRefresh(2000)
                page = 1
                getListData(page,count)
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMore(1000)
                // When the last page came back short, neither the counter nor a request changes.
                if (hasData) {
                    page++
                    getListData(page, count)
                }
            }
        })
    }

    /**
     * The page parameter hides the field of the same name, so writing the field needs
     * this@OutDetailActivity. The request runs on the io scheduler and is handled on the main
     * thread.
     */
    private fun getListData(page: Int, page_size: Int) {
        Repository.api.getDrawApplyList(page, page_size)
            .compose(toProcessData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // 105 logs out, clears stored user info and starts SMSLoginActivity with
                // FLAG_ACTIVITY_NEW_TASK, because the application context is not an activity. It
                // then toasts the server message and finishes every tracked activity.
                if (it.code == 105) {
                    Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：" + it.code)
                    Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                    User.getInstance().logout()
                    UserRepository.removeUserInfo()
                    val intent = Intent()
                    intent.setClass(ViivaApplication.getContext(), SMSLoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    ViivaApplication.getContext().startActivity(intent)
                    Toast.makeText(ViivaApplication.getContext(), it.msg, Toast.LENGTH_LONG).show()
                    ViivaApplication.activitysManager.finishAllActivity()//清除所有activity
                } else {
                    Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + it.code)
                    if (it.code == 0) {
                        // Only page 1 toggles the empty view. An empty first page shows no_data
                        // and hides the list, while later pages are appended with addMore.
                        if (page == 1) {
                            if (it.data!!.list.size > 0) {
                                no_data.visibility = View.GONE
                                out_detail_rv.visibility = View.VISIBLE
                                adapter.addDatas(it.data!!.list)
                            } else {
                                no_data.visibility = View.VISIBLE
                                out_detail_rv.visibility = View.GONE
                            }

                        } else {
                            adapter.addMore(it.data!!.list)
                        }
                        // With count 6, a page of 6 items keeps load-more on, and a page of 4
                        // turns it off.
                        hasData = hasMoreData(it.data!!.list.size, count)
                    } else {
                        // A later page that failed is asked for again on the next load-more.
                        if (page > 1) this@OutDetailActivity.page = page - 1
                        showSnackbar(it.msg,refreshLayout)
                    }
                }
            }, {
                val errorMessage = handlerUnknownError(it).errorMessage
                // A stream error becomes a ProcessData with code 400 and null data. The else
                // branch then runs: a later page rolls the counter back and the error message is
                // shown in a snackbar.
                val processData: ProcessData<ListData<WalletItem>> =
                    ProcessData("", 400, errorMessage, null)
                if (processData.code == 0) {
                    if (page == 1) {
                        if (processData.data!!.list.size > 0) {
                            no_data.visibility = View.GONE
                            out_detail_rv.visibility = View.VISIBLE
                            adapter.addDatas(processData.data!!.list)
                        } else {
                            no_data.visibility = View.VISIBLE
                            out_detail_rv.visibility = View.GONE
                        }
                    } else {
                        adapter.addMore(processData.data!!.list)
                    }
                    hasData = hasMoreData(processData.data!!.list.size, count)
                } else {
                    if (page > 1) this@OutDetailActivity.page = page - 1
                    showSnackbar(processData.msg,refreshLayout)
                }
            })
    }

    /**
     * Always restarts from the first page, using the same page size as refresh.
     */
    override fun requestDatas() {
        page = 1
        getListData(page, count)
    }

    /**
     * A page at least as long as the page size is taken to mean more records may follow. For
     * example, 6 >= 6 gives true.
     */
    private fun hasMoreData(size: Int, page_size: Int): Boolean {
        return size >= page_size
    }
}
