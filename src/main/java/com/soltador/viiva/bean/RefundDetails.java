/*
 * Holds a refund record as a mutable bean: an integer code and a message wrapping one nested
 * DataBean, whose fields are all strings except a list of image strings. Nothing is parsed,
 * validated or converted, so prices, times and statuses come back exactly as they were set, and a
 * field never set stays null, or 0 for code. The nested class is static, so a DataBean can be
 * built on its own and attached with setData.
 */
package com.soltador.viiva.bean;

import java.util.List;

public class RefundDetails {

    /**
     * Stays 0 until setCode runs, so 0 cannot tell an unset code from one set to 0.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called; getData returns that same instance, so edits made through it
     * show up here too.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String order_num;
        /**
         * Kept as a String, so any sum or comparison needs parsing first; an empty or malformed
         * value is stored as it is.
         */
        private String pay_price;
        private String point;
        private String refund_status_zh;
        private String refund_time;
        private String type;
        private String edit_time;
        private String drawback_reason;
        private String drawback_refuse_reason;
        /**
         * Stored apart from refund_status_zh with no link between them; setting one never updates
         * the other.
         */
        private String refund_status;
        private String refund_wallet;
        private String kefu_mobile;
        /**
         * Held by reference: setDrawback_img keeps the caller's list and getDrawback_img returns
         * that same list, so a change through either shows in both; it may be null.
         */
        private List<String> drawback_img;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getPay_price() {
            return pay_price;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getRefund_status_zh() {
            return refund_status_zh;
        }

        public void setRefund_status_zh(String refund_status_zh) {
            this.refund_status_zh = refund_status_zh;
        }

        public String getRefund_time() {
            return refund_time;
        }

        public void setRefund_time(String refund_time) {
            this.refund_time = refund_time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEdit_time() {
            return edit_time;
        }

        public void setEdit_time(String edit_time) {
            this.edit_time = edit_time;
        }

        public String getDrawback_reason() {
            return drawback_reason;
        }

        public void setDrawback_reason(String drawback_reason) {
            this.drawback_reason = drawback_reason;
        }

        public String getDrawback_refuse_reason() {
            return drawback_refuse_reason;
        }

        public void setDrawback_refuse_reason(String drawback_refuse_reason) {
            this.drawback_refuse_reason = drawback_refuse_reason;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public void setRefund_status(String refund_status) {
            this.refund_status = refund_status;
        }

        public String getRefund_wallet() {
            return refund_wallet;
        }

        public void setRefund_wallet(String refund_wallet) {
            this.refund_wallet = refund_wallet;
        }

        public String getKefu_mobile() {
            return kefu_mobile;
        }

        public void setKefu_mobile(String kefu_mobile) {
            this.kefu_mobile = kefu_mobile;
        }

        public List<String> getDrawback_img() {
            return drawback_img;
        }

        public void setDrawback_img(List<String> drawback_img) {
            this.drawback_img = drawback_img;
        }
    }
}
