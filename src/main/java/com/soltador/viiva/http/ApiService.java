package com.soltador.viiva.http;

import com.soltador.viiva.bean.Common;
import com.soltador.viiva.bean.GoodsCollection;
import com.soltador.viiva.bean.HotSearchKeyword;
import com.soltador.viiva.bean.InvoiceDetail;
import com.soltador.viiva.bean.KaoLaDetail;
import com.soltador.viiva.bean.KaoLaList;
import com.soltador.viiva.bean.KaoLaOrder;
import com.soltador.viiva.bean.LogisticsDetail;
import com.soltador.viiva.bean.OrderComment;
import com.soltador.viiva.bean.OrderData;
import com.soltador.viiva.bean.OrderDetail;
import com.soltador.viiva.bean.OrderList;
import com.soltador.viiva.bean.OrderSimpleDetail;
import com.soltador.viiva.bean.PaymentData;
import com.soltador.viiva.bean.PaymentOrderData;
import com.soltador.viiva.bean.ProductDetails;
import com.soltador.viiva.bean.ProductParameter;
import com.soltador.viiva.bean.ProductType;
import com.soltador.viiva.bean.RefundDetails;
import com.soltador.viiva.bean.RefundInformation;
import com.soltador.viiva.bean.Resultful;
import com.soltador.viiva.bean.SearchHistory;
import com.soltador.viiva.bean.SelfCommodity;
import com.soltador.viiva.bean.SelfGoodsList;
import com.soltador.viiva.bean.SubmitOrder;
import com.soltador.viiva.bean.UserAddress;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Each method maps to one POST endpoint, with its path relative to the Retrofit base URL. With the
 * RxJava call adapter, nothing is sent until the returned Observable is subscribed. Each new
 * subscription sends the request again.
 */
public interface ApiService {
    /**
     * 获取考拉商品列表
     *
     * @param page  页面编号
     * @param order 排序方式： price、volume (价格,销量 ascending descending)
     * @param sort  升序/降序 DESC 　ASC
     * @return
     */
    @POST("KaolaGoods/getGoodsLists")
    @FormUrlEncoded
    Observable<KaoLaList> postFetchKaoLaList(@Field("p") int page,
                                             @Field("order") String order,
                                             @Field("sort") String sort);

    /**
     * 获取考拉商品列表
     *
     * @param token          用户token
     * @param goodsName      搜索商品
     * @param page           页面编号
     * @param order          排序方式： price、volume (价格,销量)
     * @param sort           升序/降序  DESC 　ASC
     * @return
     */
    @POST("KaolaGoods/getGoodsLists")
    @FormUrlEncoded
    Observable<KaoLaList> postFetchKaoLaList(@Field("token") String token, @Field("goods_name") String goodsName, @Field("p") int page,
                                             @Field("order") String order,
                                             @Field("sort") String sort);

    /**
     * 获取考拉商品详情
     *
     * @param goods_id 商品ID
     * @return
     */
    @POST("KaolaGoods/getGoodsDetail")
    @FormUrlEncoded
    Observable<KaoLaDetail> postFetchKaoLaProductDetails(@Field("token") String token ,@Field("goods_id") String goods_id);

    /**
     * 获取黑卡商品列表
     *
     * @param token          用户token
     * @param goods_name     搜索物品
     * @param order          排序方式 iszy：自营优品  rank_desc：好评度  shop_hand：店址靠前  lively_desc：活跃度  price_asc、price_desc：价格 按照sort
     * @param sort           升序/降序  DESC 　ASC
     * @param p              第几页
     * @param per
     * @return
     */
    @POST("Goods/getGoodsList")
    @FormUrlEncoded
    Observable<SelfGoodsList> postFetchSelfGoodsList(@Field("token") String token, @Field("goods_name") String goods_name, @Field("order") String order,
                                                     @Field("sort") String sort, @Field("p") int p, @Field("per") int per);

    /**
     * 获取黑卡商品详情
     *
     * @param goods_id
     * @return
     */
    @POST("Goods/getGoodsMsg")
    @FormUrlEncoded
    Observable<ProductDetails> postProductDetail(@Field("token") String token,@Field("goods_id") String goods_id);

