/*
 * Gson model for one goods entry with id, name, old price, sales, price and image, all strings.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class SelfFootprint {
    /**
     * goods_id : 129
     * goods_name : 华为P20 pro
     * old_price : 6888
     * sales : 0.90
     * price : 6888
     */

    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("old_price")
    public String oldPrice;
    /**
     * sales is fractional, 0.90 in the sample, while old_price and price are both 6888; none is
     * derived from another here.
     */
    @SerializedName("sales")
    public String sales;
    @SerializedName("price")
    public String price;
    @SerializedName("img")
    public String img;
}
