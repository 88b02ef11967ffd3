/*
 * Shows the signed-in user's profile and lets them edit their nickname, sex and avatar, change
 * their password or log out. Each edit calls the remote API through request, and its callback
 * shows the server message and calls updateUserInfo. updateUserInfo fetches the profile again,
 * saves it as JSON, then calls requestDatas, which reloads userInfo through UserRepository and
 * copies it into the views. Changing the avatar first asks for storage and camera permission, then
 * opens a single-image picker with a square crop, and onActivityResult uploads the cropped file.
 */
package com.soltador.viiva.ui.fourth.setting

import android.Manifest
import android.app.Activity
import android.content.Intent

import com.soltador.viiva.R
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.common.SPUtils
import com.soltador.viiva.engine.GlideEngine
import com.soltador.viiva.repository.UserRepository
import com.soltador.viiva.repository.bean.UserInfo
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.request
import com.soltador.viiva.sbase.BaseActivity
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.SelectDialog
import com.soltador.viiva.util.SexDialog
import com.soltador.viiva.util.User
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_setting.*

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class SettingActivity : BaseActivity() {
    private val TAG = "SettingActivity"
    /**
     * Read once when the activity is built and replaced in requestDatas; the views show only what
     * requestDatas last copied from it.
     */
    var userInfo: UserInfo = UserRepository.getUserInfo()
    /**
     * Assigned in bindViewById; the avatar click handler uses it, so it must be set before that
     * listener can fire.
     */
    lateinit var rxPermissions: RxPermissions
    /**
     * Holds the picker result; it is cleared before each fill so only the newest selection is
     * uploaded.
     */
    private val selectList: ArrayList<LocalMedia> = ArrayList()

    override fun provideLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initListeners() {
        change_pwd.setOnClickListener {
            startActivity(ChangePwdActivity::class.java)
        }
    }

    override fun bindViewById() {
        rxPermissions = RxPermissions(this)
        top_back.setOnClickListener {
            finish()
        }
        //修改昵称
        tv_nick.setOnClickListener {
            // The confirmed string is sent unchanged to editNickname; the reply message is shown
            // against the phone view before the profile is reloaded.
            XPopup.Builder(this)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(SelectDialog(this@SettingActivity, "", object : SelectDialog.SelectDialogDelegate{
                    override fun onConfirm(str: String){
                        Repository.api.editNickname(str).request {
                            showSnackbar(it.msg,phone)
                            updateUserInfo()
                        }
                    }
                }))
                .show()
        }
        //修改头像
        set_avatar.setOnClickListener {
            // RxPermissions emits one combined boolean, true only when both permissions are
            // granted, so the picker opens only with both; otherwise a snackbar asks the user to
            // enable them.
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe {
                if (it) {
                    showPic()
                } else {
                    showSnackbar("您没有开启相应权限，请开启文件读取和相机权限", top_back)
                }
            }
        }

        //修改性别
        set_sex.setOnClickListener {
            XPopup.Builder(this)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(SexDialog(this@SettingActivity, "", object : SexDialog.SexDialogDelegate{
                    override fun onMan() {
                        // Sex is sent as a code, "1" for man here and "2" for woman below.
                        Repository.api.editSex("1").request {
                            showSnackbar(it.msg,phone)
                            updateUserInfo()
                        }
                    }

                    override fun onWoman() {
                        Repository.api.editSex("2").request {
                            showSnackbar(it.msg,phone)
                            updateUserInfo()
                        }
                    }
                }))
                .show()
        }

        //注销登录
        tv_logout.setOnClickListener {
            // After the server call returns, local user data and the User session are cleared,
            // then the SMS login screen is started before all tracked activities are finished.
            Repository.api.loginout().request {
                UserRepository.removeUserInfo()
                User.getInstance().logout()
                startActivity(SMSLoginActivity::class.java)
                ViivaApplication.activitysManager.finishAllActivity()
            }
        }
    }

    // 跟新个人信息
    fun updateUserInfo(){
        // Only code 0 saves the profile under "user_info" in the "viiva_app" store and refreshes
        // the views; any other code leaves stored and shown data unchanged.
        Repository.api.getUserMsg().request {
            if(it.code == 0) {
                SPUtils.getInstance("viiva_app")
                    .put("user_info", Gson().toJson(it.data, UserInfo::class.java))
                requestDatas()
            }
        }
    }


    override fun requestDatas() {
        super.requestDatas()
        userInfo = UserRepository.getUserInfo()
        // Falls back to the phone number when the nickname is null or blank, e.g. a nickname of "
        // " trims to "" and the phone is shown.
        tv_nick.text = if (userInfo.nickname != null && userInfo.nickname!!.trim().toString() != "") userInfo.nickname else userInfo.phone
        group_name.text = userInfo.groupName
        sex.text = userInfo.sex
        phone.text = userInfo.phone
        setting_referrer.text = userInfo.referrer
        register_time.text = userInfo.registerTime
        // The placeholder shows until the image loads; the image is center-cropped, then clipped
        // to a circle.
        Glide.with(context).load(userInfo.logo).placeholder(R.mipmap.avatar).transform(CenterCrop(), CircleCrop()).into(set_avatar)
    }

    fun showPic(){
        // One image only, camera capture allowed, crop fixed at 1:1; the result comes back to
        // onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .imageSpanCount(4)
            .selectionMode(PictureConfig.SINGLE)
            .isCamera(true)
            .isEnableCrop(true)
            .withAspectRatio(1, 1)
            .isZoomAnim(true)
            .minimumCompressSize(100)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * 获取图片回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    //返回结果回调
                    selectList.clear()
                    selectList.addAll(PictureSelector.obtainMultipleResult(data))

                    if (selectList.isNotEmpty()) {
                        // cutPath is used because cropping is enabled, so the cropped file is the
                        // one uploaded.
                        val file = File(selectList[0].cutPath)
                        val requestBody = file.asRequestBody("image/*".toMediaTypeOrNull())
                        // The image goes in the multipart field "user_avatar" and the session
                        // token in "token", both in one editUserAvatar call.
                        val part = MultipartBody.Part.createFormData("user_avatar", file.name, requestBody)
                        val userToken = User.getInstance().getUserToken()
                        val token = MultipartBody.Part.createFormData("token", userToken)
                        Repository.api.editUserAvatar(token,part).request {
                            // Code 0 shows a success message and reloads the profile; any other
                            // code only shows the server message.
                            if(it.code == 0) {
                                showSnackbar("头像上传成功", tv_nick)
                                updateUserInfo()
                            }else{
                                showSnackbar(it.msg, tv_nick)
                            }
                        }

                    }
                }
            }
        }
    }
}
