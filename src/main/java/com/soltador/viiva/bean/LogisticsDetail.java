/*
 * Holds a tracking reply: code and msg, then DataBeanX with image, company, number, order number,
 * address and a nested list of steps, each with text and time.
 */
package com.soltador.viiva.bean;

import java.util.List;

public class LogisticsDetail {

    private int code;
    private String msg;
    /**
     * The outer data is DataBeanX and its inner list is also keyed data, so the steps sit at
     * data.data; the X keeps the two DataBean names apart.
     */
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private String goods_img;
        private String company;
        private String express_number;
        private String order_num;
        private String address;
        private List<DataBean> data;

        public String getGoods_img() {
            return goods_img;
        }

        public String getCompany() {
            return company;
        }

        public String getExpress_number() {
            return express_number;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getAddress() {
            return address;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            /**
             * Each step is two strings. The list keeps whatever order the reply sends, since
             * nothing here sorts it.
             */
            private String context;
            private String time;

            public String getContext() {
                return context;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