    /**
     * 获取产品参数
     *
     * @param goods_id
     * @return
     */
    @POST("Goods/getGoodsGg")
    @FormUrlEncoded
    Observable<ProductParameter> postProductParameters(@Field("token") String token,@Field("goods_id") String goods_id);

    /**
     * 拉取商品类型
     *
     * @param goods_id 商品id
     * @return
     */
    @POST("Goods/getGoodsSku")
    @FormUrlEncoded
    Observable<ProductType> postProductType(@Field("token") String token ,@Field("goods_id") String goods_id);

    /**
     * 注册
     *
     * @param phone  手机号码
     * @param code   短信验证码
     * @param inviteCode auth_code
     * @return
     */
    @POST("UserAccount/register")
    @FormUrlEncoded
    Observable<Resultful> postUserRegister(@Field("phone") String phone, @Field("code") String code, @Field("auth_code") String inviteCode);

    /**
     * 用户注册短信验证码
     *
     * @param phone
     * @return
     */
    @POST("Sms/sendUserRegister")
    @FormUrlEncoded
    Observable<Common> postRegisterSmsCode(@Field("phone") String phone);

    /**
     * 登录短信验证码
     *
     * @param phone
     * @return
     */
    @POST("Sms/sendUserLogin")
    @FormUrlEncoded
    Observable<Common> postLoginSmsCode(@Field("phone") String phone);


    /**
     * 用户密码登录
     *
     * @param phone 手机号码
     * @param pwd   登录密码
     * @return
     */
    @POST("UserAccount/login")
    @FormUrlEncoded
    Observable<Resultful> postUserLoginByPassword(@Field("account") String phone, @Field("pwd") String pwd);

    /**
     * 用户短信登录
     *
     * @param phone 手机号码
     * @param code  短信验证码
     * @return
     */
    @POST("UserAccount/loginBySms")
    @FormUrlEncoded
    Observable<Resultful> postUserLoginBySMS(@Field("phone") String phone, @Field("code") String code);

    /**
     * 拉取历史搜索
     *
     * @param token
     * @return
     */
    @POST("Goods/getHistorySearch")
    @FormUrlEncoded
    Observable<SearchHistory> postFetchSearchHistory(@Field("token") String token);

    /**
     * 拉取热门搜索关键字
     *
     * @param token
     * @return
     */
    @POST("Goods/getHotSearch")
    @FormUrlEncoded
    Observable<HotSearchKeyword> postFetchHotSearch(@Field("token") String token);

    /**
     * 删除历史搜索
     *
     * @param token
     * @return
     */
    @POST("Goods/delHistorySearch")
    @FormUrlEncoded
    Observable<Common> postDeleteSearchHistory(@Field("token") String token);

    /**
     * 获取配送地址
     *
     * @param token 用户唯一identity
     * @return
     */
    @POST("ConsigneeAddress/getAddressList")
    @FormUrlEncoded
    Observable<UserAddress> postUserAddress(@Field("token") String token);

    /**
     * 黑卡商品推荐列表
     *
     * @param token
     * @return
     */
    @POST("Goods/getGoodsTj")
    @FormUrlEncoded
    Observable<SelfCommodity> postSelfRecommendedList(@Field("token") String token);

    /**
     * 获取确认订单数据
     *
     * @param token      用户授权
     * @param address_id 配送地址ID
     * @param goods_id   商品id
     * @param num        购买数量
     * @param sku        属性id
     * @return 确认订单数据
     */
    @POST("Order/getConfirm")
    @FormUrlEncoded
    Observable<OrderData> postConfirmOrderData(@Field("token") String token, @Field("goods_id") String goods_id,
                                               @Field("sku") String sku, @Field("num") String num, @Field("address_id") String address_id);

    /**
     * 订单详情
     *
     * @param token    用户授权
     * @param order_id 订单id
     * @return
     */
    @POST("Order/getOrderMsg")
    @FormUrlEncoded
    Observable<OrderDetail> postOrderDetail(@Field("token") String token, @Field("order_id") String order_id);

