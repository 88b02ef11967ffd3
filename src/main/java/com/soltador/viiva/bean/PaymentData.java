/*
 * Holds a reply whose data carries one string, pay_parameters, kept as raw text that this class
 * does not parse.
 */
package com.soltador.viiva.bean;

public class PaymentData {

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

        private String pay_parameters;

        public String getPay_parameters() {
            return pay_parameters;
        }
    }
}
