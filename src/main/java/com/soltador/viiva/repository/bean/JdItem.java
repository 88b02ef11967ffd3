/*
 * Gson model for one product in a list, with prices, commission, coupon amount, picture, sales
 * volume, shop and sku id as strings.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class JdItem {
    /**
     * id : 1
     * goods_name : 直减券500-115元东元直销DH-KR3001M负离子空气净化器复合式滤网甲醛除臭吸智能除甲醛
     * price : 6299.00
     * unit_price : 6299.00
     * commission : 944.85
     * coupon_amount : 500.00
     * img_url : https://img14.360buyimg.com/n0/jfs/t1/33042/22/5718/219533/5c379645Ed0277521/d0933fa82fc60d5d.jpg
     * volume : 324007
     * shop_title : 东元特惠店
     * sku_id : 61785842991
     */
    @SerializedName("id")
    public String id;
    /**
     * jd_space_id is not in the sample, so it stays null unless the response carries it; ListData
     * also exposes this key at list level.
     */
    @SerializedName("jd_space_id")
    public String jdSpaceId;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("price")
    public String price;
    @SerializedName("unit_price")
    public String unitPrice;
    /**
     * In the sample, commission 944.85 is 15 percent of price 6299.00; only the amount is stored,
     * not the rate.
     */
    @SerializedName("commission")
    public String commission;
    @SerializedName("coupon_amount")
    public String couponAmount;
    @SerializedName("img_url")
    public String imgUrl;
    @SerializedName("volume")
    public String volume;
    @SerializedName("shop_title")
    public String shopTitle;
    /**
     * sku_id 61785842991 exceeds the int range, so it stays a string.
     */
    @SerializedName("sku_id")
    public String skuId;

}
