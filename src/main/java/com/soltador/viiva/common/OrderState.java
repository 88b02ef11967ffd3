package com.soltador.viiva.common;

/**
 * 导购订单状态: the label of a platform's order status, as HTML for Html.fromHtml
 */
public class OrderState {
    private static final String PAID = "<font color='#FF8A00'>已付款</font>";
    private static final String RECEIVED = "<font color='#1E88E5'>已收货</font>";
    private static final String SETTLED = "<font color='#E8333C'>已返利</font>";
    private static final String INVALID = "<font color='#999999'>已失效</font>";

    /** 淘宝: 12 paid, 14 received, 3 settled, 13 invalid */
    public static String getTbOrderState(String tkStatus) {
        return label(tkStatus, "12", "14", "3");
    }

    /** 京东: 16 paid, 17 received, 18 settled */
    public static String getJdOrderState(String orderStatus) {
        return label(orderStatus, "16", "17", "18");
    }

    /** 考拉: 1 paid, 3 received, 100 settled */
    public static String getKlOrderState(String orderStatus) {
        return label(orderStatus, "1", "3", "100");
    }

    private static String label(String status, String paid, String received, String settled) {
        if (paid.equals(status)) {
            return PAID;
        } else if (received.equals(status)) {
            return RECEIVED;
        } else if (settled.equals(status)) {
            return SETTLED;
        }
        return INVALID;
    }
}
