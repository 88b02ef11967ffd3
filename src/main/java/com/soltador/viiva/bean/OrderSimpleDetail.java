/*
 * Holds a short reply for one order: the order number and a list of goods, each with image, name
 * and id.
 */
package com.soltador.viiva.bean;

import java.util.List;

public class OrderSimpleDetail {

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

        private String order_num;
        private List<ListBean> list;

        public String getOrder_num() {
            return order_num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String img;
            private String goods_name;
            /**
             * goods_id is the only field tying an entry to an item. It is a String, so compare it
             * with equals.
             */
            private String goods_id;

            public String getImg() {
                return img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_id() {
                return goods_id;
            }
        }
    }
}
