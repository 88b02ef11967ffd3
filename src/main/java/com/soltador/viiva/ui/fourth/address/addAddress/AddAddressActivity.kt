/*
 * Shows a form that either creates a new delivery address or edits an existing one; the mode
 * depends on whether the "title" in the intent's "data" bundle equals the add-mode title.
 * bindViewById reads the title, fills the fields from the bundle in edit mode, and builds the
 * region picker from CityRepository data. initListeners then wires up the picker, which writes the
 * chosen names into the address view and the ids into provinceId, cityId and districtId. The
 * confirm button validates the inputs and sends addAddress or editAddress through Repository.api.
 * cityPicker is lateinit and is only set in bindViewById, so that method must run before
 * initListeners.
 */
package com.soltador.viiva.ui.fourth.address.addAddress

import android.content.Intent
import android.util.Log
import android.widget.ImageView
import android.widget.Toast

import com.soltador.viiva.R
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.repository.CityRepository
import com.soltador.viiva.repository.UserRepository
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.toProcessData
import com.soltador.viiva.repository.component.handlerUnknownError
import com.soltador.viiva.sbase.BaseActivity
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User
import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener
import com.lljjcoder.bean.CustomCityData
import com.lljjcoder.citywheel.CustomConfig
import com.lljjcoder.style.citycustome.CustomCityPicker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_my_edit_address.*

class AddAddressActivity: BaseActivity() {

    // Region tree from CityRepository; its only use is to build cityConfig for the picker.
    lateinit var cityList:List<CustomCityData>
    // Created in bindViewById; reading it before then throws UninitializedPropertyAccessException.
    lateinit var cityPicker: CustomCityPicker
    lateinit var cityConfig: CustomConfig

    // Holds "N" or "Y" and is sent unchanged with both requests; the isdefault click handler flips
    // it.
    private var isDefault = "N"
    // Region ids start empty and are filled either from the edit bundle or by the picker's
    // onSelected callback.
    var provinceId = ""
    var cityId = ""
    var districtId = ""
    // Only editAddress sends this, so it stays empty in add mode.
    var address_id = ""


    // Title taken from the bundle; it is compared with the add-mode title twice: here to decide on
    // prefilling, and again on submit to choose the API call.
    private var t : String = ""
    override fun provideLayoutId(): Int {
        return R.layout.activity_my_edit_address
    }

