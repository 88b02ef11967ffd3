/*
 * Holds a reply listing orders, each with id, goods name, time, status, commission, paid price and
 * image. Unlike the paged beans, it carries no page numbers.
 */
package com.soltador.viiva.bean;

import java.util.List;

public class KaoLaOrder {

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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * order_id is a String, so leading zeros and values longer than an int survive as
             * sent.
             */
            private String order_id;
            private String goods_name;
            private String order_time;
            /**
             * order_status is text whose values come from the reply; compare it with equals.
             */
            private String order_status;
            private String commission;
            private String pay_price;
            private String image;

            public String getOrder_id() {
                return order_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getOrder_time() {
                return order_time;
            }

            public String getOrder_status() {
                return order_status;
            }

            public String getCommission() {
                return commission;
            }

            public String getPay_price() {
                return pay_price;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
