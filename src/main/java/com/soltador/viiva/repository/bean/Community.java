/*
 * Gson model for one shared-goods post. It combines the goods' name, picture, id and sales volume
 * with the post's text, share count and creation time.
 */
package com.soltador.viiva.repository.bean;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Community {
    /**
     * goods_name : Apple AirPods MV7N2CH/A - 无线耳机
     * content : 四点车
     * share_id : 60
     * share_num : 78
     */
    @Nullable
    @SerializedName("small_images")
    public List<String> smallImages;
    @SerializedName("goods_name")
    public String goodsName;
    /**
     * Single main picture, separate from the small_images list above, which is marked nullable.
     */
    @SerializedName("pict_url")
    public String pictUrl;
    @SerializedName("content")
    public String content;
    @SerializedName("share_id")
    public String shareId;
    /**
     * The only numeric field. Gson parses share_num as an int, so a missing key yields 0 and a
     * non-numeric value fails the whole parse.
     */
    @SerializedName("share_num")
    public int shareNum;
    @SerializedName("description")
    public String description;
    @SerializedName("volume")
    public String volume;
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("create_time")
    public String createTime;
}
