/*
 * Gson model for one product whose field names follow the other commodity models but whose JSON
 * keys differ. The keys goods_id, goods_title, image, market_price and current_price feed numIid,
 * title, pictUrl, reservePrice and zkFinalPrice.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class KaoLaCommodity {
    /**
     * id : 16
     * num_iid : 934537577
     * title : 【进口】Vitabiotics善存高含量黄金组合复合片/维生素矿物质
     * pict_url : https://img.alicdn.com/bao/uploaded/i1/1940805486/O1CN01rNvpBF2G2zLXmb4lP_!!0-item_pic.jpg_400x400.jpg
     * reserve_price : 270
     * zk_final_price : 170.82
     * coupon_amount : 198.00
     * volume : 10000
     * commission : 299.25
     */
    @SerializedName("id")
    public String id;
    /**
     * The Java name keeps the num_iid shape shown in the sample, but Gson reads it from goods_id.
     * A key that no longer matches the JSON leaves the field null without any error.
     */
    @SerializedName("goods_id")
    public String numIid;
    @SerializedName("goods_title")
    public String title;
    @SerializedName("image")
    public String pictUrl;
    @SerializedName("market_price")
    public String reservePrice;
    /**
     * In the sample, current_price 170.82 is below market_price 270.
     */
    @SerializedName("current_price")
    public String zkFinalPrice;
    @SerializedName("coupon_amount")
    public String couponAmount;
    @SerializedName("commission")
    public String commission;
    /**
     * A second commission amount, bound separately from commission; nothing here derives one from
     * the other.
     */
    @SerializedName("user_commission")
    public String user_commission;
}
