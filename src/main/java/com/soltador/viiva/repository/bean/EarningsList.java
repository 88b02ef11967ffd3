/*
 * Gson model for one record with order number, money, fee, status and apply time, all strings. Its
 * keys match EarningsWithdrawn one for one.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class EarningsList {
    /**
     * order_num : 2
     * money : 18
     * fee : 0.00
     * status : 1
     * apply_time :
     */
    @SerializedName("order_num")
    public String orderNum;
    @SerializedName("money")
    public String money;
    @SerializedName("fee")
    public String fee;
    @SerializedName("status")
    public String status;
    /**
     * The sample shows an empty apply_time, so expect an empty string as well as a timestamp.
     */
    @SerializedName("apply_time")
    public String applyTime;
}
