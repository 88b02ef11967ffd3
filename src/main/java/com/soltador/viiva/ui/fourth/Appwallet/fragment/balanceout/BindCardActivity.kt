/*
 * Lets the user bind a bank card: it loads the bank list and any existing binding, prefills the
 * form, sends an SMS code, takes two ID photos and submits everything as one multipart request.
 * requestDatas fetches the bind info, fills the spinner with a placeholder followed by bank names,
 * and applies the entry status, which may lock fields, hide the photo rows or set hasInit. The
 * send button starts a 60 second countdown and requests the SMS code. card_bind validates the form
 * and calls bindCard, which maps the chosen bank name back to its code, uploads, then reloads
 * through requestDatas. Each success callback treats code 105 as a lost session and sends the user
 * to SMS login after finishing all activities.
 */
package com.soltador.viiva.ui.fourth.Appwallet.fragment.balanceout

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast

import com.soltador.viiva.R
import com.soltador.viiva.ViivaApplication
import com.soltador.viiva.common.EntryStatus
import com.soltador.viiva.common.ScreenUtils
import com.soltador.viiva.engine.GlideEngine
import com.soltador.viiva.repository.UserRepository
import com.soltador.viiva.repository.bean.BankCardInfo
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.component.Repository
import com.soltador.viiva.repository.component.toProcessData
import com.soltador.viiva.repository.component.handlerUnknownError
import com.soltador.viiva.sbase.BaseActivity
import com.soltador.viiva.ui.login.SMSLoginActivity
import com.soltador.viiva.util.User
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_bind_card.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class BindCardActivity : BaseActivity() {
    /**
     * Set only when the loaded entry status is INIT. While true, card_bind refuses to submit, so a
     * pending application is not sent twice. Nothing here resets it, even if a later load reports
     * another status.
     */
    var hasInit = false
    /**
     * Created in initListeners after the send listener is attached. The listener reads it only
     * when clicked, by which time it is assigned. onDestroy cancels it so ticks stop touching the
     * views.
     */
    lateinit var countDownTimer: CountDownTimer
    /**
     * Flags for the two ID images. Each turns true once onActivityResult has loaded a picked image
     * for that side. bindCard needs both while the photo rows are visible.
     */
    private var idcardUpSelected: Boolean = false
    private var idcardBackSelected: Boolean = false
    /**
     * Grows with every successful pick and is never cleared, so onActivityResult reads its last
     * entry as the newest pick.
     */
    private var selectList = ArrayList<LocalMedia>()
    /**
     * Which image the next pick fills: card_idback sets 0, card_idup sets 1. The value is read
     * later in onActivityResult.
     */
    var type: Int = 0
    /**
     * Cropped image files for the two sides, assigned in onActivityResult. bindCard sends upfile
     * as idcard_z and backfile as idcard_f.
     */
    lateinit var upfile: File
    lateinit var backfile: File

    override fun bindViewById() {
        // Builds RxPermissions on this activity so selectPic can request permissions later.
        // rxPermissions is lateinit and must be set before any image click.
        rxPermissions = RxPermissions(this@BindCardActivity)
    }

    override fun initListeners() {
        toolbar_back.setOnClickListener {
            finish()
        }

        // Focus moves to the code field and the keyboard opens before the phone check, so even an
        // empty phone leaves the cursor in the code box.
        button_send.setOnClickListener {
            cp_code.isFocusable = true
            cp_code.requestFocus()
            showSoftInput(cp_code)
            if (cp_phone.text.toString().trim() == "") {
                showSnackbar("手机号不能为空", button_send)
                return@setOnClickListener
            } else {

                // The countdown starts before the request and runs its full minute whatever the
                // server answers, so a failed send still locks the button for 60 seconds.
                countDownTimer.start()


                // The number is sent as typed, without trim, although the empty check above trims
                // it.
                Repository.api.sendUserLogin(cp_phone.text.toString())
                        .compose(toProcessData())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {

                                    // Code 105 ends the session. The user is logged out and the
                                    // stored user info removed. The SMS login screen is started
                                    // from ViivaApplication.getContext() with
                                    // FLAG_ACTIVITY_NEW_TASK, the server message is toasted, and
                                    // all open activities are finished.
                                    if (it.code == 105) {
                                        Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：" + it.code)
                                        Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                                        User.getInstance().logout()
                                        UserRepository.removeUserInfo()
                                        val intent = Intent()
                                        intent.setClass(ViivaApplication.getContext(), SMSLoginActivity::class.java)
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        ViivaApplication.getContext().startActivity(intent)
                                        Toast.makeText(ViivaApplication.getContext(), it.msg, Toast.LENGTH_LONG).show()  //提示
                                        ViivaApplication.activitysManager.finishAllActivity() //结束所有的Activity|清理掉
                                    } else {
                                        Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + it.code)
                                        // Code 0 means the SMS was sent. Any other code shows the
                                        // server's msg instead.
                                        if (it.code == 0) {
                                            showSnackbar("验证码发送成功，请注意查收", button_send)
                                        } else {
                                            showSnackbar(it.msg, button_send)
                                        }
                                    }
                                },
                                {
                                    // Network or parse failures go through handlerUnknownError.
                                    // Its errorMessage is wrapped with code 400 and shown as a
                                    // snackbar.
                                    val processData = handlerUnknownError(it)
                                    val baseDataProcess =
                                            ProcessData<Any?>("", 400,  processData.errorMessage, null)
                                    if (baseDataProcess.code == 0) {
                                        showSnackbar("验证码发送成功，请注意查收", button_send)
                                    }else {
                                        showSnackbar(baseDataProcess.msg, button_send)
                                    }
                                }
                        )
            }

        }
        // Ticks every 1000 ms for 60000 ms. Each tick disables the button and shows whole seconds
        // left by integer division, for example 45800 ms shows 45. onFinish re-enables the button
        // with its original label.
        countDownTimer=object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                button_send!!.isEnabled = false
                button_send!!.text="剩余: " + millisUntilFinished / 1000 + " 秒"
            }

            override fun onFinish() {
                button_send!!.isEnabled = true
                button_send!!.text="发送验证码"
            }
        }

        // Checks run in order and stop at the first failure with its own snackbar: pending review,
        // card number, name, ID number, phone, code, then bank. All text checks trim, so blank
        // input counts as empty.
        card_bind.setOnClickListener {
            hideSoftInput()
            if (hasInit) {
                showSnackbar("您已提交的信息正在审核中，请勿重复提交", button_send)
                return@setOnClickListener
            }
            if (card_number.text.toString().trim() == "") {
                showSnackbar("银行卡号不能为空", button_send)
                return@setOnClickListener
            }

            if (card_uname.text.toString().trim() == "") {
                showSnackbar("姓名不能为空", button_send)
                return@setOnClickListener
            }
            if (card_uid.text.toString().trim() == "") {
                showSnackbar("身份证号码不能为空", button_send)
                return@setOnClickListener
            }




            if (cp_phone.text.toString().trim() == "") {
                showSnackbar("手机号不能为空", button_send)
                return@setOnClickListener
            }

            if (cp_code.text.toString().trim() == "") {
                showSnackbar("验证码不能为空", button_send)
                return@setOnClickListener
            }

            // Index 0 of the spinner list is this placeholder, added in requestDatas ahead of the
            // bank names. With no bank list loaded nothing is selected, which asks the same.
            if ((card_spinner.selectedItem ?: "请选择银行") == "请选择银行") {
                showSnackbar("请选择银行", button_send)
                return@setOnClickListener
            }

            bindCard()
        }

        // type must be set before selectPic, because the picked image arrives later in
        // onActivityResult, which reads type only then.
        card_idback.setOnClickListener {
            type = 0
            selectPic()
        }

        card_idup.setOnClickListener {
            type = 1
            selectPic()
        }
    }

    lateinit var rxPermissions: RxPermissions

    /**
     * Asks for storage read and camera permission together. The Boolean is true only if both are
     * granted. In that case the picker opens; otherwise a snackbar asks the user to enable them.
     */
    private fun selectPic() {

        hideSoftInput()

        rxPermissions?.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA

        )
                ?.subscribe(Consumer<Boolean> {
                    if (it) {
                        showPic()
                    } else {
                        showSnackbar("您没有开启相应权限，请开启文件读取和相机权限", button_send)
                    }
                })
    }

    /**
     * Opens a single-choice image gallery with a camera entry and cropping at 16:10. The result
     * returns to onActivityResult under PictureConfig.CHOOSE_REQUEST, where cutPath names the
     * cropped file.
     */
    fun showPic() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())  //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())  //Glide加载方式 GlideEngine
                .imageSpanCount(4)  //每行显示个数
                .selectionMode(PictureConfig.SINGLE)//多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .isCamera(true)  //是否显示拍照按钮
                .isEnableCrop(true)  //是否裁剪，对于单选而开
                .withAspectRatio(16, 10)
                .isZoomAnim(true)//图片列表点击 缩放效果
                .minimumCompressSize(100)//小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Only RESULT_OK with the picker's request code is handled. A cancelled pick leaves the
     * previous image, file and flag unchanged.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK)
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    selectList.addAll(PictureSelector.obtainMultipleResult(data))
                    if (!selectList.isEmpty()) {
                        // The newest pick sits last because selectList keeps every earlier result
                        // as well.
                        val media = selectList.last()
                        if (type == 1) {
                            // type 1 fills upfile and the card_idup preview, shown center-cropped
                            // with 4 dp rounded corners.
                            upfile = File(media.cutPath)
                            Glide.with(context)
                                    .load(upfile)
                                    .transform(
                                            CenterCrop(), RoundedCorners(ScreenUtils.dp2px(context, 4f))
                                    )
                                    .placeholder(R.mipmap.placeholder_img)
                                    .into(card_idup)
                            idcardUpSelected = true
                        } else if (type == 0) {
                            // type 0 fills backfile and the card_idback preview the same way.
                            backfile = File(media.cutPath)
                            Glide.with(context)
                                    .load(backfile)
                                    .transform(
                                            CenterCrop(), RoundedCorners(ScreenUtils.dp2px(context, 4f))
                                    )
                                    .placeholder(R.mipmap.placeholder_img)
                                    .into(card_idback)
                            idcardBackSelected = true
                        }
                    }
                }
            }
    }

    private fun bindCard() {
        // Both ID images must be picked first while their rows show. This also keeps the lateinit
        // upfile and backfile from being read before onActivityResult assigns them. The return is
        // silent and shows no message. An audited card hides the rows: its photos stand, and a
        // new card goes without them.
        val photos = idcard_up_ll.visibility == View.VISIBLE
        if (photos && (!idcardUpSelected || !idcardBackSelected)) {
            return
        }
        // card_bind has already ruled out the placeholder, so this is a bank name taken from
        // bindInfo.bankList.
        val bname = card_spinner.selectedItem as String
        var bcode = ""
        // Maps the name back to its code by scanning the whole list. If names repeat, the last
        // match wins. With no match, bankCode is sent as an empty string.
        for (bln in bindInfo.bankList) {
            if (bln.name == bname) {
                bcode = bln.code
            }
        }
        // createFormData("参数名","上传的文件名称",对应的body); a null part is not sent
         val body_up = if (photos) MultipartBody.Part.createFormData("idcard_z", upfile.name, upfile.asRequestBody("image/*".toMediaTypeOrNull())) else null
         val body_back = if (photos) MultipartBody.Part.createFormData("idcard_f", backfile.name, backfile.asRequestBody("image/*".toMediaTypeOrNull())) else null

        // Each text field goes as its own form part. The token comes from the current User, and
        // the texts are sent untrimmed.
        val token = MultipartBody.Part.createFormData("token", User.getInstance().userToken)
        val legalPerson = MultipartBody.Part.createFormData("legalPerson", card_uname.text.toString())
        val legalPersonID = MultipartBody.Part.createFormData("legalPersonID", card_uid.text.toString())
        val accountNo = MultipartBody.Part.createFormData("accountNo", card_number.text.toString())
        val bankCode = MultipartBody.Part.createFormData("bankCode", bcode)
        val smsCode = MultipartBody.Part.createFormData("sms_code", cp_code.text.toString())



        Repository.api.bankBind(token, legalPerson, legalPersonID, accountNo, bankCode, smsCode, body_up, body_back)
                .compose(toProcessData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {

                            // Same code 105 handling as for the SMS request: logout, user info
                            // removed, SMS login started and all activities finished, with no
                            // reload.
                            if (it.code == 105) {
                                Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：" + it.code)
                                Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                                User.getInstance().logout()
                                UserRepository.removeUserInfo()
                                val intent = Intent()
                                intent.setClass(ViivaApplication.getContext(), SMSLoginActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                ViivaApplication.getContext().startActivity(intent)
                                Toast.makeText(ViivaApplication.getContext(), it.msg, Toast.LENGTH_LONG).show()  //提示
                                ViivaApplication.activitysManager.finishAllActivity() //结束所有的Activity|清理掉
                            } else {
                                Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + it.code)
                                // Code 0 confirms the submission. Other codes show the server msg,
                                // and both cases fall through to the reload below.
                                if (it.code == 0) {
                                    showSnackbar("提交认证成功", button_send)
                                } else {
                                    showSnackbar(it.msg, button_send)
                                }
                                // Reloading picks up the new entry status. If the server now
                                // reports INIT, hasInit blocks another submit. If it reports
                                // AUDITED, the fields lock.
                                requestDatas()
                            }
                        },
                        {
                            val processData = handlerUnknownError(it)
                            val baseDataProcess =
                                    ProcessData<Any?>("", 400,  processData.errorMessage, null)
                            if (baseDataProcess.code == 0) {
                                showSnackbar("提交认证成功", button_send)
                            }else {
                                showSnackbar(baseDataProcess.msg, button_send)
                            }
                            // A failed upload also reloads, so the form shows the server's current
                            // state rather than the unsent edits' outcome.
                            requestDatas()
                        }
                )

    }

    /**
     * Set by requestDatas on a code 0 answer. bindCard reads bankList from it. card_bind reaches
     * bindCard only after the bank check, which passes only once a loaded list fills the spinner.
     */
    lateinit var bindInfo: BankCardInfo;
    lateinit var arrayAdapter: ArrayAdapter<String>
    /**
     * Spinner items: the placeholder at index 0, then bank names in bankList order. A bank at
     * bankList index 2 therefore sits at list index 3.
     */
    var list = ArrayList<String>()

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown so onTick and onFinish do not run against a destroyed
        // activity.
        countDownTimer!!.cancel()
    }
    override fun provideLayoutId(): Int {
        return R.layout.activity_bind_card
    }


    /**
     * Loads the bank list and the current binding and applies them to the form. It also runs after
     * every bindCard result.
     */
    override fun requestDatas() {
        super.requestDatas()
        Repository.api.getBindInfo()
                .compose(toProcessData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {

                            // Same code 105 handling as the other requests: the session is cleared
                            // and the user sent to SMS login.
                            if (it.code == 105) {
                                Log.i("Repository.kt", " 接口F 失败！！ 点位：当前code值：" + it.code)
                                Log.i("Repository.kt", "点位：Repository.kt调用退出登录的方法")
                                User.getInstance().logout()
                                UserRepository.removeUserInfo()
                                val intent = Intent()
                                intent.setClass(ViivaApplication.getContext(), SMSLoginActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                ViivaApplication.getContext().startActivity(intent)
                                Toast.makeText(ViivaApplication.getContext(), it.msg, Toast.LENGTH_LONG).show()  //提示
                                ViivaApplication.activitysManager.finishAllActivity() //结束所有的Activity|清理掉
                            } else {
                                Log.i("Repository.kt", " 接口S 成功！！  点位：当前code值： " + it.code)
                                if (it.code == 0) {

                                    bindInfo = it.data!!
                                    // A new list is built only when the server returns banks. With
                                    // an empty bankList, the previous list is kept and rebound; on
                                    // the first load that list is still empty.
                                    if (it.data!!.bankList.size > 0) {
                                        list = ArrayList<String>()
                                        list.add("请选择银行")
                                        for (b in it.data!!.bankList) {
                                            list.add(b.name)
                                        }
                                    }
                                    // Each load installs a new adapter over the current list. The
                                    // bound bank, if any, is reselected below.
                                    arrayAdapter = ArrayAdapter<String>(context, R.layout.item_spinner, list)
                                    arrayAdapter.setDropDownViewResource(R.layout.item_spinner)
                                    card_spinner.adapter = arrayAdapter
                                    // Fields are filled only where the server has a value, so a
                                    // null leaves whatever the user had typed.
                                    cp_phone.setText(it.data!!.mobile)
                                    if (bindInfo.bindInfo.legalperson != null) {
                                        card_uname.setText(bindInfo.bindInfo.legalperson)
                                    }
                                    if (bindInfo.bindInfo.legalpersonid != null) {
                                        card_uid.setText(bindInfo.bindInfo.legalpersonid)
                                    }
                                    if (bindInfo.bindInfo.accountno != null) {
                                        card_number.setText(bindInfo.bindInfo.accountno)
                                    }
                                    if (bindInfo.bindInfo.bankcode != null) {
                                        // The list holds names, the placeholder at 0: the bound
                                        // bank's name sits at its own index.
                                        val bankName = bindInfo.bankList.firstOrNull { it.code == bindInfo.bindInfo.bankcode }?.name
                                        // Every index whose text equals the bound bank's name is
                                        // selected. With a null name nothing matches, and the
                                        // spinner stays as the new adapter left it.
                                        list.forEachIndexed { index, s ->
                                            if (s == bankName) {
                                                card_spinner.setSelection(index)
                                            }
                                        }
                                    }

                                    // The entry status decides what stays editable. WAIT changes
                                    // nothing. AUDITED locks name and ID and hides both photo
                                    // rows, so bindCard submits without images. INIT flags a
                                    // pending review. OVERRULE asks for a new upload. Other values
                                    // do nothing, and a later load does not undo a lock.
                                    when (bindInfo.bindInfo.entrystatus) {
                                        EntryStatus.WAIT.type -> {
                                        }
                                        EntryStatus.AUDITED.type -> {
                                            //锁定
                                            card_uname.isEnabled = false
                                            card_uid.isEnabled = false
                                            idcard_back_ll.visibility = View.GONE
                                            idcard_up_ll.visibility = View.GONE
                                        }

                                        EntryStatus.INIT.type -> {
                                            hideSoftInput()
                                            showSnackbar("您提交的信息正在审核中，请勿重复提交", card_spinner)
                                            // This flag is what card_bind checks before its field
                                            // checks. It stays true for the activity's lifetime.
                                            hasInit = true
                                        }

                                        EntryStatus.OVERRULE.type -> {
                                            hideSoftInput()
                                            showSnackbar("申请被驳回，请重新上传信息", card_spinner)
                                        }
                                    }
                                } else {
                                    // Any code other than 0 and 105 only shows the server message.
                                    // The spinner, fields and bindInfo are left as they were.
                                    showSnackbar(it.msg, button_send)
                                }
                            }
                        },
                        {
                            // Failures pass through handlerUnknownError. Its message is wrapped in
                            // a ProcessData of BankCardInfo with code 400 and no data.
                            val processData = handlerUnknownError(it)
                            val baseDataProcess =
                                    ProcessData<BankCardInfo>("", 400,  processData.errorMessage, null)
                            if (baseDataProcess.code == 0) {
                                bindInfo = baseDataProcess.data!!
                                if (baseDataProcess.data!!.bankList.size > 0) {
                                    list = ArrayList<String>()
                                    list.add("请选择银行")
                                    for (b in baseDataProcess.data!!.bankList) {
                                        list.add(b.name)
                                    }
                                }
                                arrayAdapter = ArrayAdapter<String>(context, R.layout.item_spinner, list)
                                arrayAdapter.setDropDownViewResource(R.layout.item_spinner)
                                card_spinner.adapter = arrayAdapter
                                cp_phone.setText(baseDataProcess.data!!.mobile)
                                if (bindInfo.bindInfo.legalperson != null) {
                                    card_uname.setText(bindInfo.bindInfo.legalperson)
                                }
                                if (bindInfo.bindInfo.legalpersonid != null) {
                                    card_uid.setText(bindInfo.bindInfo.legalpersonid)
                                }
                                if (bindInfo.bindInfo.accountno != null) {
                                    card_number.setText(bindInfo.bindInfo.accountno)
                                }
                                if (bindInfo.bindInfo.bankcode != null) {
                                    list.forEachIndexed { index, s ->
                                        if (s == bindInfo.bindInfo.bankcode) {
                                            card_spinner.setSelection(index + 1)
                                        }
                                    }
                                }


                                when (bindInfo.bindInfo.entrystatus) {
                                    EntryStatus.WAIT.type -> {
                                    }
                                    EntryStatus.AUDITED.type -> {
                                        //锁定
                                        card_uname.isEnabled = false
                                        card_uid.isEnabled = false
                                        idcard_back_ll.visibility = View.GONE
                                        idcard_up_ll.visibility = View.GONE

                                    }

                                    EntryStatus.INIT.type -> {
                                        hideSoftInput()
                                        showSnackbar("您提交的信息正在审核中，请勿重复提交", card_spinner)
                                        hasInit = true
                                    }

                                    EntryStatus.OVERRULE.type -> {
                                        hideSoftInput()
                                        showSnackbar("申请被驳回，请重新上传信息", card_spinner)
                                    }
                                }
                            } else {
                                // Shows the wrapped error message, leaving the form, the spinner
                                // and hasInit unchanged.
                                showSnackbar(baseDataProcess.msg, button_send)
                            }
                        }
                )
    }
}
