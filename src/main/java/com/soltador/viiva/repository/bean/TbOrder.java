/*
 * Gson model of one order row; every field is a String, so bare and quoted numbers are both
 * accepted for price, commission and ids, and missing keys stay null.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class TbOrder {


    @SerializedName("tk_status")
    public String tkStatus;
    @SerializedName("alipay_total_price")
    public String alipayTotalPrice;
    @SerializedName("item_title")
    public String itemTitle;
    @SerializedName("order_type")
    public String orderType;
    @SerializedName("trade_id")
    public String tradeId;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("num_iid")
    public String numIid;
    @SerializedName("commission")
    public String commission;
    @SerializedName("pict_url")
    public String pictUrl;
}
