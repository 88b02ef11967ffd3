/*
 * Feedback form where bindViewById requests the feedback types and appends each title and id to
 * typeTitles and typeIds, the lists initListeners hands to a CustomSpinner placed in ll_spinner.
 * Picking an entry stores its id in selectId. Submitting trims the text and rejects it with a
 * toast if it is empty. Otherwise it sends selectId and the text through online, shows the server
 * message, and closes the screen only when the returned code is 0.
 */
package com.soltador.viiva.ui.fourth.suggestion

import android.text.TextUtils
import androidx.core.util.Consumer
import com.soltador.viiva.R
import com.soltador.viiva.repository.bean.Common
import com.soltador.viiva.repository.bean.ListData
import com.soltador.viiva.repository.bean.MessageBean
import com.soltador.viiva.repository.bean.ProcessData
import com.soltador.viiva.repository.component.RepositoryNet
import com.soltador.viiva.repository.component.request
import com.soltador.viiva.sbase.BaseActivity
import com.soltador.viiva.widgets.CustomSpinner
import com.luck.picture.lib.tools.ToastUtils
import kotlinx.android.synthetic.main.activity_suggestion.*

//意见反馈
class SuggestionActivity : BaseActivity() {
    override fun initListeners() {
        top_back.setOnClickListener { finish() }

        //选择类型
        val customSpinner=CustomSpinner(this, "问题类型", typeTitles, typeIds)
        customSpinner.setListener(object : CustomSpinner.CallBack {
            override fun callback(info: String?) {
                // info!! throws if the spinner ever reports null.
                selectId=info!!
            }
        })
        ll_spinner.addView(customSpinner)

        //提交
        tv_save.setOnClickListener {
            val content = et_content.text.toString().trim()
            // Whitespace-only input such as "   " trims to an empty string and is rejected here,
            // so no request is sent.
            if (TextUtils.isEmpty(content)) {
               ToastUtils.s(this,"反馈内容不能为空")
            }else{
                val online = RepositoryNet.api.online(selectId, content)
                online.request(process<ProcessData<Common>>(Consumer { (_, code, message, _) ->
                        if(code == 0){
                            ToastUtils.s(this,message)
                            finish()
                        }else{
                            ToastUtils.s(this,message)
                        }
                    }))
            }
        }

    }

    override fun bindViewById() {
        toolbar_txt.text = "联系客服"

        //获取反馈类型
        val message = RepositoryNet.api.getMessage()
        message.request(process<ProcessData<ListData<MessageBean>>>(Consumer { (_, code, _, data) ->
                if(code == 0){
                    for (list in data!!.list) {
                        // Titles and ids are added in pairs, so index i in typeTitles matches index
                        // i in typeIds.
                        typeTitles.add(list.title)
                        typeIds.add(list.id)
                    }
                }
            }))
    }

    // Stays empty until the spinner reports a choice, and that empty value is what online receives
    // if the user submits first.
    var selectId=""
    val typeTitles=ArrayList<String>()
    var typeIds=ArrayList<String>()

    override fun provideLayoutId(): Int {
        return R.layout.activity_suggestion
    }
}
