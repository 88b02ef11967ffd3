/*
 * Gson model for four earnings figures: total, today, balance and point, each a decimal string
 * such as 0.00.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class GuideEarnings {
    /**
     * total : 0.00
     * today : 0.00
     * balance : 0.00
     * point : 0.00
     */
    @SerializedName("total")
    public String total;
    @SerializedName("today")
    public String today;
    @SerializedName("balance")
    public String balance;
    @SerializedName("point")
    public String point;
}
