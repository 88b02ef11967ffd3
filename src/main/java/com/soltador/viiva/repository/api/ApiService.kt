/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps to one request and
 * returns an RxJava Observable of the parsed response. Most calls POST to paths under app.php and
 * expect a SourceData envelope, which wraps either a single payload, an ItemData, or a ListData of
 * beans. A few methods differ: the router/rest calls return a raw Map, and the
 * sns/oauth2/access_token call is a GET that returns Any. Those calls resolve against whichever
 * base URL the Retrofit instance was built with. Two upload calls send MultipartBody parts instead
 * of form fields.
 */
package com.soltador.viiva.repository.api

import com.soltador.viiva.repository.bean.AboutUs
import com.soltador.viiva.repository.bean.Address
import com.soltador.viiva.repository.bean.AlipayInfo
import com.soltador.viiva.repository.bean.ArticleDetail
import com.soltador.viiva.repository.bean.BankCardInfo
import com.soltador.viiva.repository.bean.CityBean
import com.soltador.viiva.repository.bean.Commodity
import com.soltador.viiva.repository.bean.Common
import com.soltador.viiva.repository.bean.Community
import com.soltador.viiva.repository.bean.Earnings
import com.soltador.viiva.repository.bean.EarningsSetting
import com.soltador.viiva.repository.bean.EarningsWithdrawn
import com.soltador.viiva.repository.bean.GuideEarnings
import com.soltador.viiva.repository.bean.GuideFootprint
import com.soltador.viiva.repository.bean.HomeBanner
import com.soltador.viiva.repository.bean.HomeNavigation
import com.soltador.viiva.repository.bean.HomeScrollMsg
import com.soltador.viiva.repository.bean.HomeSelfProduct
import com.soltador.viiva.repository.bean.HotSearch
import com.soltador.viiva.repository.bean.ItemData
import com.soltador.viiva.repository.bean.JdDetail
import com.soltador.viiva.repository.bean.JdGenerate
import com.soltador.viiva.repository.bean.JdItem
import com.soltador.viiva.repository.bean.JdOrder
import com.soltador.viiva.repository.bean.ListData
import com.soltador.viiva.repository.bean.MessageBean
import com.soltador.viiva.repository.bean.MyTeam
import com.soltador.viiva.repository.bean.NetType
import com.soltador.viiva.repository.bean.OrderInfoStr
import com.soltador.viiva.repository.bean.ProductInfo
import com.soltador.viiva.repository.bean.RechargePage
import com.soltador.viiva.repository.bean.SchoolArticle
import com.soltador.viiva.repository.bean.SelfOrderInfo
import com.soltador.viiva.repository.bean.ShopInfo
import com.soltador.viiva.repository.bean.SourceData
import com.soltador.viiva.repository.bean.TbGenerate
import com.soltador.viiva.repository.bean.TbOrder
import com.soltador.viiva.repository.bean.UserInfo
import com.soltador.viiva.repository.bean.WalletItem
import com.soltador.viiva.repository.bean.WithdrawnInfo

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {

    /** 获取联网方式 **/
    @POST("app.php/Debug/getType")
    fun getType(): Observable<SourceData<NetType>>

    /** 旧账号过渡期 - 获取旧账号信息 **/
    @POST("app.php/User/getOldUserInfo")
    fun getOldUserInfo(): Observable<SourceData<ItemData<String>>>

    /** 旧账号过渡期 - 是否已绑定旧账号 **/
    @POST("app.php/User/oldUserIsBind")
    fun oldUserIsBind(): Observable<SourceData<ItemData<String>>>

    /** 旧账号过渡期 - 绑定旧账号 **/
    @FormUrlEncoded
    @POST("app.php/User/oldUserBind")
    fun oldUserBind(
        @Field("account") account: String,
        @Field("pwd") pwd: String
    ): Observable<SourceData<Any>>

    /** 登录发送验证码 **/
    @FormUrlEncoded
    @POST("app.php/Sms/sendUserLogin")
    fun sendUserLogin(
        @Field("phone") phone: String
    ): Observable<SourceData<Any>>

    /** 登录退出 **/
    @POST("app.php/User/loginout")
    fun loginout(): Observable<SourceData<Any>>

    /** 忘记密码发送验证码 **/
    @FormUrlEncoded
    @POST("app.php/Sms/sendUserFindpwd")
    fun sendUserFindpwd(
        @Field("phone") phone: String
    ): Observable<SourceData<Any>>

    /** 验证并修改密码 **/
    @FormUrlEncoded
    @POST("app.php/UserInfo/saveUserPwd")
    fun saveUserPwd(
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("pwd") pwd: String,
        @Field("repwd") repwd: String
    ): Observable<SourceData<Any>>

    /************** banner **************/

    /** Banner列表 **/
    @FormUrlEncoded
    @POST("app.php/Banner/getBannerList")
    fun getBannerList(@Field("cat_id") catId: String): Observable<SourceData<ListData<HomeBanner>>>

    /** 获取配色 **/
    @POST("app.php/Banner/getBannerDg")
    fun getBannerDg(): Observable<SourceData<String>>

    /************** 商品列表模块 **************/

    /** 商品详情 **/
    @FormUrlEncoded
    @POST("app.php/Tbk/getGoodsDetail")
    fun getGoodsDetail(
        @Field("num_iid") num_iid: String
    ): Observable<SourceData<ItemData<ProductInfo>>>

    /** 推荐商品列表 **/
    @POST("app.php/TaobaoGoods/getRecommandGoodsList")
    fun getRecommandGoodsList(): Observable<SourceData<ListData<Commodity>>>

    /** 商品列表 **/
    @FormUrlEncoded
    @POST("app.php/TaobaoGoods/getGoodsList")
    fun getGuideGoodsList(
        @Field("goods_name") goods_name: String,
        @Field("platform_type") platform_type: String,
        @Field("p") p: Int,
        @Field("per") per: Int,
        @Field("is_high_commission") is_high_commission: String,
        @Field("order") order: String,
        @Field("sort") sort: String
    ): Observable<SourceData<ListData<Commodity>>>

    /** 淘宝商品列表 **/
    @FormUrlEncoded
    @POST("app.php/Tbk/getHotGoodsList")
    fun getHotGoodsList(
        @Field("p") p: Int,
        @Field("per") per: Int
    ): Observable<SourceData<ListData<Community>>>

    /** 淘宝首页商品 **/
    @FormUrlEncoded
    @POST("app.php/TaobaoGoods/getIndexHotGoodsList")
    fun getIndexHotGoodsList(
        @Field("p") p: Int,
        @Field("per") per: Int
    ): Observable<SourceData<ListData<Commodity>>>

    /** 生成口令 **/
    @FormUrlEncoded
    @POST("app.php/Tbk/createTpwd")
    fun createTpwd(
        @Field("text") text: String,
        @Field("url") url: String,
        @Field("logo") logo: String
    ): Observable<SourceData<ItemData<String>>>

    /** 自营商城商品列表 **/
    @FormUrlEncoded
    @POST("app.php/Goods/getGoodsList")
    fun getGoodsList(
        @Field("p") p: Int,
        @Field("per") per: Int,
        @Field("goods_name") goods_name: String,
        @Field("order") order: String,
        @Field("sort") sort: String
    ): Observable<SourceData<ListData<HomeSelfProduct>>>

    /** 自营首页商品推荐 **/
    @FormUrlEncoded
    @POST("app.php/Goods/getGoodsTj")
    fun getHomeSelfProduct(@Field("num") num: String): Observable<SourceData<ListData<HomeSelfProduct>>>

    /** 获取商品/店铺详情页内容接口 **/
    @FormUrlEncoded
    @POST("app.php/Tbk/getGoodsShopContentInfo")
    fun getGoodsShopContentInfo(
        @Field("num_iid") num_iid: String
    ): Observable<SourceData<ShopInfo>>

    /** 生成淘宝商品链接 **/
    @FormUrlEncoded
    @POST("app.php/Tbk/generateUrl")
    fun generateUrl(@Field("num_iid") num_iid: String): Observable<SourceData<TbGenerate>>

    /*********************************** 京东 **************************************/

    /** 京东商品列表 **/
    @FormUrlEncoded
    @POST("app.php/JdGoods/getGoodsList")
    fun getJdGoodsList(
        @Field("goods_name") goods_name: String,
        @Field("p") p: Int, @Field("per") per: Int,
        @Field("order") order: String,
        @Field("sort") sort: String
    ): Observable<SourceData<ListData<JdItem>>>

    /** 京东商品详情 **/
    @FormUrlEncoded
    @POST("app.php/JdGoods/getGoodsDetail")
    fun getJdGoodsDetail(
        @Field("sku_id") sku_id: String
    ): Observable<SourceData<JdDetail>>

    /** 生成京东商品链接 **/
    @FormUrlEncoded
    @POST("app.php/JdGoods/generateUrl")
    fun jdGenerateUrl(@Field("sku_id") sku_id: String): Observable<SourceData<JdGenerate>>

    /************************  订单列表模块  ******************************/

    /** 京东订单 **/
    @FormUrlEncoded
    @POST("app.php/JdOrder/getOrderLists")
    fun getJdOrderLists(
        @Field("p") p: Int,
        @Field("order_status") order_status: String
    ): Observable<SourceData<ListData<JdOrder>>>

    /** 淘宝订单 **/
    @FormUrlEncoded
    @POST("app.php/TaobaoOrder/getOrderLists")
    fun getTbOrderLists(
        @Field("p") p: Int,
        @Field("tk_status") tk_status: String,
        @Field("is_tmall") is_tmall: String
    ): Observable<SourceData<ListData<TbOrder>>>

    /** 自营订单 **/
    @FormUrlEncoded
    @POST("app.php/Order/getOrderMsg")
    fun getOrderMsg(@Field("order_id") order_id: String): Observable<SourceData<SelfOrderInfo>>

    /************************  消息模块  ******************************/

    /** 消息中心 **/
    @POST("app.php/Message/cat")
    fun getMessage(): Observable<SourceData<ListData<MessageBean>>>

    /************************  搜索模块  ******************************/

    /** 热门搜索 **/
    @POST("app.php/Goods/getHotSearch")
    fun getHotSearch(): Observable<SourceData<ListData<HotSearch>>>

    /** 用户搜索历史 **/
    @POST("app.php/Goods/getHistorySearch")
    fun getHistorySearch(): Observable<SourceData<ListData<HotSearch>>>

    /** 用户清除搜索历史 **/
    @POST("app.php/Goods/delHistorySearch")
    fun delHistorySearch(): Observable<SourceData<Any>>

    /*********************  个人信息 *********************************/

    /** 修改性别 **/
    @FormUrlEncoded
    @POST("app.php/UserInfo/editSex")
    fun editSex(@Field("sex") sex: String): Observable<SourceData<Any>>

    /** 修改昵称 **/
    @FormUrlEncoded
    @POST("app.php/UserInfo/editNickname")
    fun editNickname(@Field("nickname") nickname: String): Observable<SourceData<Any>>

    /************************  我的模块  ******************************/

    /** 获取用户信息 **/
    @POST("app.php/User/getUserMsg")
    fun getUserMsg(): Observable<SourceData<UserInfo>>

    /************************  我的模块 - 团队  ******************************/

    /** 团队列表 **/
    @FormUrlEncoded
    @POST("app.php/User/getTeamList")
    fun myTeam(@Field("p") p: Int, @Field("per") per: Int): Observable<SourceData<MyTeam>>

    /************************  授权  ******************************/

    /** 获取授权地址 **/
    @POST("app.php/Tbk/getAuthUrl")
    fun getAuthUrl(): Observable<SourceData<ItemData<String>>>

    /** 淘宝授权码换取用户Access Token **/
    @FormUrlEncoded
    @POST("router/rest")
    fun taobaoCreateToken(
        @Field("method") method: String,
        @Field("app_key") app_key: String,
        @Field("format") format: String,
        @Field("code") code: String,
        @Field("timestamp") timestamp: String,
        @Field("v") v: String,
        @Field("sign_method") sign_method: String,
        @Field("sign") sign: String
    ): Observable<Map<String, Any>>

    /** 淘宝获取relation_id **/
    @FormUrlEncoded
    @POST("router/rest")
    fun taobaoRelationId(
        @Field("method") method: String,
        @Field("app_key") app_key: String,
        @Field("format") format: String,
        @Field("session") session: String,
        @Field("inviter_code") inviter_code: String,
        @Field("timestamp") timestamp: String,
        @Field("info_type") info_type: String,
        @Field("v") v: String,
        @Field("sign_method") sign_method: String,
        @Field("sign") sign: String
    ): Observable<Map<String, Any>>

    /** 获取邀请码接口 **/
    @FormUrlEncoded
    @POST("router/rest")
    fun taobaoGetInvitecode(
        @Field("method") method: String,
        @Field("app_key") app_key: String,
        @Field("format") format: String,
        @Field("session") session: String,
        @Field("relation_app") relation_app: String,
        @Field("code_type") code_type: String,
        @Field("timestamp") timestamp: String,
        @Field("v") v: String,
        @Field("sign_method") sign_method: String,
        @Field("sign") sign: String
    ): Observable<Map<String, Any>>

    /** 绑定淘宝 **/
    @FormUrlEncoded
    @POST("app.php/User/bindingTaobao")
    fun bindingTaobao(@Field("tb_uid") tb_uid: String): Observable<SourceData<Any>>

    /** 绑定淘宝递归关系 **/
    @FormUrlEncoded
    @POST("app.php/User/bindingTbRid")
    fun bindingTbRid(@Field("tb_rid") tb_rid: String): Observable<SourceData<Any>>

    /** 是否绑定淘宝 **/
    @POST("app.php/User/whetherBindingTaobao")
    fun whetherBindingTaobao(): Observable<SourceData<Common>>

    /** 是否绑定淘宝递归关系 **/
    @POST("app.php/User/whetherBindingTbRid")
    fun whetherBindingTbRid(): Observable<SourceData<Common>>

    /************************ END *****************************/

    // 微信授权码换取openid
    @GET("sns/oauth2/access_token")
    fun getWxOpenId(
        @Query("appid") appid: String,
        @Query("secret") secret: String,
        @Query("code") code: String,
        @Query("grant_type") grant_type: String
    ): Observable<Any>

    // 微信绑定
    @FormUrlEncoded
    @POST("app.php/UserAccount/wxBind")
    fun wxBind(
        @Field("openid") openid: String,
        @Field("type") type: String
    ): Observable<SourceData<Any>>

    // 获取收藏列表
    @FormUrlEncoded
    @POST("app.php/GoodsCollect/getVisitList")
    fun getVisitList(
        @Field("p") p: Int,
        @Field("per") per: Int
    ): Observable<SourceData<ListData<GuideFootprint>>>

    // 自营收藏列表
    @FormUrlEncoded
    @POST("app.php/GoodsCollect/getShoppingVisitList")
    fun getShoppingVisitList(
        @Field("p") p: Int,
        @Field("per") per: Int
    ): Observable<SourceData<ListData<GuideFootprint>>>

    // 获取收益信息
    @POST("app.php/UserProfitRecord/my")
    fun getGuideEarnings(): Observable<SourceData<GuideEarnings>>

    // 收益概览
    @POST("app.php/UserProfitRecord/index")
    fun getEarningsInfo(): Observable<SourceData<Earnings>>

    // 获取提现金额信息
    @POST("app.php/UserProfitRecord/getDrawInfo")
    fun getDrawInfo(): Observable<SourceData<EarningsSetting>>

    // 记录分享次数
    @FormUrlEncoded
    @POST("app.php/Tbk/incShareNum")
    fun incShareNum(@Field("share_id") share_id: String): Observable<SourceData<Any>>

    // 获取提现列表
    @FormUrlEncoded
    @POST("app.php/UserProfitRecord/getDrawList")
    fun getDrawList(
        @Field("p") p: Int,
        @Field("per") per: Int
    ): Observable<SourceData<ListData<EarningsWithdrawn>>>

    // 获取提现方式
    @POST("app.php/UserDrawApply/getAccountType")
    fun getAccountType(): Observable<SourceData<WithdrawnInfo>>

    // 获取提现支付宝账号
    @POST("app.php/UserDrawApply/getAlipay")
    fun getAlipay(): Observable<SourceData<AlipayInfo>>

    // 提现
    @FormUrlEncoded
    @POST("app.php/UserDrawApply/draw")
    fun draw(
        @Field("account_type") account_type: String,
        @Field("money") money: String
    ): Observable<SourceData<Any>>

    // 获取银行卡信息
    @POST("app.php/Hlb/getBindInfo")
    fun getBindInfo(): Observable<SourceData<BankCardInfo>>

    // 申请提现(确认提现)
    @FormUrlEncoded
    @POST("app.php/UserProfitRecord/applyDraw")
    fun applyDraw(@Field("money") money: String): Observable<SourceData<Any>>

    // 获取提现申请列表
    @FormUrlEncoded
    @POST("app.php/UserDrawApply/getList")
    fun getDrawApplyList(
        @Field("p") p: Int,
        @Field("per") per: Int
    ): Observable<SourceData<ListData<WalletItem>>>

    // 修改支付宝信息
    @FormUrlEncoded
    @POST("app.php/UserDrawApply/changeAlipay")
    fun changeAlipay(
        @Field("alipay_account") alipay_account: String,
        @Field("truename") truename: String,
        @Field("sms_code") sms_code: String

    ): Observable<SourceData<Any>>

    // 获取积分记录表
    @FormUrlEncoded
    @POST("app.php/UserBalanceRecord/getPointRecord")
    fun getPointRecord(
        @Field("p") p: Int,
        @Field("per") per: Int
    ): Observable<SourceData<ListData<WalletItem>>>

    // 获取余额记录表
    @FormUrlEncoded
    @POST("app.php/UserBalanceRecord/getBalanceRecord")
    fun getBalanceRecord(
        @Field("p") p: Int,
        @Field("per") per: Int
    ): Observable<SourceData<ListData<WalletItem>>>

    // 充值
    @FormUrlEncoded
    @POST("app.php/Hlb/getRecharge")
    fun getRecharge(@Field("p") p: Int): Observable<SourceData<RechargePage>>

    // 提交充值信息（支付通道, 金额）
    @FormUrlEncoded
    @POST("app.php/Hlb/recharge")
    fun recharge(
        @Field("type") type: String,
        @Field("money") money: String
    ): Observable<SourceData<OrderInfoStr>>


    // 绑定银行卡
    @Multipart
    @POST("/app.php/Hlb/bankBind")
    fun bankBind(
        @Part token: MultipartBody.Part,
        @Part legalPerson: MultipartBody.Part,
        @Part legalPersonID: MultipartBody.Part,
        @Part accountNo: MultipartBody.Part,
        @Part bankCode: MultipartBody.Part,
        @Part sms_code: MultipartBody.Part,
        @Part idcard_z: MultipartBody.Part?,
        @Part idcard_f: MultipartBody.Part?
    ): Observable<SourceData<Any>>

    // 修改头像
    @Multipart
    @POST("app.php/User/editUserAvatar")
    fun editUserAvatar(
        @Part token: MultipartBody.Part,
        @Part image: MultipartBody.Part
    ): Observable<SourceData<Any>>

    // 收货地址列表
    @POST("app.php/ConsigneeAddress/getAddressList")
    fun getAddressList(): Observable<SourceData<ListData<Address>>>

    // 修改地址为默认
    @FormUrlEncoded
    @POST("app.php/ConsigneeAddress/changeDefault")
    fun changeDefault(@Field("address_id") address_id: String): Observable<SourceData<Any>>

    // 添加地址
    @FormUrlEncoded
    @POST("app.php/ConsigneeAddress/addAddress")
    fun addAddress(
        @Field("consignee") consignee: String,
        @Field("contact_number") contact_number: String,

        @Field("province") province: String,
        @Field("city") city: String,
        @Field("county") county: String,
        @Field("detail_address") detail_address: String,
        @Field("is_default") is_default: String
    ): Observable<SourceData<Any>>

    // 编辑地址
    @FormUrlEncoded
    @POST("app.php/ConsigneeAddress/editAddress")
    fun editAddress(
        @Field("address_id") address_id: String,
        @Field("consignee") consignee: String,
        @Field("contact_number") contact_number: String,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("county") county: String,
        @Field("detail_address") detail_address: String,
        @Field("is_default") is_default: String
    ): Observable<SourceData<Any>>

    // 删除地址
    @FormUrlEncoded
    @POST("app.php/ConsigneeAddress/delAddress")
    fun delAddress(@Field("address_id") address_id: String): Observable<SourceData<Any>>

    // 省市区数据
    @POST("app.php/ConsigneeAddress/getRegion")
    fun getRegion(): Observable<SourceData<List<CityBean>>>

    // 关于我们
    @POST("app.php/User/aboutUs")
    fun aboutUs(): Observable<SourceData<AboutUs>>

    // 在线留言
    @FormUrlEncoded
    @POST("app.php/Message/online")
    fun online(
        @Field("cat_id") cat_id: String,
        @Field("content") content: String
    ): Observable<SourceData<Common>>

    // 首页滚动信息
    @POST("app.php/Article/getKb")
    fun getHomeScrollMsg(): Observable<SourceData<ListData<HomeScrollMsg>>>

    // 首页底部导航
    @POST("app.php/Diy/set")
    fun getHomeNavigation(): Observable<SourceData<ListData<HomeNavigation>>>

    /** 获取文章列表 **/
    @FormUrlEncoded
    @POST("app.php/Article/getArticleList")
    fun getArticleList(@Field("cat_id") cat_id: Int,
                       @Field("p") p: Int,
                       @Field("per") per: Int): Observable<SourceData<ListData<SchoolArticle>>>

    /** 获取文章详情 **/
    @FormUrlEncoded
    @POST("app.php/Article/getArticleMsg")
    fun getArticleDetail(@Field("article_id") article_id: String): Observable<SourceData<ArticleDetail>>


}
