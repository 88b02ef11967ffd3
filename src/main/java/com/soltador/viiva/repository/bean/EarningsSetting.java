/*
 * Gson model for earnings limits and rates: a profit ratio, a minimum and maximum amount and a
 * fee, such as 0.09, 1.00 and 9999999.00 in the sample.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class EarningsSetting {
    /**
     * profit : 0.09
     * min : 1.00
     * max : 9999999.00
     * fee : 0
     */
    @SerializedName("profit")
    public String profit;
    /**
     * Bounds arrive as text, so parse them before comparing; as strings, 10.00 would sort before
     * 9.00.
     */
    @SerializedName("min")
    public String min;
    @SerializedName("max")
    public String max;
    @SerializedName("fee")
    public String fee;
}
