/*
 * Gson model for one hot search term: its id and its search text.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class HotSearch {
    /**
     * id : 9
     * search : 现金口红
     */
    @SerializedName("id")
    public String id;
    @SerializedName("search")
    public String search;
}
