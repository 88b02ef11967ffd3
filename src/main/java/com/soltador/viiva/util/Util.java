/*
 * Constants shared across the app: fixed server and agreement page addresses, request codes for
 * Intent results, and key names for passing data between screens and requests.
 */
package com.soltador.viiva.util;

public class Util {

    /*******************
     * 常量定义
     *********************/
    // 服务器地址
    public static final String serverUrl = "https://api.shop.example/";
    /**
     * httpUrl follows the same pattern SplashActivity uses for M_BASE_URL, the server address plus
     * "app.php/". Here it is fixed at compile time rather than fetched.
     */
    public static final String httpUrl = serverUrl + "app.php/";   // 请求地址

    /**
     * These agreement addresses are fixed, unlike the ViivaApplication fields the agreement
     * screens read. They do not follow the address the splash request returns.
     */
    public static final String WebUrl_RegistrationAgreement = "https://api.shop.example/wap.php/System/article1/id/1";  // ‘注册协议’url
    public static final String WebUrl_PrivacyAgreement = "https://api.shop.example/wap.php/System/article1/id/33";  // ‘隐私协议’url
    public static final String WebUrl_AfterSaleService = "https://api.shop.example/wap.php/System/article1/id/26";   // ‘售后服务说明’url

    // Intent请求信号
    public static final int REQUEST_IMAGE_CAMERA = 1;
    /**
     * A request code only needs to be distinct among the codes one screen handles; a duplicate
     * would send a result to the wrong branch.
     */
    public static final int REQUEST_IMAGE_ALBUM = 717;
    public static final int REQUEST_CODE_99 = 99;
    public static final int REQUEST_CODE_100 = 100;
    public static final int REQUEST_CODE_101 = 101;
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_106 = 106;
    public static final int REQUEST_CODE_666 = 666;
    public static final int REQUEST_CODE_888 = 888;

    // 请求数据字段定义
    public static final String Param_getAddress = "fetch"; // 地址栏字段
    public static final String ARG_productImgUrl = "productImgUrl";// 请求数据字段
    public static final String ARG_productTypeId = "productTypeId";// 请求数据字段
    public static final String ARG_productId = "productId";// 请求数据字段
    public static final String ARG_goodsName = "goodsName";// 请求数据字段
    public static final String ARG_productTitle = "productTitle";// 请求数据字段
    public static final String ARG_productPrice = "productPrice";// 请求数据字段
    public static final String ARG_productNumber = "productNumber";// 请求数据字段
    public static final String ARG_shippingAddress = "shippingAddress";// 请求数据字段
    public static final String ARG_orderNotes = "orderNotes";// 请求数据字段
    /**
     * The value starts with a capital O, unlike the other keys, so sender and receiver must both
     * use this constant rather than a typed literal for the keys to match.
     */
    public static final String ARG_orderNumber = "OrderNumber";// 请求数据字段
    public static final String ARG_RefundType = "refundType"; // 退款方式
    public static final String ARG_orderId = "orderId"; // 订单id
}