    /**
     * 获取订单简要信息
     *
     * @param token    用户授权
     * @param order_id 需要获取的订单id
     * @return
     */
    @POST("Order/getOrderSampleMsg")
    @FormUrlEncoded
    Observable<OrderSimpleDetail> postSimpleOrderDetail(@Field("token") String token, @Field("order_id") String order_id);

    /**
     * 获取支付数据
     *
     * @param token    用户授权
     * @param pay_type 支付方式 1支付宝 2银联 3微信 7易宝 9易宝快捷
     * @param order_id 多订单用逗号隔开
     * @return
     */
    @POST("Order/getPayForm")
    @FormUrlEncoded
    Observable<PaymentData> postPayOrder(@Field("token") String token, @Field("order_id") String order_id,
                                         @Field("pay_type") String pay_type, @Field("is_dikou") String is_dikou);

    /**
     * 获取订单支付数据
     *
     * @param token    用户授权
     * @param order_id 多订单用逗号隔开
     * @return
     */
    @POST("Order/orderPay")
    @FormUrlEncoded
    Observable<PaymentOrderData> postPaymentOrderData(@Field("token") String token, @Field("order_id") String order_id);

    /**
     * 下单
     *
     * @param token      用户授权
     * @param address_id 配送地址ID
     * @param goods_id   商品ID
     * @param sku        属性ID
     * @param num        购买数量
     * @param remark     下单留言
     * @return
     */
    @POST("Order/order")
    @FormUrlEncoded
    Observable<SubmitOrder> postSubmitOrderData(@Field("token") String token, @Field("goods_id") String goods_id, @Field("sku") String sku,
                                                @Field("num") String num, @Field("address_id") String address_id, @Field("remark") String remark);

    /**
     * 获取订单查看物流
     *
     * @param token    用户授权
     * @param order_id 订单id
     * @return
     */
    @POST("Order/getExpressList")
    @FormUrlEncoded
    Observable<LogisticsDetail> postLogisticsDetail(@Field("token") String token, @Field("order_id") String order_id);

    /**
     * 确认收货
     *
     * @param token    用户授权
     * @param order_id 订单id
     * @return
     */
    @POST("Order/confirmOrder")
    @FormUrlEncoded
    Observable<Common> postConfirmReceipt(@Field("token") String token, @Field("order_id") String order_id);

    /**
     * 取消订单
     *
     * @param token    用户授权
     * @param order_id 需要取消的订单ID
     * @return
     */
    @POST("Order/cancel")
    @FormUrlEncoded
    Observable<Common> postCancelOrder(@Field("token") String token, @Field("order_id") String order_id);

    /**
     * 提交退款信息
     *
     * @param token
     * @param orderId 需要退款的订单ID
     * @param type    退款类型 1退货退款 2仅退款
     * @param refundReasons 退款原因类型：1快递太慢, 2不能按时收到货, 3商品太少/商品错误/忘记购买, 4快递无物流,
     *                 5快递拒收, 6其他, 7拍多/拍错, 8计划有变, 9不想买了, 10订单价格变动
     * @param explain 退款说明：针对refundReasons的 6其他
     * @return
     */
    @POST("Order/applyDrawback")
    @Multipart
    Observable<Common> postSubmitApplicationRefund(@Part("token") RequestBody token, @Part("order_id") RequestBody orderId,
                                                   @Part("type") RequestBody type, @Part("refund_type") RequestBody refundReasons,
                                                   @Part("drawback_reason") RequestBody explain, @Part List<MultipartBody.Part> images);

    /**
     * 申请退款信息
     *
     * @param token    用户授权
     * @param order_id 需要退款的订单ID
     * @return
     */
    @POST("Order/applyRefund")
    @FormUrlEncoded
    Observable<RefundInformation> postFetchRefundInformation(@Field("token") String token, @Field("order_id") String order_id);

