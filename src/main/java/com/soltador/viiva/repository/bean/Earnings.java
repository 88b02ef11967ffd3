/*
 * Gson model for an earnings summary. It holds the total, no_settle, no_draw and draw amounts as
 * decimal strings, plus two lists of per-order entries that share one nested type.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Earnings {

    /**
     * total : 18.00
     * no_settle : 5.00
     * settle_list : [{"order_id":"168","pay_price":"100.00","money":"9.00","create_time":"2019-04-16 13:44:09"}]
     * no_draw : 18.00
     * no_settle_list : [{"order_id":"168","pay_price":"100.00","money":"9.00","create_time":"15小时20分钟"}]
     */

    @SerializedName("total")
    public String total;
    /**
     * Amounts stay strings such as 5.00, so arithmetic needs explicit parsing, for example with
     * BigDecimal to keep two decimals.
     */
    @SerializedName("no_settle")
    public String noSettle;
    @SerializedName("no_draw")
    public String noDraw;
    @SerializedName("draw")
    public String draw;
    @SerializedName("settle_list")
    public List<SettleListBean> settleList;
    /**
     * Reuses the settled entry type. In the sample, create_time here holds a duration text of
     * hours and minutes rather than a timestamp, so it can't be parsed as a date.
     */
    @SerializedName("no_settle_list")
    public List<SettleListBean> noSettleList;

    /**
     * One order's entry: order id, paid price, earned money and time, all strings. In the sample a
     * 100.00 payment carries 9.00 of money.
     */
    public static class SettleListBean {
        /**
         * order_id : 168
         * pay_price : 100.00
         * money : 9.00
         * create_time : 2019-04-16 13:44:09
         */

        @SerializedName("order_id")
        public String orderId;
        @SerializedName("pay_price")
        public String payPrice;
        @SerializedName("money")
        public String money;
        @SerializedName("create_time")
        public String createTime;
    }
}
