/*
 * Stand-in for UMeng share (com.umeng.socialize), which no registry serves: a picture by URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
