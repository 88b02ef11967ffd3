/*
 * Generic Gson wrapper whose seven keys, from data to kefu_mobile, all share one type parameter B.
 * A response is read through whichever key the endpoint fills.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class ItemData<B> {
    /**
     * Gson resolves B from the full parameterized type given at parse time, so every key parses as
     * that same B; keys absent from the JSON stay null.
     */
    @SerializedName("data")
    public B data;
    @SerializedName("url")
    public B url;
    @SerializedName("is_bind")
    public B is_bind;
    @SerializedName("info")
    public B info;
    @SerializedName("code")
    public B code;
    @SerializedName("account")
    public B account;
    @SerializedName("kefu_mobile")
    public B kefu_mobile;
}
