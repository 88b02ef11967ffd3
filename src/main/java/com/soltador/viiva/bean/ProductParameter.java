/*
 * Holds a reply listing product parameters as title and value string pairs under data.list.
 */
package com.soltador.viiva.bean;

import java.util.List;

public class ProductParameter {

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

            /**
             * Pairs sit in a List, not a Map, so they keep the reply's order and any duplicate
             * titles.
             */
            private String title;
            private String value;

            public String getTitle() {
                return title;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
