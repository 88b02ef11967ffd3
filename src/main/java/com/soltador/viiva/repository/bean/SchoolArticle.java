/*
 * Gson model for one article entry in a list: title, image and the article_id that identifies it.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class SchoolArticle {
    /**
     * title : 【流量】京东用户如何领取京东联盟流量
     * article_id : 14
     */

    @SerializedName("title")
    public String title;
    @SerializedName("img")
    public String img;
    @SerializedName("article_id")
    public String articleId;
}
