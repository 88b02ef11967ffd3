/*
 * Turns each screen's request into an RxJava call on one shared Retrofit ApiService. The
 * constructor sets OkHttp timeouts and logging, a converter factory wrapping Gson in
 * CustomGsonResponseBodyConverter for every reply type, and the RxJava2 call adapter, so
 * ApiService methods return Observables. Each public method passes its arguments unchanged to one
 * ApiService method and hands the resulting Observable, with the caller's Observer, to request,
 * which sets the threads and subscribes. Replies are the Gson models of the bean package.
 */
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
import com.soltador.viiva.bean.SelfGoodsList;
import com.soltador.viiva.bean.SubmitOrder;
import com.soltador.viiva.bean.UserAddress;
import com.soltador.viiva.ViivaApplication;
import com.soltador.viiva.interceptor.HttpLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The client of http/ApiService, on ViivaApplication.M_BASE_URL. Built on first use, after the
 * splash has set that URL. Each request runs on io and reaches its observer on the main thread;
 * replies are read by CustomGsonResponseBodyConverter, which logs the user out on code 105.
 * Every call carries its token itself.
 */
public class SingleRetrofit {
    /** 每页数量 of Goods/getGoodsList, whose callers give no page size. */
    private static final int PAGE_SIZE = 10;

    /**
     * Null until the first getInstance call, and afterwards the one object every caller shares.
     */
    private static SingleRetrofit instance;

    /**
     * Created once in the constructor and kept for the life of the instance; every request method
     * calls through it.
     */
    private final ApiService apiService;

    private SingleRetrofit() {
        // The base URL is read only here, so a later change to ViivaApplication.M_BASE_URL never
        // reaches an instance already built. Retrofit's baseUrl rejects a URL whose path does not
        // end in '/'. Read, write and connect each time out after 100 seconds, and a timeout
        // reaches the observer as onError. The logger sits at network level, so it sees each
        // request as sent, redirects included.
        apiService = new Retrofit.Builder()
                .baseUrl(ViivaApplication.M_BASE_URL)
                .client(new OkHttpClient().newBuilder()
                        .readTimeout(100, TimeUnit.SECONDS)
                        .writeTimeout(100, TimeUnit.SECONDS)
                        .connectTimeout(100, TimeUnit.SECONDS)
                        .addNetworkInterceptor(new HttpLoggingInterceptor(new HttpLogger()))
                        .build())
                .addConverterFactory(new Converter.Factory() {
                    // This factory answers for every type, so it handles all ApiService replies.
                    // Retrofit asks it once per service method, the first time that method runs,
                    // and reuses the converter afterwards.
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        // A default Gson matches fields to JSON keys by their exact names, which
                        // is why the bean fields keep the server's spelling.
                        Gson gson = new Gson();
                        // TypeToken.get(type) yields the adapter for the body type, for example
                        // KaoLaList for a method returning Observable<KaoLaList>.
                        return new CustomGsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
                    }
                })
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * synchronized, so two threads calling at once cannot build two clients.
     */
    public static synchronized SingleRetrofit getInstance() {
        if (instance == null) {
            instance = new SingleRetrofit();
        }
        return instance;
    }

