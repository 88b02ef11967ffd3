/*
 * Gson model for one article: title, click count, publish time and body, all kept as strings.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class ArticleDetail {
    /**
     * title : 罪一等的视频
     * clicknum : 1
     * pubtime : 2019-03-13 17:05:49
     * content : <p>重抖音重</p>
     */

    @SerializedName("title")
    public String title;
    @SerializedName("clicknum")
    public String clicknum;
    @SerializedName("pubtime")
    public String pubtime;
    /**
     * The sample shows HTML markup here, so a plain TextView shows the tags unless the text is
     * rendered as HTML.
     */
    @SerializedName("content")
    public String content;
}
