/*
 * Gson model for one order: goods name, price, commission, creation time, picture, order id,
 * status, sku id and row id, all strings.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class JdOrder {
    /**
     * goods_name : 美的(Midea)散热器取暖器/电暖器 电暖气电暖扇片立式轮德国定时速热 NY1408
     * price : 53.00
     * commission : 2.07
     * create_time : 2019-08-14 15:32:30
     * img_url : https://img11.360buyimg.com/n0/jfs/t1/39299/35/3070/272328/5d3e6183Eeaf7503a/32cde0e31280630d.jpg
     */
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("price")
    public String price;
    /**
     * In the sample, commission 2.07 on price 53.00 is about 3.9 percent; only the amount is
     * stored.
     */
    @SerializedName("commission")
    public String commission;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("img_url")
    public String imgUrl;
    /**
     * order_id : 81876878296_1
     * order_status : 1
     * sku_id : 100005918286
     * id : 1
     */
    @SerializedName("order_id")
    public String orderId;
    /**
     * order_status is 1 in the sample; its codes are not mapped here.
     */
    @SerializedName("order_status")
    public String orderStatus;
    @SerializedName("sku_id")
    public String skuId;
    /**
     * This id is separate from order_id, which in the sample has an underscore suffix and so can't
     * be parsed as a number.
     */
    @SerializedName("id")
    public String id;
}
