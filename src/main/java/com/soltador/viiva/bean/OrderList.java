/*
 * Holds one page of an order list: data gives cur_page, total_page and orders. Each order has id,
 * status as code and text, amounts and counts as strings, pay_djs, and its own goods lines under
 * detail.
 */
package com.soltador.viiva.bean;

import java.util.List;

public class OrderList {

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
         * Page ints read as 0 when the keys are missing.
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
             * id and order_num are two distinct fields; which one a request needs is decided
             * outside this class.
             */
            private String id;
            private String status;
            private String status_zh;
            private String pay_price;
            private String order_num;
            /**
             * total_num, point and freight are strings like the prices, so sums need each value
             * parsed. Joining "2" + "3" as strings gives "23", not 5.
             */
            private String total_num;
            private String dikou_price;
            private String point;
            private String freight;
            /**
             * Kept as a String, so any numeric use needs parsing first; null when absent.
             */
            private String pay_djs;
            /**
             * Each order owns its own goods list, which may be null or empty.
             */
            private List<DetailBean> detail;

            public String getId() {
                return id;
            }

            public String getStatus() {
                return status;
            }

            public String getStatus_zh() {
                return status_zh;
            }

            public String getPay_price() {
                return pay_price;
            }

            public String getOrder_num() {
                return order_num;
            }

            public String getTotal_num() {
                return total_num;
            }

            public String getDikou_price() {
                return dikou_price;
            }

            public String getPoint() {
                return point;
            }

            public String getFreight() {
                return freight;
            }

            public String getPay_djs() {
                return pay_djs;
            }

            public List<DetailBean> getDetail() {
                return detail;
            }

            public static class DetailBean {

                private String img;
                private String goods_name;
                private String price;
                /**
                 * old_price is a separate String from price and is null when the key is absent, so
                 * check it before showing.
                 */
                private String old_price;
                private String num;
                private String sku_name;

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

                public String getNum() {
                    return num;
                }

                public String getSku_name() {
                    return sku_name;
                }
            }
        }
    }
}
