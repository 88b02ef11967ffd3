/*
 * Holds a reply whose data is a list of keyword entries, each wrapping one search string.
 */
package com.soltador.viiva.bean;

import java.util.List;

public class HotSearchKeyword {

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
             * Only field of an entry. The list may be null when its key is absent, and search may
             * be null for an entry.
             */
            private String search;

            public String getSearch() {
                return search;
            }
        }
    }
}
