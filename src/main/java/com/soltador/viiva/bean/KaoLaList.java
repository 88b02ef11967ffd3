/*
 * Holds a paged list reply: data carries cur_page, total_page and a list of entries with image,
 * id, title, commission and two prices.
 */
package com.soltador.viiva.bean;

import java.util.List;

public class KaoLaList {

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
         * Ints default to 0 when absent, so a reply without paging reads as page 0 of 0.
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
             * Every entry field is a String. The key names differ from GoodsCollection
             * (goods_title vs goods_name, current_price vs price), so the two beans are not
             * interchangeable.
             */
            private String image;
            private String goods_id;
            private String goods_title;
            private String user_commission;
            private String current_price;
            private String market_price;

            public String getImage() {
                return image;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_title() {
                return goods_title;
            }

            public String getUser_commission() {
                return user_commission;
            }

            public String getCurrent_price() {
                return current_price;
            }

            public String getMarket_price() {
                return market_price;
            }
        }
    }
}
