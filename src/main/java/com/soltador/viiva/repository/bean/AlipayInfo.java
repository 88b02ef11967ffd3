/*
 * Gson model holding a real name, a phone number and an Alipay account, each bound from its own
 * JSON key.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class AlipayInfo {
    @SerializedName("truename")
    public String truename;
    @SerializedName("phone")
    public String phone;
    @SerializedName("alipay_account")
    public String alipayAccount;
}
