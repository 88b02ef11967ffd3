/*
 * Gson model of one wallet row, all Strings; AccountAdapter reads type, action and createTime,
 * while AppWalletAdapter reads orderNum, status and applyTime, and both show money.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class WalletItem {

    @SerializedName("money")
    public String money;
    @SerializedName("type")
    public String type;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("action")
    public String action;

    @SerializedName("apply_time")
    public String applyTime;
    @SerializedName("order_num")
    public String orderNum;
    @SerializedName("status")
    public String status;

}
