/*
 * Bottom popup that asks the user to confirm a delete and reports the choice through its delegate.
 * Each button dismisses the popup before calling onConfirm or onCancel. The content argument is
 * stored but not read in this class.
 */
package com.soltador.viiva.util

import android.content.Context
import android.widget.TextView

import com.soltador.viiva.R
import com.lxj.xpopup.core.BottomPopupView

/*
    删除地址弹窗
 */
class AddressDeleteDialog(context: Context, var content: String?, var delegate: AddressDeleteDialogDelegate) :
    BottomPopupView(context) {


    override fun getImplLayoutId(): Int {
        return R.layout.xpo_item_delete
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.del_define).setOnClickListener {
            dismiss()
            delegate.onConfirm()
        }
        findViewById<TextView>(R.id.del_cancel).setOnClickListener {
            dismiss()
            delegate.onCancel()
        }
    }

    interface AddressDeleteDialogDelegate {
        fun onConfirm()
        fun onCancel()
    }
}
