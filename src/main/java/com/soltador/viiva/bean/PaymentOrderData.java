/*
 * Holds the reply that lists how an order can be paid: pay types, goods lines, amounts, points and
 * an openid. Types vary by field. is_balance_pay and dikou_score are ints, pay_price and
 * total_price are doubles, and yunfei, point and dikou_price are strings, so each getter must be
 * read with its own type.
 */
package com.soltador.viiva.bean;

import java.util.List;

public class PaymentOrderData {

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
         * An int, so a missing key gives 0, the same as a sent 0.
         */
        private int is_balance_pay;
        private String openid;
        private List<PayTypeBean> pay_type;
        private List<ListBean> list;
        private String yunfei;
        private String point;
        private int dikou_score;
        private String dikou_price;
        /**
         * Doubles hold binary fractions, so 0.1 + 0.2 gives 0.30000000000000004. Format these to
         * two decimals before showing them.
         */
        private double pay_price;
        private double total_price;

        public int getIs_balance_pay() {
            return is_balance_pay;
        }

        public String getOpenid() {
            return openid;
        }

        public List<PayTypeBean> getPay_type() {
            return pay_type;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getYunfei() {
            return yunfei;
        }

        public String getPoint() {
            return point;
        }

        public int getDikou_score() {
            return dikou_score;
        }

        public String getDikou_price() {
            return dikou_price;
        }

        public double getPay_price() {
            return pay_price;
        }

        public double getTotal_price() {
            return total_price;
        }

        public static class PayTypeBean {

            private String name;
            private String img;
            /**
             * type is text; compare it with equals when choosing among the entries.
             */
            private String type;

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getType() {
                return type;
            }
        }

        public static class ListBean {

            private String img;
            private String goods_name;
            private String price;
            /**
             * num and price are strings here, even though the order totals above are doubles.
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
