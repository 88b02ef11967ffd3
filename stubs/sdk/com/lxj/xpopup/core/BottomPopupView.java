/*
 * Stand-in for XPopup's BottomPopupView (com.lxj.xpopup), which no registry serves: a view that
 * shows the subclass's layout in a bottom sheet (Material's BottomSheetDialog).
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public abstract class BottomPopupView extends FrameLayout {
    private BottomSheetDialog dialog;

    public BottomPopupView(Context context) {
        super(context);
    }

    /** The layout shown in the popup. */
    protected abstract int getImplLayoutId();

    /** Called once the layout is in place, to bind its views. */
    protected void initPopupContent() {
    }

    public BottomPopupView show() {
        if (dialog == null) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            initPopupContent();
            dialog = new BottomSheetDialog(getContext());
            dialog.setContentView(this);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
