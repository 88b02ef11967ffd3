/*
 * Holds the full reply for one order: status as code and as text, contact and address, amounts,
 * shipping fields and a per-goods list under detail. Only have_invoice is an int; every other
 * scalar is a String, so missing keys read as 0 and null respectively.
 */
package com.soltador.viiva.bean;

import java.util.List;

public class OrderDetail {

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
         * status and status_zh are separate fields. Nothing here keeps them in step, so each holds
         * only what the reply sent.
         */
        private String status;
        private String status_zh;
        private String kefu_mobile;
        private String order_num;
        /**
         * total, dikou_price and pay_price are strings. For exact sums, parse them with
         * BigDecimal: new BigDecimal("100.00").subtract(new BigDecimal("5.00")) gives 95.00 with
         * no binary rounding.
         */
        private String total;
        private String dikou_price;
        private String dikou_score;
        private String pay_price;
        private String create_time;
        private String consignee;
        private String contact_number;
        private String address;
        /**
         * An int, so an absent key and a sent 0 look the same.
         */
        private int have_invoice;
        /**
         * express_number and shipping_name are null whenever the reply leaves them out.
         */
        private String express_number;
        private String shipping_name;
        private List<DetailBean> detail;

        public String getStatus() {
            return status;
        }

        public String getStatus_zh() {
            return status_zh;
        }

        public String getKefu_mobile() {
            return kefu_mobile;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getTotal() {
            return total;
        }

        public String getDikou_price() {
            return dikou_price;
        }

        public String getDikou_score() {
            return dikou_score;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getContact_number() {
            return contact_number;
        }

        public String getAddress() {
            return address;
        }

        public int getHave_invoice() {
            return have_invoice;
        }

        public String getExpress_number() {
            return express_number;
        }

        public String getShipping_name() {
            return shipping_name;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public static class DetailBean {

            private String img;
            private String goods_name;
            private String price;
            /**
             * num is a String here, not an int, so multiplying it by price needs both values
             * parsed.
             */
            private String num;

            public String getImg() {
                return img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getPrice() {
                return price;
            }

            public String getNum() {
                return num;
            }
        }
    }
}
