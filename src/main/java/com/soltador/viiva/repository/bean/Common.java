/*
 * Gson model carrying a single optional flag read from the is_binding key.
 */
package com.soltador.viiva.repository.bean;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class Common {
    /**
     * is_binding : 0 还未绑定; 1 已绑定
     */
    @Nullable
    @SerializedName("is_binding")
    public String isBinding;
}
