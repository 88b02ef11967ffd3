/*
 * Gson model for one product, carrying identity, names, pricing, stock, sales, point and click
 * fields, all as strings. Any key missing from the response leaves its field null.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class HomeSelfProduct {
    /**
     * goods_name : 可擦水彩笔
     * price : 90.00
     * pay_price : 90.00
     * score : 0
     */
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("goods_code")
    public String goodsCode;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("price")
    public String price;
    @SerializedName("old_price")
    public String oldPrice;
    @SerializedName("img")
    public String img;
    @SerializedName("description")
    public String description;
    @SerializedName("brand_id")
    public String brandId;
    @SerializedName("cat_id")
    public String catId;
    /**
     * Two volume counts arrive separately, sales_volume and virtual_volume; nothing here combines
     * them.
     */
    @SerializedName("sales_volume")
    public String salesVolume;
    @SerializedName("virtual_volume")
    public String virtualVolume;
    @SerializedName("inventory")
    public String inventory;
    @SerializedName("dikou_price")
    public String dikouPrice;
    @SerializedName("dikou_score")
    public String dikouScore;
    /**
     * In the sample price and pay_price are both 90.00 with score 0, but they are separate keys
     * and can differ.
     */
    @SerializedName("pay_price")
    public String payPrice;
    @SerializedName("score")
    public String score;
    @SerializedName("give_point")
    public String givePoint;
    @SerializedName("clicknum")
    public String clicknum;
    /**
     * createtime has no underscore, unlike create_time in other models, so the key must stay
     * exactly as written.
     */
    @SerializedName("createtime")
    public String createtime;
}
