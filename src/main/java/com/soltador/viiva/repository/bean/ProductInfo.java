/*
 * Gson model for a full product record with identity, seller, category, price, commission, coupon,
 * presale, ju and activity-time fields, plus nested small images. Every scalar is a string, so
 * numbers and times must be parsed by callers. Any key missing from the response stays null.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductInfo {
    /**
     * title : Apple/苹果 ipad mini 2 ipad mini2 mini3 ipadmini4 平板电脑
     * pict_url : https://img.alicdn.com/bao/uploaded/i4/2202034645976/TB1cw9mbHZnBKNjSZFOXXXkkXXa_!!2202034645976.jpg
     * zk_final_price : 3099.00
     * volume : 118
     * commission : 92.97
     * article_id : 60016665770
     * seller_id : 2202034645976
     * coupon_remain_count : 1550
     */

    @SerializedName("title")
    public String title;
    @SerializedName("pict_url")
    public String pictUrl;
    /**
     * zk_final_price and reserve_price are separate keys; the sample gives only zk_final_price,
     * 3099.00.
     */
    @SerializedName("zk_final_price")
    public String zkFinalPrice;
    @SerializedName("volume")
    public String volume;
    /**
     * commission is an amount and commission_rate a separate key; in the sample, 92.97 on 3099.00
     * is 3 percent.
     */
    @SerializedName("commission")
    public String commission;
    /**
     * article_id and num_iid are both mapped. The sample's article_id, 60016665770, exceeds the
     * int range.
     */
    @SerializedName("article_id")
    public String articleId;
    @SerializedName("seller_id")
    public String sellerId;
    /**
     * Remaining and total coupon counts come from separate keys; a used count is total minus
     * remaining, after parsing both.
     */
    @SerializedName("coupon_remain_count")
    public String couponRemainCount;
    @SerializedName("cat_name")
    public String catName;
    @SerializedName("cat_leaf_name")
    public String catLeafName;
    @SerializedName("user_type")
    public String userType;
    @SerializedName("nick")
    public String nick;
    @SerializedName("num_iid")
    public String numIid;
    @SerializedName("platform_type")
    public String platformType;
    @SerializedName("commission_rate")
    public String commissionRate;
    @SerializedName("coupon_amount")
    public String couponAmount;
    /**
     * coupon_info is kept as text, apart from the numeric-looking coupon_amount.
     */
    @SerializedName("coupon_info")
    public String couponInfo;
    @SerializedName("coupon_total_count")
    public String couponTotalCount;
    /**
     * The presale deposit and its start, end and tail-period times are independent strings; none
     * is checked against the others here.
     */
    @SerializedName("presale_deposit")
    public String presaleDeposit;
    @SerializedName("coupon_start_time")
    public String couponStartTime;
    @SerializedName("coupon_end_time")
    public String couponEndTime;
    @SerializedName("item_url")
    public String itemUrl;
    @SerializedName("material_lib_type")
    public String materialLibType;
    @SerializedName("itemshorttitle")
    public String itemshorttitle;
    @SerializedName("reserve_price")
    public String reservePrice;
    /**
     * coupon_click_url and item_url are separate links; either may be null.
     */
    @SerializedName("coupon_click_url")
    public String couponClickUrl;
    @SerializedName("tmall_play_activity_end_time")
    public String tmallPlayActivityEndTime;
    @SerializedName("presale_start_time")
    public String presaleStartTime;
    @SerializedName("presale_end_time")
    public String presaleEndTime;
    @SerializedName("presale_tail_start_time")
    public String presaleTailStartTime;
    @SerializedName("presale_tail_end_time")
    public String presaleTailEndTime;
    @SerializedName("commission_vip")
    public String commissionVip;
    @SerializedName("item_description")
    public String itemDescription;
    /**
     * The four ju time keys and the two tmall_play_activity keys are independent strings and are
     * never parsed here.
     */
    @SerializedName("ju_pre_show_start_time")
    public String juPreShowStartTime;
    @SerializedName("ju_pre_show_end_time")
    public String juPreShowEndTime;
    @SerializedName("ju_online_start_time")
    public String juOnlineStartTime;
    @SerializedName("ju_online_end_time")
    public String juOnlineEndTime;
    @SerializedName("tmall_play_activity_start_time")
    public String tmallPlayActivityStartTime;
    @SerializedName("provcity")
    public String provcity;
    @SerializedName("content_url")
    public String contentUrl;
    /**
     * string : ["https://img.alicdn.com/bao/uploaded/i4/2202034645976/TB1cw9mbHZnBKNjSZFOXXXkkXXa_.jpg"]
     */

    @SerializedName("small_images")
    public SmallImagesBean smallImages;

    /**
     * small_images is an object whose string key holds the URL array, as in the sample, so images
     * are read as smallImages.strings rather than as a bare list.
     */
    public static class SmallImagesBean {
        @SerializedName("string")
        public List<String> strings;
    }
}
