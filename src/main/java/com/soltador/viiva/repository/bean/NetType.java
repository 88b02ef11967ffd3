/*
 * Gson model holding two endpoint URLs, read from api_url and dg_order_url.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class NetType {
    @SerializedName("api_url")
    public String apiUrl;
    @SerializedName("dg_order_url")
    public String dgOrderUrl;
}
