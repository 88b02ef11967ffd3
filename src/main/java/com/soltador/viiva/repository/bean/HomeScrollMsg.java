/*
 * Gson model holding just the title text of one scrolling message.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class HomeScrollMsg {
    /**
     * title : 恭喜有人消费2元成为了他姐的御用钩子
     */
    @SerializedName("title")
    public String title;
}
