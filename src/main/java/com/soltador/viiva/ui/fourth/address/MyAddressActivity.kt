/*
 * Lists the user's shipping addresses and reloads them whenever the screen resumes or an
 * address-changed broadcast arrives. bindViewById registers that broadcast and reads the
 * shippingAddress extra to pick the adapter's Y/N mode. It also builds a MyAddressAdapter over the
 * city list. requestDatas calls getAddressList off the main thread and, back on it, shows either
 * the list or the no_data view. A code 105 reply logs the user out and returns to SMS login, and
 * other codes or failed requests show a snackbar. The add button opens AddAddressActivity with a
 * title for a new address.
 */
package com.soltador.viiva.ui.fourth.address

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soltador.viiva.R
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.common.AppBroadcastManager
import com.soltador.viiva.repository.CityRepository
import com.soltador.viiva.repository.UserRepository
import com.soltador.viiva.repository.bean.Address
import com.soltador.viiva.repository.bean.ListData
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.toProcessData
import com.soltador.viiva.repository.component.handlerUnknownError
import com.soltador.viiva.sadapter.MyAddressAdapter
import com.soltador.viiva.sbase.BaseActivity
import com.soltador.viiva.ui.fourth.address.addAddress.AddAddressActivity
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyAddressActivity : BaseActivity() {
    /**
     * Built in bindViewById; requestDatas writes into it, so it must exist before the first reply
     * arrives.
     */
    lateinit var adapter: MyAddressAdapter
    /**
     * "Y" when the activity was opened with a non-empty shippingAddress extra, "N" otherwise; the
     * adapter receives it as given.
     */
    private var selectAddress:String = ""
    //重写 initListeners 方法来为一些关键的用户界面元素设置点击事件监听器
    override fun initListeners() {
        findViewById<ImageView>(R.id.top_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_txt).text = "收货地址管理"
        findViewById<TextView>(R.id.add_address).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "新增收货地址")
            // The title is nested in a Bundle stored under the "data" extra, so the receiver finds
            // it inside that bundle rather than as a top-level extra.
            startActivity(Intent(context, AddAddressActivity::class.java).putExtra("data", bundle))
        }
    }

    //重写 bindViewById 方法来执行初始化操作，包括注册广播接收器和设置适配器等操作。
    override fun bindViewById() {
        // The action string must match the one the sender broadcasts; each matching broadcast
        // triggers a full reload.
        AppBroadcastManager.registerReceiver("com.soltador.address.changed") {
            requestDatas()
        }
        // A missing extra and "" both give "N"; any non-empty value, for example "1", gives "Y".
        selectAddress = if (intent.getStringExtra("shippingAddress")
                .isNullOrEmpty()
        ) "N" else "Y"
        adapter = MyAddressAdapter(this, CityRepository.getCityList(), selectAddress)
        findViewById<RecyclerView>(R.id.rv_my_address).apply {
            //修改LayoutManager，限制滑动
            layoutManager = object : LinearLayoutManager(this@MyAddressActivity) {
                override fun canScrollVertically(): Boolean {
                    //禁止垂直滑动
                    return false
                }
            }
            adapter = this@MyAddressActivity.adapter
        }
    }

    //重写 onResume 生命周期方法，以确保在Activity可见时自动请求和更新数据
    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the return from AddAddressActivity, so a change that
        // also sends the broadcast can start two requests.
        requestDatas()
    }
    //重写 requestDatas 方法，使用Rx来执行网络请求，以获取用户的收货地址列表，并处理返回的数据。
    override fun requestDatas() {
        super.requestDatas()
        Repository.api.getAddressList()
            .compose(toProcessData())
            .subscribeOn(Schedulers.io())//子线程
            .observeOn(AndroidSchedulers.mainThread())//主线程
            .subscribe({
                // 105：退出登录并回到短信登录页
                if (it.code == 105) {
                    Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：" + it.code)
                    Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                    User.getInstance().logout()
                    UserRepository.removeUserInfo()
                    val intent = Intent()
                    val context = ViivaApplication.getContext()
                    intent.setClass(context, SMSLoginActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ViivaApplication.getContext().startActivity(intent)
                    Toast.makeText(ViivaApplication.getContext(), it.msg, Toast.LENGTH_LONG).show()
                    ViivaApplication.activitysManager.finishAllActivity()
                } else {
                    Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + it.code)
                    if (it.code == 0) {
                        // A code 0 reply with null data changes neither view, so whatever was
                        // shown before stays visible.
                        if (it.data != null) {
                            // A non-empty list hides no_data and shows the RecyclerView; an empty
                            // one does the reverse, leaving the adapter untouched.
                            if (it.data!!.list.size > 0) {
                                findViewById<TextView>(R.id.no_data).visibility = View.GONE
                                findViewById<RecyclerView>(R.id.rv_my_address).visibility =
                                    View.VISIBLE
                                // Each successful reply hands the full returned list to the
                                // adapter.
                                adapter.addDatas(it.data!!.list)
                            } else {
                                findViewById<TextView>(R.id.no_data).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.rv_my_address).visibility =
                                    View.GONE
                            }
                        }


                    } else {
                        showSnackbar(it.msg, findViewById<RecyclerView>(R.id.rv_my_address))
                    }
                }
            }, {
                // 请求出错时按 code 400 处理
                val error = handlerUnknownError((it))
                // Failures are wrapped with code 400, so the code 0 branch is skipped and the
                // snackbar shows errorMessage anchored on the address list.
                val processData = ProcessData<ListData<Address>>("", 400, error.errorMessage, null)
                if (processData.code == 0) {
                    if (processData.data != null) {
                        if (processData.data!!.list.size > 0) {
                            findViewById<TextView>(R.id.no_data).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.rv_my_address).visibility =
                                View.VISIBLE
                            adapter.addDatas(processData.data!!.list)
                        } else {
                            findViewById<TextView>(R.id.no_data).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.rv_my_address).visibility =
                                View.GONE
                        }
                    }
                } else {
                    showSnackbar(processData.msg, findViewById<RecyclerView>(R.id.rv_my_address))
                }
            })
    }


    /**
     * Supplies the layout that holds the views this activity looks up, including rv_my_address and
     * no_data.
     */
    override fun provideLayoutId(): Int {
        return R.layout.activity_my_address
    }
}
