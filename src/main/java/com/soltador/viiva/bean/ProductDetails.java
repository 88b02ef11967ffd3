/*
 * Holds the reply for one product page: kefu, a collect int, an image list, and goodsMsg with
 * stock, name, prices, shipping, content and id.
 */
package com.soltador.viiva.bean;

import java.util.List;

public class ProductDetails {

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

        private String kefu;
        /**
         * collect is an int, so an absent key reads as 0, the same as a sent 0.
         */
        private int collect;
        /**
         * Each image string is wrapped in an ImglistBean, so getting the strings means mapping
         * every entry through getImg.
         */
        private List<ImglistBean> imglist;
        private GoodsMsgBean goodsMsg;

        public String getKefu() {
            return kefu;
        }

        public int getCollect() {
            return collect;
        }

        public List<ImglistBean> getImglist() {
            return imglist;
        }

        public GoodsMsgBean getGoodsMsg() {
            return goodsMsg;
        }

        public static class ImglistBean {

            private String img;

            public String getImg() {
                return img;
            }
        }

        public static class GoodsMsgBean {

            /**
             * store_count is a String, so checking stock against a quantity needs
             * Integer.parseInt, which throws on null or on empty text.
             */
            private String store_count;
            private String goods_name;
            private String price;
            private String old_price;
            /**
             * Only dikou_price is a double here, while price, old_price and pay_price are strings;
             * in OrderDetail, dikou_price is a String. Code moving values between these beans must
             * convert.
             */
            private double dikou_price;
            private String pay_price;
            private String dikou_score;
            private String free_shipping;
            /**
             * Kept as one string with no parsing here, so whatever it contains reaches the caller
             * unchanged.
             */
            private String goods_content;
            private String goods_id;

            public String getStore_count() {
                return store_count;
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

            public double getDikou_price() {
                return dikou_price;
            }

            public String getPay_price() {
                return pay_price;
            }

            public String getDikou_score() {
                return dikou_score;
            }

            public String getFree_shipping() {
                return free_shipping;
            }

            public String getGoods_content() {
                return goods_content;
            }

            public String getGoods_id() {
                return goods_id;
            }
        }
    }
}
