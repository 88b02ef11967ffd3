/*
 * Collects app-wide constants: SharedPreferences names, broadcast action strings, grid span
 * counts, list view-type codes, an HTML wrapper, and app IDs and keys. htmlStart and htmlEnd go
 * around an HTML fragment so its images scale to full width with auto height and its paragraphs
 * lose their margins. The view types keep header, normal and footer apart as 0, 1 and -1, so a new
 * type needs a value not already taken.
 */
package com.soltador.viiva.common;

/**
 * Holds only static final fields, so nothing here changes at run time.
 */
public class Constants {
    /**
     * SharedPreference文件名称
     */
    public static final String SP_VIIVA_APP = "viiva_app";
    /**
     * These names sit next to SP_VIIVA_APP for stored preferences; changing a value leaves data
     * saved under the old name unread.
     */
    public static final String SP_WX_OPENID = "wx_openid";
    public static final String SP_USER_INFO = "user_info";
    public static final String SP_USER_BIND_STATE = "user_bind_state";
    public static final String SP_USER_SEARCH = "user_search";
    public static final String SP_CITY_INFO = "city_info";

    /**
     * 合利宝支付方式
     */
    public static final String HELIBAO_PAYTYPE = "com.soltador.hlb.paytype";

    /**
     * 底部导航栏刷新
     */
    public static final String BOTTOMNAVIGATIONACTION = "com.soltador.bottomnavigation.action";

    /**
     * 地址列表刷新
     */
    public static final String ADDRESS_STATE = "com.soltador.address.changed";

    /**
     * 足迹列表刷新
     */
    public static final String FOOTPRINT_STATE = "com.soltador.footprint.changed";

    /**
     * 单列布局
     */
    public static final int SPAN_COUNT_ONE = 1;
    /**
     * 两列布局
     */
    public static final int SPAN_COUNT_TWO = 2;

    /**
     * 列表Type：头布局
     */
    public static final int VIEW_TYPE_HEADER = 0;
    /**
     * 列表Type：内容
     */
    public static final int VIEW_TYPE_NORMAL = 1;
    /**
     * 列表Type：脚布局
     */
    public static final int VIEW_TYPE_FOOTER = -1;

    /**
     * htmlStart
     */
    public static final String htmlStart = "<html>" +
                                                "<head>  \n" +
                                                "<title></title>  \n" +
                                                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>  \n" +
                                                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, minimum-scale=0.3, maximum-scale=2.0, user-scalable=yes\">  \n" +
                                                "<style type=\"text/css\">img{width: 100% !important;height: auto !important;border: 0;}p{margin: 0;padding: 0;list-style-type: none;display: block;}</style>" +
                                                "</head> " +
                                                "<body style=\"margin: 0; padding: 0\" >";
    /**
     * htmlEnd
     */
    public static final String htmlEnd = "</body></html>";

    /**
     * UM统计
     */
    public static final String UM_APPKEY = "YOUR_UM_APPKEY";

    /**
     * wx
     */
    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String WX_SECRET = "YOUR_WX_SECRET";
    public static final String WX_MID = "YOUR_WX_MID";

    /**
     * qq
     */
    public static final String QQ_APPID = "YOUR_QQ_APPID";
    public static final String QQ_APPKEY = "YOUR_QQ_APPKEY";

}
