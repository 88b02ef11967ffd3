/*
 * Gson model of the reply of requestFetchRefundInformation for an order: code and msg, then data.
 * Data holds alipay_bind, refund_count, pay_price and point as strings, and a refund_type list of
 * id and name pairs. Fields are filled by reflection from keys of the same name, and one that is
 * absent stays null.
 */
package com.soltador.viiva.bean;

import java.util.List;

public class RefundInformation {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String alipay_bind;
        private String refund_count;
        private String pay_price;
        private String point;
        /**
         * Null, not empty, when the reply has no refund_type key.
         */
        private List<RefundTypeBean> refund_type;

        public String getAlipay_bind() {
            return alipay_bind;
        }

        public String getRefund_count() {
            return refund_count;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getPoint() {
            return point;
        }

        public List<RefundTypeBean> getRefund_type() {
            return refund_type;
        }

        public static class RefundTypeBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
