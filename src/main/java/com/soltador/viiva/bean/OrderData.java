/*
 * Holds a short reply of four string amounts under data: yunfei, dikou_score, pay_price and
 * total_price.
 */
package com.soltador.viiva.bean;

public class OrderData {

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

        /**
         * All four are text, so arithmetic on them needs parsing first.
         */
        private String yunfei;
        private String dikou_score;
        private String pay_price;
        private String total_price;

        public String getYunfei() {
            return yunfei;
        }

        public String getDikou_score() {
            return dikou_score;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getTotal_price() {
            return total_price;
        }
    }
}
