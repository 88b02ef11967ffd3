/*
 * Gson model of the reply of requestUserAddress: code, msg and data.list. Each row is one address
 * with its id, consignee, contact number, province, city, county and detail address as strings.
 * Gson fills the private fields through reflection from JSON keys of the same name, which is why
 * they keep the server's snake_case spelling.
 */
package com.soltador.viiva.bean;

import java.util.List;

public class UserAddress {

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
         * Null when the reply carries no list key, while an empty JSON array gives an empty list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String consignee;
            private String contact_number;
            private String province;
            private String city;
            private String county;
            private String detail_address;

            public String getId() {
                return id;
            }

            public String getConsignee() {
                return consignee;
            }

            public String getContact_number() {
                return contact_number;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getCounty() {
                return county;
            }

            public String getDetail_address() {
                return detail_address;
            }
        }
    }
}
