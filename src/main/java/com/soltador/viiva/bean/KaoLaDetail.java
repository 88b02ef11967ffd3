/*
 * Holds a deep reply for one item. data.info groups base info (two image lists and a title), price
 * info, link info, a commission string and an article id. Reaching a title takes four hops,
 * getData().getInfo().getBaseInfo().getGoodsTitle(), and each of them is null if the reply lacks
 * that object.
 */
package com.soltador.viiva.bean;

import java.util.List;

public class KaoLaDetail {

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

        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {

            /**
             * Keys mix camelCase (baseInfo, priceInfo) with snake_case (user_commission,
             * article_id). Each field name must equal its key for a name-matching deserializer to
             * fill it.
             */
            private BaseInfoBean baseInfo;
            private PriceInfoBean priceInfo;
            private String user_commission;
            private LinkInfoBean linkInfo;
            private String article_id;

            public BaseInfoBean getBaseInfo() {
                return baseInfo;
            }

            public PriceInfoBean getPriceInfo() {
                return priceInfo;
            }

            public String getUser_commission() {
                return user_commission;
            }

            public LinkInfoBean getLinkInfo() {
                return linkInfo;
            }

            public String getArticle_id() {
                return article_id;
            }

            public static class BaseInfoBean {

                /**
                 * imageList and detailImgList are two independent lists; either can be null or
                 * empty.
                 */
                private List<String> imageList;
                private String goodsTitle;
                private List<String> detailImgList;

                public List<String> getImageList() {
                    return imageList;
                }

                public String getGoodsTitle() {
                    return goodsTitle;
                }

                public List<String> getDetailImgList() {
                    return detailImgList;
                }
            }

            public static class PriceInfoBean {

                /**
                 * Both prices are strings, so parse them before comparing. As text,
                 * "10.0".compareTo("9.5") is negative because '1' sorts before '9'.
                 */
                private String currentPrice;
                private String marketPrice;

                public String getCurrentPrice() {
                    return currentPrice;
                }

                public String getMarketPrice() {
                    return marketPrice;
                }
            }

            public static class LinkInfoBean {

                /**
                 * The only link field kept; null when the reply has no linkInfo value for it.
                 */
                private String shortShareUrl;

                public String getShortShareUrl() {
                    return shortShareUrl;
                }
            }
        }
    }
}
