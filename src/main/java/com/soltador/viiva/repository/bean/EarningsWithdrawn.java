/*
 * Gson model for a record with order number, money, fee, status and apply time; the sample pairs
 * money 10.00 with fee 0.10.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class EarningsWithdrawn {
    /**
     * order_num : 3
     * money : 10.00
     * fee : 0.10
     * status : 0
     * apply_time : 2019-04-22 10:54:39
     */
    @SerializedName("order_num")
    public String orderNum;
    @SerializedName("money")
    public String money;
    @SerializedName("fee")
    public String fee;
    /**
     * Status is a raw string code, 0 in the sample; its meanings are not mapped here.
     */
    @SerializedName("status")
    public String status;
    @SerializedName("apply_time")
    public String applyTime;
}
