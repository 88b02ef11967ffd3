/*
 * Gson model for one goods entry that carries two naming and pricing schemes side by side. One is
 * title with zk_final_price and coupon_amount; the other is goods_name with price and old_price.
 * In the sample both titles match, and discounted_price 626.00 equals zk_final_price 676.00 minus
 * coupon_amount 50.00.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class GuideFootprint {
    /**
     * user_id : 1
     * type : 1
     * goods_id : 60211
     * title : VIPINDOOR 新秀丽拉杆箱万向轮行李箱女密码登机旅行箱男大学生26寸
     * old_price : 1866
     * sales : 0.90
     * discounted_price : 626.00
     * commission : 66.00
     * volume : 7
     * zk_final_price : 676.00
     * coupon_amount : 50.00
     * goods_name : VIPINDOOR 新秀丽拉杆箱万向轮行李箱女密码登机旅行箱男大学生26寸
     * price : 1866.00
     */

    @SerializedName("user_id")
    public String userId;
    /**
     * type is kept as a string, 1 in the sample; its values are not mapped in this class.
     */
    @SerializedName("type")
    public String type;
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("title")
    public String title;
    @SerializedName("old_price")
    public String oldPrice;
    /**
     * Holds a fractional value such as 0.90 in the sample, unlike the whole-number volume.
     */
    @SerializedName("sales")
    public String sales;
    @SerializedName("discounted_price")
    public String discountedPrice;
    @SerializedName("commission")
    public String commission;
    /**
     * Two picture keys are mapped, pict_url and img, and either may be absent, leaving its field
     * null.
     */
    @SerializedName("pict_url")
    public String pictUrl;
    @SerializedName("img")
    public String img;
    @SerializedName("volume")
    public String volume;
    @SerializedName("zk_final_price")
    public String zkFinalPrice;
    @SerializedName("coupon_amount")
    public String couponAmount;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("price")
    public String price;
}
