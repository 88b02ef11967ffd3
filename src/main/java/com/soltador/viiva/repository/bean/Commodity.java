package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one listed product. Prices and counts arrive as strings such as 684.00, so parse
 * them before doing arithmetic.
 */
public class Commodity {
    /**
     * id : 13
     * platform_type : 1
     * num_iid : 20011
     * title : Apple IPhone Plus Unlocked Cellphone--Retina HD Display, 64GB -- 5.5in #0001Q
     * shop_title : 国际旗舰店
     * zk_final_price : 684.00
     * coupon_amount : 50
     * volume : 2
     * commission : 5.00
     */
    @SerializedName("id")
    public String id;
    @SerializedName("platform_type")
    public String platformType;
    @SerializedName("num_iid")
    public String numIid;
    @SerializedName("pict_url")
    public String pictUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("reserve_price")
    public String reservePrice;
    @SerializedName("shop_title")
    public String shopTitle;
    @SerializedName("zk_final_price")
    public String zkFinalPrice;
    @SerializedName("coupon_amount")
    public String couponAmount;
    @SerializedName("volume")
    public String volume;
    @SerializedName("commission")
    public String commission;
}
