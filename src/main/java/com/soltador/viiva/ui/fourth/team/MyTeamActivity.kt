/*
 * Shows the user's referrer details and a paged list of team members loaded from the network.
 * requestDatas loads the first page. Pull-to-refresh resets page to 1. Load-more moves to the next
 * page only while the last reply filled a whole page. Every successful reply rewrites the referrer
 * fields. Its rows go to addDatas when page 1 was requested and to addMore otherwise, so page,
 * count and hasData are the state shared by the listener and the fetch.
 */
package com.soltador.viiva.ui.fourth.team

import android.widget.ImageView
import android.widget.TextView

import androidx.core.util.Consumer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soltador.viiva.R
import com.soltador.viiva.repository.bean.MyTeam
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.component.RepositoryNet
import com.soltador.viiva.repository.component.request
import com.soltador.viiva.sadapter.MyTeamAdapter
import com.soltador.viiva.sbase.BaseActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener

/**
 * @description  我的团队页面
 */
class MyTeamActivity : BaseActivity() {

    var adapter: MyTeamAdapter? = null
    var page = 1
    var count = 10
    /**
     * Set from the last successful reply, and true when that reply returned at least count rows.
     * This is the only condition under which load-more asks for another page.
     */
    var hasData = false


    override fun provideLayoutId(): Int {
        return R.layout.activity_my_team
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.top_back).setOnClickListener { this.finish() }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnMultiListener(object :
            SimpleMultiListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // finishRefresh(2000) ends the refresh animation after a fixed delay, not when the
                // request returns.
                refreshLayout.finishRefresh(2000)
                page = 1
                getListData(page, count)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMore()
                // When hasData is false nothing is requested and page is left alone. For example,
                // a last reply of 7 rows with count 10 stops further paging.
                if (hasData){
                    page++
                    getListData(page, count)
                }
            }
        })
    }

    override fun bindViewById() {
        findViewById<TextView>(R.id.toolbar_txt).text = "我的好友"
        // The layout manager reports that it cannot scroll vertically, so the RecyclerView itself
        // never scrolls vertically.
        findViewById<RecyclerView>(R.id.rv_my_team).layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = MyTeamAdapter(this)
        findViewById<RecyclerView>(R.id.rv_my_team).adapter = adapter
    }

    override fun requestDatas() {
        super.requestDatas()
        getListData(page, count)
    }

    private fun getListData(page: Int, size: Int) {
        RepositoryNet.api
            .myTeam(page,size)
            .request(process<ProcessData<MyTeam>>(Consumer {
                // Only code 0 updates the views. Any other code shows the server message and
                // leaves hasData unchanged.
                if (it.code == 0) {
                    // A blank or whitespace-only referrer name is shown as 暂无 instead.
                    findViewById<TextView>(R.id.referrer_name).text = if (it.data!!.referrer_name.trim().isEmpty()) "暂无" else it.data!!.referrer_name
                    findViewById<TextView>(R.id.referrer_mobile).text = it.data!!.referrer_mobile
                    findViewById<TextView>(R.id.referrer_level).text = it.data!!.referrer_level
                    findViewById<TextView>(R.id.referrer_num).text = it.data!!.referrer_num
                    findViewById<TextView>(R.id.referrer_num_today).text = it.data!!.referrer_num_today
                    // This page is the parameter passed in, not the field, so the branch follows
                    // the page that was actually requested.
                    if (page == 1) {
                        adapter!!.addDatas(it.data!!.teamlist.list)
                    } else {
                        adapter!!.addMore(it.data!!.teamlist.list)
                    }
                    // A full page, for example 10 rows when size is 10, keeps hasData true. A
                    // shorter page sets it to false.
                    hasData = hasMoreData(it.data!!.teamlist.list.size, size)
                } else {
                    showSnackbar(it.msg,findViewById<ImageView>(R.id.top_back))
                }
            }))
    }

    /**
     * pageSize is the number of rows received and pageCount the number requested. A reply of
     * exactly pageCount rows still reports more, so paging stops only after a shorter or empty
     * reply.
     */
    private fun hasMoreData(pageSize: Int, pageCount: Int): Boolean {
        return pageSize >= pageCount
    }


}
