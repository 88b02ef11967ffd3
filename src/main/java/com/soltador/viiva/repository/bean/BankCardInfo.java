/*
 * Gson model for a bank-card binding screen: the user's mobile, the current binding details and
 * the list of selectable banks. The binding details are a nested object and the banks a nested
 * array, each with its own static class. Any key missing from the response leaves its field null.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BankCardInfo {
    /**
     * bank_list : [{"name":"中国农业银行","code":"ABC"},{"name":"工商银行","code":"ICBC"},{"name":"中国银行","code":"BOC"},{"name":"建设银行","code":"CCB"},{"name":"招商银行","code":"CMB"},{"name":"邮政储蓄银行","code":"PSBC"},{"name":"交通银行","code":"COMM"},{"name":"农村信用合作社","code":"RCC"},{"name":"兴业银行","code":"CIB"},{"name":"中国光大银行","code":"CEB"},{"name":"中信银行","code":"CTTIC"},{"name":"中国平安银行","code":"SPABANK"},{"name":"上海浦东发展银行","code":"SPDB"},{"name":"上海银行","code":"BOS"},{"name":"宁波银行","code":"NBCB"},{"name":"华夏银行","code":"HXB"},{"name":"广发银行","code":"GDB"},{"name":"民生银行","code":"CMBC"}]
     */

    @SerializedName("mobile")
    public String mobile;
    @SerializedName("bind_info")
    public BindInfoBean bindInfo;
    /**
     * Each entry pairs a bank's display name with a short code, as the sample above lists. The
     * field stays null when bank_list is absent, because Gson leaves unmatched fields at their
     * defaults.
     */
    @SerializedName("bank_list")
    public List<BankListBean> bankList;

    /**
     * Nested model for the bind_info object. Every field up to its closing brace belongs to this
     * class, including the entry message and the legal-person fields.
     */
    public static class BindInfoBean {
        @SerializedName("accountno")
        public String accountno;
        @SerializedName("bankcode")
        public String bankcode;
        @SerializedName("idcard_f")
        public String idcardF;
        @SerializedName("idcard_z")
        public String idcardZ;
        /**
         * The entry status and its message are kept as raw strings; their codes are not mapped
         * here.
         */
        @SerializedName("entrystatus")
        public String entrystatus;
    @SerializedName("entry_msg")
    public String entryMsg;
    @SerializedName("legalperson")
    public String legalperson;
    @SerializedName("legalpersonid")
    public String legalpersonid;
}

/**
 * Static nested class for one bank_list element, so Gson can create it without an enclosing
 * instance.
 */
public static class BankListBean {
    /**
     * name : 中国农业银行
     * code : ABC
     */

    @SerializedName("name")
    public String name;
    @SerializedName("code")
    public String code;
}
}
