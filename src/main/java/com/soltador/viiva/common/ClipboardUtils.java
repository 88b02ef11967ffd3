/*
 * Puts text on the system clipboard as a plain-text clip labelled "text", replacing the current
 * clip. The service comes from the application context, so callers need no Context.
 */
package com.soltador.viiva.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.soltador.viiva.ViivaApplication;

public class ClipboardUtils {

    /**
     * 复制文本到剪贴板
     */
    public static void copyText(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) ViivaApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