    /**
     * 获取退款信息
     *
     * @param token    用户授权
     * @param order_id 需要退款的订单ID
     * @return
     */
    @POST("Order/getRefundMsg")
    @FormUrlEncoded
    Observable<RefundDetails> postFetchRefundDetails(@Field("token") String token, @Field("order_id") String order_id);

    /**
     * 拉取收藏的商品列表
     *
     * @param token 用户授权
     * @return
     */
    @POST("GoodsCollect/getCollectList")
    @FormUrlEncoded
    Observable<GoodsCollection> postGoodsCollectionList(@Field("token") String token, @Field("p") String p);

    /**
     * 商品取消收藏
     *
     * @param token    用户授权
     * @param goods_id 收藏的产品id
     * @return
     */
    @POST("GoodsCollect/cancelCollect")
    @FormUrlEncoded
    Observable<Common> postCancelCollectionGoods(@Field("token") String token, @Field("goods_id") String goods_id);

    /**
     * 收藏商品
     *
     * @param token    用户授权
     * @param goods_id 收藏的产品id
     * @return
     */
    @POST("GoodsCollect/collect")
    @FormUrlEncoded
    Observable<Common> postCollectionGoods(@Field("token") String token,@Field("goods_id") String goods_id);

    /**
     * 考拉，订单列表
     *
     * @param order_status 获取订单类型  0全部订单  1待付款 2待发货   3待评价  4已退货
     * @param p
     * @return
     */
    @POST("KaolaOrder/getOrderLists")
    @FormUrlEncoded
    Observable<KaoLaOrder> postFetchKaoLaOrderList(@Field("token") String token, @Field("order_status") String order_status, @Field("p") String p);

    /**
     * 订单评价信息
     *
     * @param order_id 订单ID
     * @return
     */
    @POST("Order/getOrderComment")
    @FormUrlEncoded
    Observable<OrderComment> postFetchOrderComment(@Field("token") String token,@Field("order_id") String order_id);

    /**
     * 订单列表
     *
     * @param status 获取订单类型  1待付款 2待发货   3待收货  4已完成
     * @param order_num
     * @param p
     * @return
     */
    @POST("Order/getOrderList")
    @FormUrlEncoded
    Observable<OrderList> postFetchOrderList(@Field("token") String token,@Field("status") int status, @Field("order_num") String order_num, @Field("p") int p);

    /**
     * 提交订单评价
     *
     * @param token    用户标识
     * @param order_id 订单id
     * @param goods_id 商品ID
     * @param grade 分数
     * @param comment 留言
     * @return
     */
    @POST("Order/comment")
    @Multipart
    Observable<Common> postSubmitOrderComment(@Part("token") RequestBody token, @Part("order_id") RequestBody order_id,
                                              @Part("goods_id") RequestBody goods_id, @Part("grade") RequestBody grade,
                                              @Part("content") RequestBody comment, @Part List<MultipartBody.Part> images);

    /**
     * 发票
     *
     * @param token   用户标识
     * @param order_id 订单id
     * @param style
     * @param company 公司名称
     * @param sh      税号
     * @param consignee 收件人
     * @param phone    手机号码
     * @param province 省
     * @param city    市
     * @param district 区
     * @param address 地址
     * @return
     */
    @POST("Order/applyInvoice")
    @FormUrlEncoded
    Observable<Common> postApplyForInvoice(@Field("token") String token,@Field("order_id") String order_id,@Field("type") String style,
                                           @Field("purchaser") String company,@Field("taxpayer_id") String sh,@Field("linkman") String consignee,
                                           @Field("contact") String phone,@Field("province") String province,@Field("city") String city,
                                           @Field("county") String district,@Field("address") String address
                                            );

    /**
     * 发票详情
     *
     * @param token   用户标识
     * @param order_id 订单id
     * @return
     */
    @POST("Order/getInvoice")
    @FormUrlEncoded
    Observable<InvoiceDetail> postFetchInvoiceDetail(@Field("token") String token, @Field("order_id") String order_id);

    /**
     * 退出登录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("User/loginout")
    Observable<Common> postUserAccountSignOut(@Field("token") String token);
}