    override fun bindViewById() {
        // The "data" bundle extra is required. Appending "" turns a missing title into the text
        // "null", which does not match the add title and so leads into edit mode.
        t = intent.getBundleExtra("data").getString("title")+""

        toolbar_txt.text = t
        // Any title except the add-mode title counts as editing, so every field and id is copied
        // from the bundle.
        if(t!="新增收货地址"){
            username.setText(intent.getBundleExtra("data").getString("consignee")+"")
            userphone.setText(intent.getBundleExtra("data").getString("contact_number")+"")
            address_id = intent.getBundleExtra("data").getString("address_id")+""
            provinceId = intent.getBundleExtra("data").getString("province")+""
            cityId = intent.getBundleExtra("data").getString("city")+""
            districtId = intent.getBundleExtra("data").getString("county")+""
            userdetail.setText(intent.getBundleExtra("data").getString("detail_address")+"")
            address.text = intent.getBundleExtra("data").getString("city_address")+""
            // Only "N" shows the unchecked icon. Any other value, including "null", shows the
            // checked icon, and the first tap then sets it to "N".
            isDefault = intent.getBundleExtra("data").getString("is_default")+""
            isdefault.setImageResource(if (isDefault=="N"){
                R.mipmap.circle_uncheck
            }else{
                R.mipmap.circle_checked
            })
        }


        // Supplies the three-level province/city/district data for the picker wheels.
        cityList = CityRepository.getCityList()

        cityPicker = CustomCityPicker(context)

        // All three wheels are cyclic and show 10 rows each.
        var builder = CustomConfig.Builder()
            .title("选择城市")
            .visibleItemsCount(10)
            .cancelTextColor("#676767")
            .confirTextColor("#F25752")

        cityConfig = builder.setCityData(cityList)
            .provinceCyclic(true)
            .cityCyclic(true)
            .districtCyclic(true).build()

        cityPicker.setCustomConfig(cityConfig)



    }
    override fun initListeners() {

        cityPicker.setOnCustomCityPickerItemClickListener(object :
            OnCustomCityPickerItemClickListener() {
            override fun onSelected(
                province: CustomCityData,
                city: CustomCityData,
                district: CustomCityData
            ) {
                address.text = province.name.toString()+city.name.toString()+district.name.toString()
                provinceId = province.id
                cityId = city.id
                districtId = district.id
            }
            // Cancelling leaves the text and ids as they were.
            override fun onCancel() {
            }
        })

        top_back.setOnClickListener {
            finish()
        }
        address.setOnClickListener {
            hideSoftInput()
            cityPicker.showCityPicker()
        }
        confirm_add.setOnClickListener {
            hideSoftInput()
            // These locals hide the synthetic views of the same name and capture the text once, so
            // the request sends exactly what was checked.
            val username = username.text.toString()
            val userphone = userphone.text.toString()
            val address = address.text.toString()
            val userdetail = userdetail.text.toString()
            // Only the first failing check shows a message. Trim is used only for the emptiness
            // test; the untrimmed text is what gets sent. The region check is an exact match
            // against the placeholder text.
            when {
                username.trim().isEmpty() -> {
                    showSnackbar("请填写收件人姓名",top_back)
                }
                userphone.trim().isEmpty() -> {
                    showSnackbar("请填写收件人手机号",top_back)
                }
                address == "请选择所在地区" -> {
                    showSnackbar("请选择所在地区",top_back)
                }
                userdetail.trim().isEmpty() -> {
                    showSnackbar("请填写收件人详细地址",top_back)
                }
                else -> {
                    // The mode is chosen by t, the same test used in bindViewById.
                    if(t=="新增收货地址") {
                        Repository.api
                            .addAddress(
                                username,
                                userphone,
                                provinceId,
                                cityId,
                                districtId,
                                userdetail,
                                isDefault
                            )
                            .compose(toProcessData())
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer {
                                // code 105: 登录失效，退出登录并回到登录页
                                if (it.code==105){
                                    // Session-expiry handling runs in this order: log out, clear
                                    // the stored user info, open the login screen, show the server
                                    // message, then close every activity tracked by
                                    // activitysManager.
                                    Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值："+it.code)
                                    Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                                    User.getInstance().logout()
                                    UserRepository.removeUserInfo()
                                    val intent = Intent()
                                    intent.setClass(
                                        ViivaApplication.getContext(),
                                        SMSLoginActivity::class.java
                                    )
                                    // NEW_TASK is needed because the login screen is started from
                                    // the application context, not from an Activity.
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    ViivaApplication.getContext().startActivity(intent)
                                    Toast.makeText(
                                        ViivaApplication.getContext(),
                                        it.msg,
                                        Toast.LENGTH_LONG
                                    ).show()
                                    ViivaApplication.activitysManager.finishAllActivity()
                                }else{
                                    Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： "+it.code)
                                    // Code 0 shows a success toast and closes the form. Any other
                                    // code shows the server's msg in a snackbar anchored to
                                    // top_back.
                                    if (it.code == 0) {
                                        showToast("收货信息添加成功")
                                        finish()
                                    } else {
                                        showSnackbar(it.msg, top_back)
                                    }
                                }

                            }, Consumer<Throwable> {
                                // handlerUnknownError turns the throwable into a readable message.
                                val error = handlerUnknownError(it).errorMessage

                                // This local t hides the title field inside the lambda. Because
                                // its code is 400, the check below takes the snackbar branch and
                                // shows the error message.
                                val t = ProcessData<Any>("", 400, error, null)

                                if (t.code == 0) {
                                    showToast("收货信息添加成功")
                                    finish()
                                } else {
                                    showSnackbar(t.msg, top_back)
                                }
                            })


                    }else{
                        // Same flow as the add path, except that address_id is sent first so the
                        // server knows which record to update; the result handling is identical.
                        Repository.api
                            .editAddress(
                                address_id,
                                username,
                                userphone,
                                provinceId,
                                cityId,
                                districtId,
                                userdetail,
                                isDefault
                            )
                            .compose(toProcessData())
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer {
                                // code 105: 登录失效，退出登录并回到登录页
                                if (it.code==105){
                                    Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值："+it.code)
                                    Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                                    User.getInstance().logout()
                                    UserRepository.removeUserInfo()
                                    val intent = Intent()
                                    intent.setClass(
                                        ViivaApplication.getContext(),
                                        SMSLoginActivity::class.java
                                    )
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    ViivaApplication.getContext().startActivity(intent)
                                    Toast.makeText(
                                        ViivaApplication.getContext(),
                                        it.msg,
                                        Toast.LENGTH_LONG
                                    ).show()
                                    ViivaApplication.activitysManager.finishAllActivity()
                                }else{
                                    Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： "+it.code)
                                    if (it.code == 0) {
                                        showToast("收货信息添加成功")
                                        finish()
                                    } else {
                                        showSnackbar(it.msg, top_back)
                                    }
                                }
                            }, Consumer<Throwable> {
                                // Network or parsing failures are mapped the same way as in the
                                // add path; with code 400, the snackbar shows the error.
                                val error = handlerUnknownError(it).errorMessage
                                val t = ProcessData<Any>("", 400, error, null)

                                if (t.code == 0) {
                                    showToast("收货信息添加成功")
                                    finish()
                                } else {
                                    showSnackbar(t.msg, top_back)
                                }
                            })
                    }
                }
            }
        }
        isdefault.setOnClickListener {
            // Anything other than "N" becomes "N", and "N" becomes "Y".
            isDefault = if (isDefault=="N"){"Y"}else{"N"}
            // The icon is updated through findViewById so it matches the new flag value.
            findViewById<ImageView>(R.id.isdefault).setImageResource(if (isDefault=="N"){
                R.mipmap.icon_unselect
            }else{
                R.mipmap.icon_selected
            })
        }
    }
}
