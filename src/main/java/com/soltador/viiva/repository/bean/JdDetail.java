/*
 * Gson model for one product's details, combining prices, commission, coupon data, shop, sales
 * volume and several links, plus a list of image entries. Every scalar is a string, so numeric
 * fields need parsing by callers. The coupon times can be null, as in the sample.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JdDetail {
    /**
     * article_id : 331572136
     * goods_name : 【云南顿顿鲜】厂家直发云南灿星购西双版纳芒果干80g/袋 芒果蜜饯果脯果干独立小包装
     * price : 39.90
     * unit_price : 39.90
     * commission : 7.98
     * coupon_amount : 35.00
     * img_url : https://img14.360buyimg.com/test/s60x60_jfs/t1/42161/38/2884/140614/5ce8f993E4e1bfdf7/fdf9ab625b7a7395.jpg
     * sku_id : 100008829662
     * volume : 622
     * shop_title : 顿顿鲜食品旗舰店
     * id : 1
     * coupon_start_time : null
     * coupon_end_time : null
     * material_url : https://item.jd.com/100008829662.html
     * coupon_url : https://coupon.m.jd.com/h5/mCouponThird/index?activityId=7065c23b9fbb4717824eb652bac3bb46&venderId=864298&shopId=864298
     * img_list : [{"url":"https://img10.360buyimg.com/da/s240x240_jfs/t1/41480/34/12692/186821/5d2d16c6Ef31ce26d/d24df69184b5b81b.jpg"},{"url":"https://img30.360buyimg.com/da/s240x240_jfs/t1/37158/33/10399/146503/5d2d16c8E7ce9c5ab/e154dca74bc6ba7c.jpg"},{"url":"https://img10.360buyimg.com/da/s240x240_jfs/t1/50699/10/6173/207017/5d2d16c8E44394b8f/8fd7f99064af3ae4.jpg"},{"url":"https://img30.360buyimg.com/da/s240x240_jfs/t1/40699/38/13461/72003/5d2d16c9E3e55d0a3/046d02d57abe2a17.jpg"},{"url":"https://img30.360buyimg.com/da/s240x240_jfs/t1/55322/39/5903/102993/5d2d16c9E95975bd2/9935f2d32edcf1d0.jpg"}]
     */
    @SerializedName("article_id")
    public String articleId;
    @SerializedName("goods_name")
    public String goodsName;
    /**
     * price and unit_price are separate keys; in the sample both are 39.90.
     */
    @SerializedName("price")
    public String price;
    @SerializedName("unit_price")
    public String unitPrice;
    @SerializedName("commission")
    public String commission;
    /**
     * No after-coupon price is stored. A caller computes it, so price 39.90 minus coupon_amount
     * 35.00 gives 4.90.
     */
    @SerializedName("coupon_amount")
    public String couponAmount;
    @SerializedName("img_url")
    public String imgUrl;
    /**
     * sku_id values such as 100008829662 exceed the int maximum of 2147483647, so the string type
     * avoids overflow.
     */
    @SerializedName("sku_id")
    public String skuId;
    /**
     * jd_space_id is not in the sample above, so it stays null when the response omits it.
     */
    @SerializedName("jd_space_id")
    public String jdSpaceId;
    @SerializedName("volume")
    public String volume;
    @SerializedName("shop_title")
    public String shopTitle;
    /**
     * id is separate from sku_id and article_id; the sample has id 1.
     */
    @SerializedName("id")
    public String id;
    /**
     * Both coupon times are null in the sample, so code formatting them must handle null.
     */
    @SerializedName("coupon_start_time")
    public String couponStartTime;
    @SerializedName("coupon_end_time")
    public String couponEndTime;
    @SerializedName("material_url")
    public String materialUrl;
    /**
     * Three links are kept apart: material_url, coupon_url and click_url; click_url is not in the
     * sample and is null when omitted.
     */
    @SerializedName("coupon_url")
    public String couponUrl;
    @SerializedName("click_url")
    public String clickUrl;
    /**
     * url : https://img10.360buyimg.com/da/s240x240_jfs/t1/41480/34/12692/186821/5d2d16c6Ef31ce26d/d24df69184b5b81b.jpg
     */

    @SerializedName("img_list")
    public List<ImgListBean> imgList;


    /**
     * Wraps each img_list element, which is an object with a url key rather than a bare string.
     */
    public static class ImgListBean {
        @SerializedName("url")
        public String url;
    }
}
