/*
 * Holds a reply for a single record: code and msg plus a flat data object of nine string fields,
 * with no nested lists.
 */
package com.soltador.viiva.bean;

public class InvoiceDetail {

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
         * status and order_status are two separate strings. Compare them to values with equals,
         * not ==.
         */
        private String status;
        private String order_status;
        private String order_num;
        private String create_time;
        private String type;
        private String linkman;
        private String contact;
        private String address;
        /**
         * Every field is a String, so an absent key reads as null rather than as an empty string;
         * check before showing it.
         */
        private String kefu_mobile;

        public String getStatus() {
            return status;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getType() {
            return type;
        }

        public String getLinkman() {
            return linkman;
        }

        public String getContact() {
            return contact;
        }

        public String getAddress() {
            return address;
        }

        public String getKefu_mobile() {
            return kefu_mobile;
        }
    }
}
