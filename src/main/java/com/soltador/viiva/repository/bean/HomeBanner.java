/*
 * Gson model for one banner: an image, an int type with its string value, and an int dg_type.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class HomeBanner {
    /**
     * type : 1
     * type_value : 236209
     * dg_type : 2
     */
    @SerializedName("img")
    public String img;
    /**
     * type and dg_type are ints, so Gson turns a missing key into 0, which callers can't tell
     * apart from an explicit 0.
     */
    @SerializedName("type")
    public int type;
    @SerializedName("type_value")
    public String typeValue;
    @SerializedName("dg_type")
    public int dgType;
}
