/*
 * Gson model of one generated result carrying coupon, commission and link fields, each read by the
 * JSON key in its SerializedName.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class TbGenerate {


    @SerializedName("coupon_click_url")
    public String couponClickUrl;
    @SerializedName("coupon_click_url_r")
    public String couponClickUrlR;
    /**
     * couponTotalCount, couponRemainCount and couponAmount are int and fall back to 0 when their
     * keys are missing.
     */
    @SerializedName("coupon_total_count")
    public int couponTotalCount;
    @SerializedName("coupon_end_time")
    public String couponEndTime;
    @SerializedName("relation_pid")
    public String relationPid;
    @SerializedName("commission_vip")
    public String commissionVip;
    @SerializedName("coupon_remain_count")
    public int couponRemainCount;
    @SerializedName("tbk_pwd")
    public String tbkPwd;
    @SerializedName("coupon_short_url")
    public String couponShortUrl;
    /**
     * itemUrl and commissionRate are Object, so Gson fills them with a String, Double, List or Map
     * depending on the JSON shape, and callers must check the type before casting.
     */
    @SerializedName("item_url")
    public Object itemUrl;
    @SerializedName("commission")
    public String commission;
    @SerializedName("content_url")
    public String contentUrl;
    @SerializedName("commission_rate")
    public Object commissionRate;
    @SerializedName("coupon_start_time")
    public String couponStartTime;
    @SerializedName("coupon_amount")
    public int couponAmount;
    @SerializedName("coupon_info")
    public String couponInfo;
}
