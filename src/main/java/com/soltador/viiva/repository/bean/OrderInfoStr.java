/*
 * Gson model holding one pay_parameters string, passed on as received.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class OrderInfoStr {

    @SerializedName("pay_parameters")
    public String payParameters;
}
