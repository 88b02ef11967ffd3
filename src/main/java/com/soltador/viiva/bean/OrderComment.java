/*
 * Holds a reply for one order's reviews: the order number and a list of goods, each with image,
 * name, review text, grade and a list of review images.
 */
package com.soltador.viiva.bean;

import java.util.List;

public class OrderComment {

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
        private List<GoodsBean> goods;

        public String getOrder_num() {
            return order_num;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private String img;
            private String goods_name;
            private String content;
            /**
             * grade is a String, so numeric use needs Integer.parseInt, which throws
             * NumberFormatException on null or non-digit text.
             */
            private String grade;
            /**
             * comment_img is null when the key is absent, which differs from an empty list.
             */
            private List<String> comment_img;

            public String getImg() {
                return img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getContent() {
                return content;
            }

            public String getGrade() {
                return grade;
            }

            public List<String> getComment_img() {
                return comment_img;
            }
        }
    }
}
