/*
 * Gson model of one order as the server returns it: each field takes the JSON key named in its
 * SerializedName, and the detail array becomes a list of DetailBean line items.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 个人订单返回实体
 */
public class SelfOrderInfo {

    @SerializedName("id")
    public String id;
    @SerializedName("order_num")
    public String orderNum;
    @SerializedName("shipping_name")
    public String shippingName;
    /**
     * haveInvoice and refundTime are int, so a missing key leaves 0 and Gson rejects a fractional
     * value.
     */
    @SerializedName("have_invoice")
    public int haveInvoice;
    /**
     * A double field whose key is absent stays 0.0, never null, so a zero total cannot be told
     * apart from a missing one.
     */
    @SerializedName("total")
    public double total;
    @SerializedName("remark")
    public String remark;
    @SerializedName("refund_time")
    public int refundTime;
    @SerializedName("status")
    public String status;
    @SerializedName("express_number")
    public String expressNumber;
    @SerializedName("deliver_time")
    public String deliverTime;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("kefu_mobile")
    public String kefuMobile;
    @SerializedName("consignee")
    public String consignee;
    @SerializedName("contact_number")
    public String contactNumber;
    @SerializedName("address")
    public String address;
    @SerializedName("dikou_score")
    public String dikouScore;
    /**
     * dikou_price is money, like pay_price, so it may carry a fraction. dikou_score is kept as a
     * String.
     */
    @SerializedName("dikou_price")
    public double dikouPrice;
    @SerializedName("pay_price")
    public double payPrice;
    @SerializedName("status_zh")
    public String statusZh;
    @SerializedName("pay_method")
    public String payMethod;
    /**
     * Stays null when the key is missing, so loops over detail need a null check.
     */
    @SerializedName("detail")
    public List<DetailBean> detail;

    /**
     * num and price are Strings, so Gson accepts quoted or bare numbers and callers parse them
     * before doing arithmetic.
     */
    public static class DetailBean {

        @SerializedName("goods_name")
        public String goodsName;
        @SerializedName("num")
        public String num;
        @SerializedName("price")
        public String price;
        @SerializedName("img")
        public String img;
    }
}
