/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry serves: the builder the app calls to
 * show its own bottom popups.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupPosition;

public class XPopup {

    public static class Builder {
        public Builder(Context context) {
        }

        /** Bottom popups always show at the bottom. */
        public Builder popupPosition(PopupPosition position) {
            return this;
        }

        public BottomPopupView asCustom(BottomPopupView popup) {
            return popup;
        }
    }
}
