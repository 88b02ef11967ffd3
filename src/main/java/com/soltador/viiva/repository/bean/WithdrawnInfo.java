/*
 * Gson model holding balance, rule and min_price as Strings, plus a draw_type list of DrawTypeBean
 * name/type pairs; the list stays null when its key is absent.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WithdrawnInfo {


    @SerializedName("balance")
    public String balance;
    @SerializedName("rule")
    public String rule;
    @SerializedName("min_price")
    public String minPrice;
    @SerializedName("draw_type")
    public List<DrawTypeBean> drawType;

    public static class DrawTypeBean {

        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public String type;
    }
}