    /**
     * RxJava2CallAdapterFactory.create() runs the HTTP call on the subscribing thread, so
     * subscribeOn(io) is what keeps it off the main thread, and observeOn lets onNext touch views.
     * Network errors, non-2xx replies and parse failures all reach observer.onError. The Observer
     * gets the Disposable in onSubscribe and must dispose it to cancel the call.
     */
    private <T> void request(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Overload without token or goods name, while the next overload puts both before page.
     */
    public void requestFetchKaoLaList(Observer<KaoLaList> observer, int page, String order, String sort) {
        request(apiService.postFetchKaoLaList(page, order, sort), observer);
    }
    public void requestFetchKaoLaList(Observer<KaoLaList> observer, String token, String goodsName, int page, String order, String sort) {
        request(apiService.postFetchKaoLaList(token, goodsName, page, order, sort), observer);
    }
    public void requestFetchKaoLaProductDetails(Observer<KaoLaDetail> observer, String token, String goodsId) {
        request(apiService.postFetchKaoLaProductDetails(token, goodsId), observer);
    }
    /**
     * Here the page goes as the String p, whereas the list calls with a page parameter below take
     * an int.
     */
    public void requestFetchKaoLaOrderList(Observer<KaoLaOrder> observer, String token, String orderStatus, String p) {
        request(apiService.postFetchKaoLaOrderList(token, orderStatus, p), observer);
    }
    /**
     * Takes only a phone and no token, like the register and login calls that follow, and replies
     * with Common.
     */
    public void requestRegisterSmsCode(Observer<Common> observer, String phone) {
        request(apiService.postRegisterSmsCode(phone), observer);
    }
    /**
     * Register and both login calls reply with Resultful, whose data carries a token string.
     */
    public void requestUserRegister(Observer<Resultful> observer, String phone, String code, String inviteCode) {
        request(apiService.postUserRegister(phone, code, inviteCode), observer);
    }
    public void requestUserLoginByPassword(Observer<Resultful> observer, String phone, String pwd) {
        request(apiService.postUserLoginByPassword(phone, pwd), observer);
    }
    public void requestLoginSmsCode(Observer<Common> observer, String phone) {
        request(apiService.postLoginSmsCode(phone), observer);
    }
    public void requestUserLoginBySMS(Observer<Resultful> observer, String phone, String code) {
        request(apiService.postUserLoginBySMS(phone, code), observer);
    }
    public void requestFetchInvoiceDetail(Observer<InvoiceDetail> observer, String token, String orderId) {
        request(apiService.postFetchInvoiceDetail(token, orderId), observer);
    }
    /**
     * Eleven strings are forwarded in this order, so swapping two of them still compiles but sends
     * the wrong fields.
     */
    public void requestApplyForInvoice(Observer<Common> observer, String token, String orderId, String type, String purchaser, String taxpayerId, String linkman, String contact, String province, String city, String county, String address) {
        request(apiService.postApplyForInvoice(token, orderId, type, purchaser, taxpayerId, linkman, contact, province, city, county, address), observer);
    }
    public void requestProductDetail(Observer<ProductDetails> observer, String token, String goodsId) {
        request(apiService.postProductDetail(token, goodsId), observer);
    }
    public void requestCollectionGoods(Observer<Common> observer, String token, String goodsId) {
        request(apiService.postCollectionGoods(token, goodsId), observer);
    }
    public void requestCancelCollection(Observer<Common> observer, String token, String goodsId) {
        request(apiService.postCancelCollectionGoods(token, goodsId), observer);
    }
    public void requestGoodsCollectionList(Observer<GoodsCollection> observer, String token, String p) {
        request(apiService.postGoodsCollectionList(token, p), observer);
    }
    /**
     * Forwards to postProductParameters, and the reply type is ProductParameter.
     */
    public void requestSelfRecommendedSpecification(Observer<ProductParameter> observer, String token, String goodsId) {
        request(apiService.postProductParameters(token, goodsId), observer);
    }
    /**
     * The only call that sends a page size: PAGE_SIZE goes right after page, so every page is
     * asked for with the same size of 10. The reply's cur_page and total_page come back in
     * SelfGoodsList.
     */
    public void requestFetchSelfGoodsList(Observer<SelfGoodsList> observer, String token, String goodsName, String order, String sort, int page) {
        request(apiService.postFetchSelfGoodsList(token, goodsName, order, sort, page, PAGE_SIZE), observer);
    }
    /**
     * status is an int and orderNum a string, both passed through unchanged.
     */
    public void requestFetchOrderList(Observer<OrderList> observer, String token, int status, String orderNum, int page) {
        request(apiService.postFetchOrderList(token, status, orderNum, page), observer);
    }
    public void requestCancelOrder(Observer<Common> observer, String token, String orderId) {
        request(apiService.postCancelOrder(token, orderId), observer);
    }
    public void requestConfirmReceipt(Observer<Common> observer, String token, String orderId) {
        request(apiService.postConfirmReceipt(token, orderId), observer);
    }
    public void requestSimpleOrderDetail(Observer<OrderSimpleDetail> observer, String token, String orderId) {
        request(apiService.postSimpleOrderDetail(token, orderId), observer);
    }
    /**
     * Multipart: each text field, the token included, is a RequestBody, and images is a list of
     * parts, all built by the caller.
     */
    public void requestSubmitOrderComment(Observer<Common> observer, RequestBody token, RequestBody orderId, RequestBody goodsId, RequestBody grade, RequestBody content, List<MultipartBody.Part> images) {
        request(apiService.postSubmitOrderComment(token, orderId, goodsId, grade, content, images), observer);
    }
    public void requestPaymentOrderData(Observer<PaymentOrderData> observer, String token, String orderId) {
        request(apiService.postPaymentOrderData(token, orderId), observer);
    }
    /**
     * payType and isDikou are strings passed as given, and the reply is PaymentData.
     */
    public void requestPayOrder(Observer<PaymentData> observer, String token, String orderId, String payType, String isDikou) {
        request(apiService.postPayOrder(token, orderId, payType, isDikou), observer);
    }
    public void requestFetchOrderComment(Observer<OrderComment> observer, String token, String orderId) {
        request(apiService.postFetchOrderComment(token, orderId), observer);
    }
    public void requestOrderDetail(Observer<OrderDetail> observer, String token, String orderId) {
        request(apiService.postOrderDetail(token, orderId), observer);
    }
    public void requestUserAddress(Observer<UserAddress> observer, String token) {
        request(apiService.postUserAddress(token), observer);
    }
    /**
     * Takes the same goods id, sku, count and address as requestSubmitOrderData, which adds a
     * remark and replies with the SubmitOrder holding order_id.
     */
    public void requestConfirmOrderData(Observer<OrderData> observer, String token, String goodsId, String sku, String num, String addressId) {
        request(apiService.postConfirmOrderData(token, goodsId, sku, num, addressId), observer);
    }
    public void requestSubmitOrderData(Observer<SubmitOrder> observer, String token, String goodsId, String sku, String num, String addressId, String remark) {
        request(apiService.postSubmitOrderData(token, goodsId, sku, num, addressId, remark), observer);
    }
    public void requestLogisticsDetail(Observer<LogisticsDetail> observer, String token, String orderId) {
        request(apiService.postLogisticsDetail(token, orderId), observer);
    }
    /**
     * Reply is ProductType, whose list rows pair each sku with its prices and store count.
     */
    public void requestProductType(Observer<ProductType> observer, String token, String goodsId) {
        request(apiService.postProductType(token, goodsId), observer);
    }
    public void requestFetchHotSearch(Observer<HotSearchKeyword> observer, String token) {
        request(apiService.postFetchHotSearch(token), observer);
    }
    public void requestFetchSearchHistory(Observer<SearchHistory> observer, String token) {
        request(apiService.postFetchSearchHistory(token), observer);
    }
    /**
     * Sends the token alone, naming no single search, and replies with Common.
     */
    public void requestDeleteSearchHistory(Observer<Common> observer, String token) {
        request(apiService.postDeleteSearchHistory(token), observer);
    }
    /**
     * RefundDetails and RefundInformation come from two separate endpoints, each keyed by order
     * id.
     */
    public void requestFetchRefundDetails(Observer<RefundDetails> observer, String token, String orderId) {
        request(apiService.postFetchRefundDetails(token, orderId), observer);
    }
    public void requestFetchRefundInformation(Observer<RefundInformation> observer, String token, String orderId) {
        request(apiService.postFetchRefundInformation(token, orderId), observer);
    }
    /**
     * Multipart like requestSubmitOrderComment: text fields as RequestBody and a caller-built list
     * of image parts.
     */
    public void requestSubmitApplicationRefund(Observer<Common> observer, RequestBody token, RequestBody orderId, RequestBody type, RequestBody refundType, RequestBody explain, List<MultipartBody.Part> images) {
        request(apiService.postSubmitApplicationRefund(token, orderId, type, refundType, explain, images), observer);
    }
}
