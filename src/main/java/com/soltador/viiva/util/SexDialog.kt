/*
 * Bottom popup for choosing a gender. When it opens, a check mark shows beside the option that
 * matches the stored user's sex. Each option dismisses the popup and then calls the matching
 * delegate method.
 */
package com.soltador.viiva.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.soltador.viiva.R
import com.soltador.viiva.common.GenderEnum
import com.soltador.viiva.repository.UserRepository
import com.lxj.xpopup.core.BottomPopupView

/*
    选择性别
 */
class SexDialog(context: Context, var content: String?, var delegate: SexDialogDelegate) :
    BottomPopupView(context) {


    override fun getImplLayoutId(): Int {
        return R.layout.xpo_item_sex
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // Each mark is tested on its own, so a stored value that matches neither gender hides both
        // marks.
        findViewById<ImageView>(R.id.set_man_check).visibility = if (UserRepository.getUserInfo().sex == GenderEnum.MALE.gender) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.set_woman_check).visibility = if (UserRepository.getUserInfo().sex == GenderEnum.FEMALE.gender) View.VISIBLE else View.GONE

        // Tapping an option does not move the check marks, which reflect the stored value only as
        // it was when initPopupContent ran.
        findViewById<TextView>(R.id.set_man).setOnClickListener {
            dismiss()
            delegate.onMan()
        }
        findViewById<TextView>(R.id.set_woman).setOnClickListener {
            dismiss()
            delegate.onWoman()
        }
    }

    interface SexDialogDelegate {
        fun onMan()
        fun onWoman()
    }
}
