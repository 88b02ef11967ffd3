/*
 * Holds one image for sharing: its URL, two flags set by the constructor, and a Bitmap that stays
 * null until assigned.
 */
package com.soltador.viiva.repository.bean;

import android.graphics.Bitmap;

public class ShareImage {

    public boolean isCheck = false;
    public String imgUrl;
    public boolean isIndex=false;
    public Bitmap bitmap;

    public ShareImage(String imgUrl, boolean isCheck,boolean isIndex){
        this.isCheck = isCheck;
        this.imgUrl =imgUrl;
        this.isIndex=isIndex;
    }
}
