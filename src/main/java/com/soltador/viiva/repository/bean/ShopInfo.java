/*
 * Gson model of a shop summary: shop_info maps to ShopInfoBean, which holds names, links and three
 * int scores, and item_detail maps to a plain list of strings.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 评分返回实体
 */
public class ShopInfo {

    @SerializedName("shop_info")
    public ShopInfoBean shopInfo;
    @SerializedName("item_detail")
    public List<String> itemDetail;


    public static class ShopInfoBean {

        @SerializedName("sellerType")
        public String sellerType;
        @SerializedName("shop_name")
        public String shopName;
        /**
         * The scores are int, so a missing key reads as 0 and a fractional JSON value is rejected
         * by Gson.
         */
        @SerializedName("delivery_score")
        public int deliveryScore;
        @SerializedName("item_score")
        public int itemScore;
        @SerializedName("shop_url")
        public String shopUrl;
        @SerializedName("shop_icon")
        public String shopIcon;
        @SerializedName("shopCard")
        public String shopCard;
        @SerializedName("service_score")
        public int serviceScore;
    }
}
