/*
 * Gson model for a recharge screen: an openid, a service phone number, a history of recharge
 * records and the available recharge types. The history is nested one level, as an object whose
 * list key holds the records, so it goes through RechargeListBean.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RechargePage {
    /**
     * recharge_list : {"list":[{"order_num":"20190420153203751743","money":"0.01","action":"微信充值","create_time":"2019-04-20 15:32:37"},{"order_num":"20190420153314101607","money":"0.01","action":"微信充值","create_time":"2019-04-20 15:33:32"}]}
     * recharge_type : [{"type":"1","name":"微信"},{"type":"2","name":"支付宝"}]
     */

    @SerializedName("openid")
    public String openid;
    @SerializedName("kefu_mobile")
    public String kefuMobile;
    @SerializedName("recharge_list")
    public RechargeListBean rechargeList;
    /**
     * A direct JSON array, unlike recharge_list, so it maps straight to a List.
     */
    @SerializedName("recharge_type")
    public List<RechargeTypeBean> rechargeType;

    /**
     * Exists only to match the extra object level; the records are reached as rechargeList.list.
     */
    public static class RechargeListBean {
        @SerializedName("list")
        public List<RechargeBean> list;
    }

    /**
     * One record with order number, money, action text and time. An order_num such as
     * 20190420153203751743 has 20 digits and overflows even a long, so it must stay a string.
     */
    public static class RechargeBean {
        /**
         * order_num : 20190420153203751743
         * money : 0.01
         * action : 微信充值
         * create_time : 2019-04-20 15:32:37
         */

        @SerializedName("order_num")
        public String orderNum;
        @SerializedName("money")
        public String money;
        @SerializedName("action")
        public String action;
        @SerializedName("create_time")
        public String createTime;
    }

    /**
     * Pairs a type code string, such as 1 or 2 in the sample, with its display name.
     */
    public static class RechargeTypeBean {
        /**
         * type : 1
         * name : 微信
         */

        @SerializedName("type")
        public String type;
        @SerializedName("name")
        public String name;
    }
}
