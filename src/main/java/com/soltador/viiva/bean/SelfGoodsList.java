/*
 * Gson model of one page of requestFetchSelfGoodsList: code and msg, then data with two page
 * numbers and a list of goods rows. Gson fills the private fields by reflection from JSON keys of
 * the same names. A missing key leaves an int at 0 and a string or list at null.
 */
package com.soltador.viiva.bean;

import java.util.List;

public class SelfGoodsList {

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
         * Page numbers come as ints, unlike the string values of each row, and each is 0 if its
         * key is absent.
         */
        private int cur_page;
        private int total_page;
        private List<ListBean> list;

        public int getCur_page() {
            return cur_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Every row value, prices included, stays a string as sent, so any arithmetic must
             * parse it first.
             */
            private String goods_id;
            private String img;
            private String goods_name;
            private String price;
            private String old_price;
            private String pay_price;
            private String dikou_score;

            public String getGoods_id() {
                return goods_id;
            }

            public String getImg() {
                return img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getPrice() {
                return price;
            }

            public String getOld_price() {
                return old_price;
            }

            public String getPay_price() {
                return pay_price;
            }

            public String getDikou_score() {
                return dikou_score;
            }
        }
    }
}
