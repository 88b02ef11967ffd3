/*
 * Bottom popup with a text field. Save dismisses the popup and hands the typed text to the
 * delegate, while cancel only dismisses and makes no callback.
 */
package com.soltador.viiva.util

import android.content.Context
import android.widget.EditText
import android.widget.TextView

import com.soltador.viiva.R
import com.lxj.xpopup.core.BottomPopupView

/*
    选择弹窗
 */
class SelectDialog(context: Context, var content: String?, var delegate: SelectDialogDelegate) :
    BottomPopupView(context) {


    override fun getImplLayoutId(): Int {
        return R.layout.xpo_item_select
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.save).setOnClickListener {
            dismiss()
            // getComment is read after dismiss() and passes the field's text on unchanged, without
            // trimming.
            delegate.onConfirm(getComment())
        }
        findViewById<TextView>(R.id.cancle).setOnClickListener {
            dismiss()
        }
    }

    fun getComment():String{
        return findViewById<EditText>(R.id.et_nick).text.toString()
    }

    interface SelectDialogDelegate {
        fun onConfirm(comment : String)
    }
}
