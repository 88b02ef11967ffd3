/*
 * Gson model of the reply that requestProductType gives for a goods id: an int code, a msg, then
 * data.list with one row per entry. Each row holds a name, a sku, a store count, prices and dikou
 * values, all as strings. Gson fills the private fields by reflection from JSON keys of the same
 * names, so the snake_case spelling must match the server's keys.
 */
package com.soltador.viiva.bean;

import java.util.List;

public class ProductType {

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

            private String name;
            private String price;
            /**
             * Each value stays text as sent, and a key missing from a row leaves its field null.
             */
            private String old_price;
            private String dikou_price;
            private String dikou_score;
            private String sku;
            private String store_count;

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getOld_price() {
                return old_price;
            }

            public String getDikou_price() {
                return dikou_price;
            }

            public String getDikou_score() {
                return dikou_score;
            }

            public String getSku() {
                return sku;
            }

            public String getStore_count() {
                return store_count;
            }
        }
    }
}
