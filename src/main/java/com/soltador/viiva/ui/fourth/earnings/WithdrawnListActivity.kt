/*
 * Shows withdrawal records as a paged list with pull-to-refresh and load-more. The views and
 * adapter are bound first, because every other method uses these lateinit fields. The initial
 * request and each refresh load page 1; each load-more asks for the next page. getListData's
 * callback either shows the first page or an empty-state label, or appends later pages. It then
 * sets hasData, which decides whether the next load-more fetches anything.
 */
package com.soltador.viiva.ui.fourth.earnings

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soltador.viiva.R
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.request
import com.soltador.viiva.sadapter.WithdrawnAdapter
import com.soltador.viiva.sbase.BaseActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener

/**
 * Description: 提现记录页
 */
class WithdrawnListActivity : BaseActivity() {

    private lateinit var withdrawnAdapter: WithdrawnAdapter
    /**
     * The 1-based page of the latest request. The refresh and load-more callbacks change it, and
     * the error branch of getListData rolls it back.
     */
    private var page = 1
    private val count = 10
    /**
     * Stays false until a full page arrives, so a load-more before any successful response sends
     * no request.
     */
    private var hasData = false


    //toolbarBack
    private lateinit var toolbarBack: ImageView
    private lateinit var withdrawnRv: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var noData: TextView

    override fun initListeners() {
        toolbarBack.setOnClickListener { finish() }
        refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Ends the refresh animation after a fixed delay, whether or not the response has
                // arrived.
                refreshLayout.finishRefresh(2000)
                page = 1
                getListData(page, count)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMore(1000)
                // After a short page, load-more only stops its animation and leaves page
                // unchanged.
                if (hasData) {
                    page += 1
                    getListData(page, count)
                }
            }
        })
    }

    /**
     * The page parameter hides the field of the same name, so the error branch writes the field
     * through this.page.
     */
    private fun getListData(page: Int, count: Int) {

        // request handles scheduling, forced logout on code 105 and maps errors to code 400
        Repository.api.getDrawList(page, count).request { userProcessData ->

            if (userProcessData.code == 0) {
                if (page == 1) {
                    // An empty first page shows the noData label and hides the list.
                    if (userProcessData.data!!.list.size > 0) {
                        noData.visibility = View.GONE
                        withdrawnRv.visibility = View.VISIBLE
                        withdrawnAdapter.addDatas(userProcessData.data!!.list)
                    } else {
                        noData.visibility = View.VISIBLE
                        withdrawnRv.visibility = View.GONE
                    }
                } else {
                    withdrawnAdapter.addMore(userProcessData.data!!.list)
                }

                // With count 10, a page of 10 items leaves load-more on, while 7 items, or an
                // empty first page, turns it off.
                hasData = hasMoreData(userProcessData.data!!.list.size, count)
            } else {
                // A later page that failed is asked for again on the next load-more.
                if (page > 1) this.page = page - 1
                showSnackbar(userProcessData.msg, toolbarBack)
            }
        }

    }

    override fun bindViewById() {
        toolbarBack = findViewById(R.id.toolbar_back)
        withdrawnRv = findViewById(R.id.withdrawn_rv)
        refreshLayout = findViewById(R.id.refresh_layout)
        noData = findViewById(R.id.no_data)
        withdrawnAdapter = WithdrawnAdapter(context)
        withdrawnRv.layoutManager = LinearLayoutManager(context)
        withdrawnRv.adapter = withdrawnAdapter

    }

    override fun requestDatas() {
        super.requestDatas()
        page = 1
        getListData(page, count)
    }

    /**
     * 返回是否还有更多数据
     */
    private fun hasMoreData(result: Int, count: Int): Boolean {
        return result >= count
    }

    override fun provideLayoutId(): Int {
        return R.layout.activity_withdrawn_list
    }
}
