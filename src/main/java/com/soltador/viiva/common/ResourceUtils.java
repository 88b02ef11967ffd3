/*
 * Resolves color and drawable ids through ContextCompat against the application context, so
 * callers need no Context of their own. Values follow the application's configuration, not any
 * single screen's.
 */
package com.soltador.viiva.common;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.soltador.viiva.ViivaApplication;

/**
 * 资源工具: resources of the app's context
 */
public class ResourceUtils {

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(ViivaApplication.getContext(), id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(ViivaApplication.getContext(), id);
    }
}
