/*
 * Caches the server's region tree (provinces holding cities holding districts, all CustomCityData)
 * as JSON under city_info in the viiva_app preferences, and reads it back. saveCityList fetches
 * the tree on an io thread, handles the reply on the main thread and writes it from a separate
 * thread. The readers parse the stored string again on every call. getCityList only starts a fetch
 * when the cache is empty, so its first call returns an empty list.
 */
package com.soltador.viiva.repository

import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.common.SPUtils
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.toProcessData
import com.soltador.viiva.repository.component.handlerUnknownError
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lljjcoder.bean.CustomCityData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object CityRepository {

    /**  保存接口F返回的城市列表数据          */
    fun saveCityList() {
        Repository.api.getRegion()
            .compose(toProcessData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Code 105 ends the session here: the user is logged out, their stored info is
                // removed, the login screen is opened and every other activity is finished, and
                // nothing is cached.
                if (it.code == 105){
                    Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：${it.code}")
                    Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                    User.getInstance().logout()
                    UserRepository.removeUserInfo()

                    // 账号异常（在别的手机上登录或Token失效）时，直接打开登录界面重新登录

                    // 打开登录界面
                    val intent = Intent()
                    intent.setClass(ViivaApplication.getContext(), SMSLoginActivity::class.java)
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    ViivaApplication.getContext().startActivity(intent)
                    // 吐丝
                    Toast.makeText(ViivaApplication.getContext(), it.msg, Toast.LENGTH_LONG).show()

                    // 关闭其他的界面
                    ViivaApplication.activitysManager.finishAllActivity()
                }
                else {
                    Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： ${it.code}")
                    // 成功时将数据保存在本地
                    if (it.code == 0) {
                        // 在这里直接开子线程来进行保存
                        // 对data里面的数据进行json化
                        Thread(Runnable {
                            val str = Gson().toJson(it.data)
                            // Every "sub" in the JSON text becomes "list", so the server's child
                            // arrays end up in the list field that CustomCityData is read back
                            // with.
                            val s = str.replace("sub", "list")
                            SPUtils.getInstance("viiva_app").put("city_info", s)
                        }).start()
                    }
                }
            },{ thr ->
                val errMsg = handlerUnknownError(thr).errorMessage
                val processData = ProcessData<ArrayList<CustomCityData>>("", 400, errMsg, null)
                // 保存数据
                if (processData.code == 0) {
                    Thread(Runnable {
                        val str = Gson().toJson(processData.data)
                        val s = str.replace("sub", "list")
                        SPUtils.getInstance("viiva_app").put("city_info", s)
                    }).start()
                }

            })
    }

    // 直接返回对象List数据
    fun getCityList(): List<CustomCityData> {
        val cityStr = SPUtils.getInstance("viiva_app").getString("city_info", "")
        if (cityStr.isNullOrEmpty()){
            // The fetch runs asynchronously, so this call cannot return its result; the empty list
            // tells the caller the cache was not ready yet.
            saveCityList() // 为空即保存在其中
            return ArrayList() // 返回的是个空数组
        } else {
            val cityList: List<CustomCityData> = Gson().fromJson(cityStr, object: TypeToken<List<CustomCityData>>() {}.type)
            return cityList
        }
    }

    // 将城市名转成ID
    fun getCityIdByName(p: String, c: String, d: String): CustomCityData {
        val cityStr = SPUtils.getInstance("viiva_app").getString("city_info", "")
        if (cityStr.isNullOrEmpty()){
            // Unlike getCityList, an empty cache here starts no fetch and just yields an empty
            // CustomCityData.
            return CustomCityData()
        } else {
            val cityList: List<CustomCityData> =
                Gson().fromJson(cityStr, object : TypeToken<List<CustomCityData>>() {}.type) // 省

            // Matches by exact name level by level: province, then city, then district. If any
            // level has no match, an empty CustomCityData is returned.
            val provinces = cityList
                .filter { data -> data.name == p } // 将后台获取到的数据的省的列表数据和界面结果取交集
            // The elvis return leaves the function at the first level with no match, and only the
            // first province with that name is searched.
            var cities = (provinces.firstOrNull() ?: return CustomCityData()).list
                .filter { data ->
                    data.name == c
                } // 市
            var districts = (cities.firstOrNull() ?: return CustomCityData()).list
                .filter {data ->
                    data.name == d
                } //区
            // The caller reads the province, its first city and that city's first district, so the
            // province goes back holding only the matched city and district.
            val district = districts.firstOrNull() ?: return CustomCityData()
            // Example: province P holds cities X and Y, and X holds districts D1 and D2; for (P,
            // X, D2), P.list shrinks to [X] and X.list to [D2]. These lists come from this call's
            // own parse, so the cached JSON stays unchanged.
            provinces[0].list.retainAll(listOf(cities[0]))
            cities[0].list.retainAll(listOf(district))
            return provinces[0]
        }
    }

}
