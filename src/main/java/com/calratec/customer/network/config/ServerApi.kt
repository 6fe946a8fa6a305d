/*
 * Declares the Retrofit contract the customer app uses to reach its backend. It covers login and
 * registration, profile, addresses, cart, catalogue, checkout and orders, reviews, returns,
 * bargains, referral distribution, wishlists, sellers, messaging, payments and quotation requests.
 * Retrofit turns each annotated method into one HTTP request. The relative path is resolved
 * against the Retrofit base URL, except in the @Url methods, which take the whole address. Each
 * call returns an RxJava Observable of the type the response body is parsed into. The interface
 * holds no state; the only link between calls is the ids and scope values that callers pass from
 * one response into the next request.
 */
package com.calratec.customer.network.config

import com.calratec.customer.bean.cloud.AddWishListBean
import com.calratec.customer.bean.cloud.AddWishListSellerBean
import com.calratec.customer.bean.cloud.AddressBean
import com.calratec.customer.bean.cloud.AreaListBean
import com.calratec.customer.bean.cloud.BargainListBean
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.bean.cloud.BusinessContentBean
import com.calratec.customer.bean.cloud.CartBean
import com.calratec.customer.bean.cloud.CartMultiBean
import com.calratec.customer.bean.cloud.CategoryBean
import com.calratec.customer.bean.cloud.CheckinBean
import com.calratec.customer.bean.cloud.CheckoutBean
import com.calratec.customer.bean.cloud.CommissionBean
import com.calratec.customer.bean.cloud.CouponBean
import com.calratec.customer.bean.cloud.DeleteAddress
import com.calratec.customer.bean.cloud.DistributionBean
import com.calratec.customer.bean.cloud.DistributionOrderBean
import com.calratec.customer.bean.cloud.DistributionTopicsBean
import com.calratec.customer.bean.cloud.FeedsContentBean
import com.calratec.customer.bean.cloud.FindGoodsBean
import com.calratec.customer.bean.cloud.FindGoodsContentBean
import com.calratec.customer.bean.cloud.FindGoodsContentEditBean
import com.calratec.customer.bean.cloud.HelpCategoriesBean
import com.calratec.customer.bean.cloud.HeroListBankBean
import com.calratec.customer.bean.cloud.LoginBean
import com.calratec.customer.bean.cloud.ManufacturerBean
import com.calratec.customer.bean.cloud.MemberOrTeamBean
import com.calratec.customer.bean.cloud.MessageListBean
import com.calratec.customer.bean.cloud.OrderBean
import com.calratec.customer.bean.cloud.OrderDetailBean
import com.calratec.customer.bean.cloud.OrderReturnBean
import com.calratec.customer.bean.cloud.OrderReturnDetailBean
import com.calratec.customer.bean.cloud.PaymentInfo
import com.calratec.customer.bean.cloud.PaymentMethodsBean
import com.calratec.customer.bean.cloud.PriceReminderBean
import com.calratec.customer.bean.cloud.ProductListBean
import com.calratec.customer.bean.cloud.RegionBean
import com.calratec.customer.bean.cloud.RemoveWishBean
import com.calratec.customer.bean.cloud.RemoveWishListSellerBean
import com.calratec.customer.bean.cloud.ReturnReasonBean
import com.calratec.customer.bean.cloud.ReviewBean
import com.calratec.customer.bean.cloud.RewardBean
import com.calratec.customer.bean.cloud.SaveReturnBean
import com.calratec.customer.bean.cloud.SellerDetalsBean
import com.calratec.customer.bean.cloud.SellerFilterBean
import com.calratec.customer.bean.cloud.SellerMessageBean
import com.calratec.customer.bean.cloud.SellerZoneBean
import com.calratec.customer.bean.cloud.SellerZoneHomeBean
import com.calratec.customer.bean.cloud.SettingBean
import com.calratec.customer.bean.cloud.SettingsBaseBean
import com.calratec.customer.bean.cloud.StoreInfoBean
import com.calratec.customer.bean.cloud.StripeBean
import com.calratec.customer.bean.cloud.TakeCouponBean
import com.calratec.customer.bean.cloud.TokenBean
import com.calratec.customer.bean.cloud.TrackBean
import com.calratec.customer.bean.cloud.TranslateBean
import com.calratec.customer.bean.cloud.UnreviewedProductBean
import com.calratec.customer.bean.cloud.UploadBean
import com.calratec.customer.bean.cloud.WeiboBean
import com.calratec.customer.bean.cloud.WishListBean
import com.calratec.customer.bean.cloud.WishSellerListBean
import com.calratec.customer.bean.cloud.WithdrawsBean
import com.calratec.customer.bean.cloud.productdetail.BargainDataBean
import com.calratec.customer.bean.cloud.productdetail.ProductDetailBean
import com.calratec.customer.bean.cloud.wechat.WechatTokenBean
import com.calratec.customer.bean.cloud.wechat.WechatUserInfo
import com.calratec.customer.network.client.QiNiuToken

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ServerApi {

    /**
     * Account and password are always sent. The calling code and the social provider and uid pairs
     * are dropped when null, so one endpoint serves both a plain login and a login that carries a
     * social identity.
     */
    @FormUrlEncoded
    @POST("account/login")
    fun login(@Field("account") account: String,
              @Field("password") password: String,
              @Field("calling_code") calling_code: String?,
              @Field("social_provider") social_provider: String?,
              @Field("social_uid") social_uid: String?): Observable<LoginBean>

    /**
     * The parameter named account is sent as the telephone field, so whatever the caller passes
     * there is registered as the phone number. Newsletter opt-in goes as an Int, and every
     * nullable field is omitted when null.
     */
    @FormUrlEncoded
    @POST("account/register")
    fun register(@Field("firstname") firstName: String?,
                 @Field("lastname") lastName: String?,
                 @Field("telephone") account: String,
                 @Field("calling_code") regionCode: String?,
                 @Field("sms_code") verifyCode: String?,
                 @Field("password") password: String,
                 @Field("confirm_password") confirmPassword: String,
                 @Field("newsletter") subscribeNews: Int,
                 @Field("social_provider") socialProvider: String?,
                 @Field("social_uid") socialUid: String?,
                 @Field("company") company: String?,
                 @Field("tax_number") tax_number: String?,
                 @Field("email") email: String?): Observable<LoginBean>

    /**
     * Sends the phone number that should receive a code. The calling code is omitted when null,
     * leaving the server to interpret the number on its own.
     */
    @FormUrlEncoded
    @POST("account/send_sms")
    fun sendSMS(@Field("telephone") telephone: String,
                @Field("calling_code") regionCode: String?): Observable<BaseBean>

    /**
     * Posts a single account field and gets back only the generic BaseBean result.
     */
    @FormUrlEncoded
    @POST("account/check_account")
    fun checkResult(@Field("account") account: String): Observable<BaseBean>

    /**
     * Shares the account/reset_password path with resetLoginPassword below but sends a different
     * field set (type, account, calling_code and sms_code, all required). The server can only tell
     * the two requests apart by which fields arrive.
     */
    @FormUrlEncoded
    @POST("account/reset_password")
    fun resetPassword(@Field("type") type: String,
                      @Field("account") account: String,
                      @Field("calling_code") callCode: String,
                      @Field("sms_code") smsCode: String): Observable<BaseBean>

    /**
     * A second form for account/reset_password. It sends telephone plus an optional calling code,
     * SMS code and new password; any of the last three is dropped when null.
     */
    @FormUrlEncoded
    @POST("account/reset_password")
    fun resetLoginPassword(@Field("telephone") telephone: String,
                           @Field("calling_code") callCode: String?,
                           @Field("sms_code") smsCode: String?,
                           @Field("password") password: String?): Observable<BaseBean>

    /**
     * category_ids is one string, so a caller with several categories must join them into it
     * before calling; no format is enforced here.
     */
    @FormUrlEncoded
    @PUT("account/preferences")
    fun putBusinessContent(@Field("business_type") business_type: String,
                           @Field("category_ids") category_ids: String): Observable<BaseBean>

    /**
     * referrerId is nullable, so a login without a referrer sends no referrer_id field at all
     * rather than an empty value.
     */
    @FormUrlEncoded
    @POST("account/login_sms")
    fun smsLogin(@Field("telephone") telephone: String,
                 @Field("calling_code") calling_code: String?,
                 @Field("referrer_id") referrerId: Int?,
                 @Field("sms_code") sms_code: String?): Observable<LoginBean>

    /**
     * The provider name becomes a URL-encoded path segment. uid, unionId, firstname, access_token
     * and avatar are non-null Kotlin types and must always be supplied. lastname and token_secret
     * are dropped when null.
     */
    @FormUrlEncoded
    @POST("callbacks/social/{provider}")
    fun socialLoginCallback(@Path("provider") provider: String,
                            @Field("uid") uid: String,
                            @Field("unionId") unionId: String,
                            @Field("firstname") firstName: String,
                            @Field("lastname") lastName: String?,
                            @Field("access_token") token: String,
                            @Field("token_secret") tokenSecret: String?,
                            @Field("avatar") avatar: String): Observable<LoginBean>

    @GET
    fun getWechatToken(@Url wechatUrl: String,
                       @Query("appid") appId: String,
                       @Query("secret") appSecret: String,
                       @Query("code") code: String,
                       @Query("grant_type") grant_type: String): Observable<WechatTokenBean>

    /**
     * Also uses a caller-supplied absolute URL. It sends the access token and open id obtained
     * from getWechatToken as query parameters.
     */
    @GET
    fun getWechatUserInfo(@Url wechatUrl: String,
                          @Query("access_token") token: String,
                          @Query("openid") openId: String): Observable<WechatUserInfo>

    @GET
    fun getWeiboUserInfo(@Url weiboUrl: String,
                         @Query("access_token") accessToken: String,
                         @Query("uid") uid: String): Observable<WeiboBean>

    /**
     * The whole cart payload is one cart_data string built by the caller. Seller and zone ids
     * default to null and are then left out, so they are sent only when a caller scopes the batch.
     */
    @POST("carts/batch_create")
    @FormUrlEncoded
    fun addbatchCart(@Field("cart_data") cart_data: String?,
                     @Field("seller_id") seller_id: String? = null,
                     @Field("seller_zone_id") seller_zone_id: String? = null
    ): Observable<CartBean>

    @POST("oss/token")
    fun getOssToken(): Observable<QiNiuToken>

    //展示所有地址
    @GET("customfields")
    fun getAllAddress(@Query("location") location: String): Observable<AddressBean>

    //购物车展示全部
    @GET("carts")
    fun getCartList(@Query("recent_products") recent_products: Int): Observable<CartMultiBean>

    //购物车根据seller/zone id展示
    @GET("carts")
    fun getCartSellerList(@Query("seller_id") seller_id: Int?,
                          @Query("seller_zone_id") seller_zone_id: Int?,
                          @Query("selected_only") selected_only: Int? = 1): Observable<CartMultiBean>

    /**
     * Parses into the same AddressBean type as getAllAddress, although that call reads the
     * customfields path instead.
     */
    @GET("addresses")
    fun getAddress(): Observable<AddressBean>

    @DELETE("addresses/{id}")
    fun deleteAddress(@Path("id") id: Int?): Observable<DeleteAddress>

    //关于我们 反馈客服
    @GET("settings")
    fun getSettings(): Observable<SettingBean>
    @GET("settings/base")
    fun getSettingsBase(): Observable<SettingsBaseBean>

    // part名称中附带文件名
    @Multipart
    @POST("files")
    fun uploadImage(@Part("file\"; filename=\"image.png") image: RequestBody): Observable<UploadBean>

    /**
     * Same files endpoint as uploadImage. Splicing into the part name yields the header
     * Content-Disposition: form-data; name="file"; filename="video.mp4", so the server always sees
     * that fixed filename. The content type comes from the RequestBody the caller builds.
     */
    @Multipart
    @POST("files")
    fun uploadVideo(@Part("file\"; filename=\"video.mp4") video: RequestBody): Observable<UploadBean>

    /**
     * firstname, address_1, zone_id, country_id and default are always sent; every nullable field
     * is dropped when null. The default flag travels as an Int. The response is parsed as a single
     * nested AddressesBean rather than the list wrapper.
     */
    @FormUrlEncoded
    @POST("addresses")
    fun createAddress(@Field("firstname") firstName: String,
                      @Field("lastname") lastName: String?,
                      @Field("telephone") telephone: String?,
                      @Field("calling_code") callingCode: String?,
                      @Field("address_1") address1: String,
                      @Field("address_2") address2: String?,
                      @Field("postcode") postcode: String?,
                      @Field("city") city: String?,
                      @Field("zone_id") zoneId: Int,
                      @Field("country_id") countryId: Int,
                      @Field("county") county: String?,
                      @Field("company_email") company_email: String?,
                      @Field("company_tax_no") company_tax_no: String?,
                      @Field("green_card") green_card: String?,
                      @Field("pec_email") pec_email: String?,
                      @Field("company") company: String?,
                      @Field("custom_field") customField: String?,
                      @Field("default") defaultAddress: Int): Observable<AddressBean.AddressesBean>

    /**
     * Sends the same field set as createAddress, with the address id as a path segment and PUT as
     * the method. A field added to one of the two needs the same change in the other to keep
     * create and edit in step.
     */
    @FormUrlEncoded
    @PUT("addresses/{id}")
    fun updateAddress(@Path("id") id: Int,
                      @Field("firstname") firstName: String,
                      @Field("lastname") lastName: String?,
                      @Field("telephone") telephone: String?,
                      @Field("calling_code") callingCode: String?,
                      @Field("address_1") address1: String,
                      @Field("address_2") address2: String?,
                      @Field("postcode") postcode: String?,
                      @Field("city") city: String?,
                      @Field("zone_id") zoneId: Int,
                      @Field("country_id") countryId: Int,
                      @Field("county") county: String?,
                      @Field("company_email") company_email: String?,
                      @Field("company_tax_no") company_tax_no: String?,
                      @Field("green_card") green_card: String?,
                      @Field("pec_email") pec_email: String?,
                      @Field("company") company: String?,
                      @Field("custom_field") customField: String?,
                      @Field("default") defaultAddress: Int): Observable<AddressBean.AddressesBean>

    /**
     * A bare POST with no form body; only the path id selects the address.
     */
    @POST("addresses/{id}/set_default")
    fun setDefaultAddress(@Path("id") id: Int): Observable<AddressBean.AddressesBean>

    /**
     * Returns the same LoginBean type that login returns, so the profile and the login response
     * are read through one model.
     */
    @GET("account/me")
    fun getUserInfo(): Observable<LoginBean>

    /**
     * The new password and its confirmation are sent as separate fields, so any comparison between
     * them is left to the server. All three values are required.
     */
    @PUT("account/me/password")
    @FormUrlEncoded
    fun changePassword(@Field("old_password") oldPassword: String,
                       @Field("password") newPassword: String,
                       @Field("confirm_password") confirmPassword: String): Observable<LoginBean>

    /**
     * firstname, email, telephone and newsletter are always sent; lastname and calling_code are
     * dropped when null.
     */
    @PUT("account/me")
    @FormUrlEncoded
    fun changeUserInfo(@Field("firstname") firstName: String,
                       @Field("lastname") lastName: String?,
                       @Field("email") email: String,
                       @Field("telephone") telephone: String,
                       @Field("calling_code") callingCode: String?,
                       @Field("newsletter") newsLetter: Int): Observable<LoginBean>

    /**
     * Generic single-field update: type names the profile field and value carries its new content,
     * both as strings.
     */
    @PUT("account/me/field")
    @FormUrlEncoded
    fun putUserInfo(@Field("type") type: String,
                    @Field("value") value: String): Observable<LoginBean>

    /**
     * Uses the same part-name splice as the file uploads, giving a part named avatar with filename
     * avatar.png.
     */
    @Multipart
    @POST("account/me/avatar")
    fun uploadAvatar(@Part("avatar\"; filename=\"avatar.png") image: RequestBody): Observable<LoginBean>

    /**
     * width and height are always sent. seller_id and seller_zone_id are dropped when null, so the
     * same call can ask for unscoped, seller-scoped or zone-scoped categories.
     */
    @GET("categories")
    fun getAllCategory(@Query("type") type: String,
                       @Query("seller_id") seller_id: String?,
                       @Query("seller_zone_id") seller_zone_id: String?,
                       @Query("width") width:Int,
                       @Query("height") height:Int): Observable<CategoryBean>

    /**
     * The seller id is a nullable String used as a path segment, so passing null throws before any
     * request is made.
     */
    @GET("sellers/{id}/custom_categories")
    fun getSellerAllCategory(@Path("id") seller_id: String?,@Query("width") width:Int,
                             @Query("height") height:Int): Observable<CategoryBean>

    /**
     * Overloads getAllCategory. Kotlin picks this form when a single String is passed, which reads
     * a zone's categories from a path instead of from query parameters.
     */
    @GET("seller_zones/{id}/categories")
    fun getAllCategory(@Path("id") seller_zone_id:String): Observable<CategoryBean>

    /**
     * page and per_page are always present, and every null filter is omitted. For example,
     * getProductList("12", null, null, 1, 20, null, null, null, null, null, null) requests
     * products?category_id=12&page=1&per_page=20. manufacturerId defaults to null.
     */
    @GET("products")
    fun getProductList(@Query("category_id") id: String?,
                       @Query("sort") sort: String?,
                       @Query("order") order: String?,
                       @Query("page") page: Int,
                       @Query("per_page") per_page: Int,
                       @Query("keyword") keyword: String?,
                       @Query("seller_id") sellerId: String?,
                       @Query("supplier_id") supplier_id: String?,
                       @Query("group_sale") groupSale: String?,
                       @Query("seller_zone_id") sellerZoneId: String?,
                       @Query("custom_category_id") customCategoryId: String?,
                       @Query("manufacturer_id") manufacturerId: String? = null): Observable<ProductListBean>

    /**
     * Same products path as getProductList but with a sort key that must not be null. order
     * defaults to "desc" for Kotlin callers that omit it.
     */
    @GET("products")
    fun getProductRecommend(@Query("sort") sort: String,
                            @Query("seller_zone_id") sellerZoneId: String?,
                            @Query("seller_id") sellerId: String?,
                            @Query("page") page: Int,
                            @Query("per_page") per_page: Int,
                            @Query("order") order: String = "desc",
    ): Observable<ProductListBean>

    /**
     * Reads sellers/{id}/details into SellerDetalsBean. getSeller reads plain sellers/{id} into
     * the same type. A null id throws at request build time.
     */
    @GET("sellers/{id}/details")
    fun getSellerDetails(@Path("id") id: Int?): Observable<SellerDetalsBean>

    @GET("account/me/payment_methods")
    fun getPaymentMethods(): Observable<PaymentMethodsBean>

    /**
     * width and height are sent as query parameters alongside the product id.
     */
    @GET("products/{id}")
    fun getProductForId(@Path("id") id: Int,
                        @Query("width") width:Int,
                        @Query("height") height:Int): Observable<ProductDetailBean>

    @GET("seller_zones/{id}")
    fun getSellerZone(@Path("id") id: Int): Observable<SellerZoneHomeBean>

    /**
     * Seller zone and seller ids go in the query string, not in a body, and are dropped when null.
     * postOrder and updateCheckout take the same pair in the same way.
     */
    @POST("checkout/confirm")
    fun commitOrder(@Query("seller_zone_id") seller_zone_id: Int?,
                    @Query("seller_id") seller_id: Int?): Observable<PaymentInfo>

    //订单详情
    @GET("orders/{id}")
    fun getOrderDetail(@Path("id") id: String): Observable<OrderDetailBean>

    /**
     * Returns the same PaymentInfo type as commitOrder.
     */
    @POST("orders/{id}/pay")
    fun payOrder(@Path("id") id: String): Observable<PaymentInfo>

    @POST("orders/{id}/back_transfer_confirm")
    fun bankTransferConfirm(@Path("id") id: String): Observable<BaseBean>

    /**
     * Cancel and complete are bodiless POSTs; the String order id becomes a URL-encoded path
     * segment.
     */
    @POST("orders/{id}/cancel")
    fun cancelOrder(@Path("id") id: String): Observable<BaseBean>

    @POST("orders/{id}/complete")
    fun completeOrder(@Path("id") id: String): Observable<BaseBean>

    @GET("orders/{id}/tracks")
    fun getOrderTracks(@Path("id") id: String): Observable<TrackBean>

    /**
     * email, telephone, calling_code and code are all nullable and omitted when null, so a
     * validation request can carry any subset of them.
     */
    @FormUrlEncoded
    @POST("orders/{id}/validation")
    fun verificationOrder(@Path("id") orderId: String,
                          @Field("email") email: String?,
                          @Field("telephone") telephone: String?,
                          @Field("calling_code") calling_code: String?,
                          @Field("code") code: String?): Observable<BaseBean>

    /**
     * Despite the name, this issues a GET on checkout and only reads the checkout for the given
     * seller zone and seller scope.
     */
    @GET("checkout")
    fun postOrder(@Query("seller_zone_id") seller_zone_id: Int?,
                  @Query("seller_id") seller_id: Int?): Observable<CheckoutBean>

    /**
     * Mixes the two: the scope ids travel as query parameters, while one type/value pair goes in
     * the form body. Each call therefore changes one checkout setting and returns the whole
     * CheckoutBean.
     */
    @FormUrlEncoded
    @PUT("checkout")
    fun updateCheckout(@Query("seller_zone_id") seller_zone_id: Int?,
                       @Query("seller_id") seller_id: Int?,
                       @Field("type") type: String,
                       @Field("value") value: String): Observable<CheckoutBean>

    /**
     * A POST with no parameters or body.
     */
    @POST("account/token")
    fun getToken(): Observable<TokenBean>

    // 订单列表
    @GET("orders")
    fun getOrders(@Query("status") status: String?,
                  @Query("page") page: Int,
                  @Query("per_page") limit: Int): Observable<OrderBean>

    /**
     * Paged with page and per_page, both always sent.
     */
    @GET("coupons")
    fun getAllCoupons(@Query("page") page: Int,
                      @Query("per_page") limit: Int): Observable<TakeCouponBean>

    /**
     * The coupon id is the only input and travels in the path.
     */
    @POST("coupons/{coupon_id}/take")
    fun takeCoupon(@Path("coupon_id") id: Int): Observable<BaseBean>

    //我的优惠券
    @GET("account/me/coupons")
    fun getMyCoupons(): Observable<CouponBean>

    //我的奖励
    @GET("account/me/rewards")
    fun getMyReward(): Observable<RewardBean>

    @GET("regions")
    fun getAllRegions(): Observable<RegionBean>

    //根据评价状态获取订单商品
    @GET("account/me/order_products")
    fun getOrderProducts(@Query("type") type: String,
                         @Query("page") page: Int,
                         @Query("per_page") limit: Int): Observable<UnreviewedProductBean>

    //商品评价列表
    @GET("products/{product_id}/reviews")
    fun getAllReviews(@Path("product_id") productId: Int,
                      @Query("page") page: Int,
                      @Query("per_page") limit: Int): Observable<ReviewBean>

    //个人评价详情
    @GET("products/{product_id}/customer_reviews")
    fun getPersonReviews(
            @Path("product_id") productId: Int,
            @Query("page") page: Int,
            @Query("order_product_id") order_product_id: Int?,
            @Query("filter_rating_level") filter_rating_level: String?,
            @Query("filter_has_image") filter_has_image: String?,
            @Query("per_page") limit: Int
    ): Observable<ReviewBean>


    /**
     * Retrofit expands the list into one repeated images[] field per element, so an empty list
     * sends no image fields. The result is a raw ResponseBody, so the caller must read and close
     * it itself.
     */
    @FormUrlEncoded
    @POST("products/{product_id}/reviews")
    fun addReviews(@Path("product_id") id: Int,
                   @Field("order_product_id") orderId: Int,
                   @Field("text") text: String,
                   @Field("rating") rating: Int,
                   @Field("images[]") images: List<String>): Observable<ResponseBody>

    /**
     * order_product_id is dropped when null, and the request then carries only the order id in the
     * path.
     */
    @POST("orders/{id}/reorder")
    @FormUrlEncoded
    fun reorder(@Path("id") id: String,
                @Field("order_product_id") orderProductId: Int?): Observable<BaseBean>

    @GET
    fun downloadImage(@Url imgUrl: String): Observable<ResponseBody>

    /**
     * A null cart id throws at build time, while a null quantity is simply omitted. The seller and
     * zone ids default to null and are sent only when the caller scopes the cart.
     */
    @FormUrlEncoded
    @PUT("carts/{id}")
    fun editCartQuantity(@Path("id") id: Int?,
                         @Field("quantity") quantity: Int?,
                         @Field("seller_id") seller_id: Int? = null,
                         @Field("seller_zone_id") seller_zone_id: Int? = null
    ): Observable<CartMultiBean>

    /**
     * The cart item id in the path is a non-null Int here, unlike the nullable id in
     * editCartQuantity.
     */
    @DELETE("carts/{id}")
    fun deleteCart(@Path("id") id: Int): Observable<CartMultiBean>

    ///batch 操作部分

    @FormUrlEncoded
    @POST("carts/batch_destroy")
    fun batchDeleteCart(@Field("cart_ids") cartIds: String?): Observable<CartMultiBean>

    /**
     * Combines a query flag, recent_products (defaulting to 1), with a cart_ids form field. When
     * cart_ids is null the form body is empty.
     */
    @FormUrlEncoded
    @PUT("carts/select")
    fun cartSelect(@Query("recent_products") recent_products: Int = 1,
                   @Field("cart_ids") cartIds: String?): Observable<CartMultiBean>

    /**
     * Mirror of cartSelect with the same parameters and defaults, hitting the unselect path.
     */
    @FormUrlEncoded
    @PUT("carts/unselect")
    fun cartUnselected(@Query("recent_products") recent_products: Int = 1,
                       @Field("cart_ids") cartIds: String?): Observable<CartMultiBean>


    /**
     * A third GET on carts, this one with no query parameters at all.
     */
    @GET("carts")
    fun getCartMultiList(): Observable<CartMultiBean>


    ///经销商分销接口
    @GET("referrer/account")
    fun getDistributionInfo(): Observable<DistributionBean>

    @GET("categories/parents")
    fun getBusinessContent(): Observable<BusinessContentBean>

    ///获取退款原因列表
    @GET("settings/return_reasons")
    fun getReturnReasons(): Observable<ReturnReasonBean>

    ///退货表单
    @POST("order_returns")
    @FormUrlEncoded
    fun createReturn(@Field("order_product_id") orderProductId: Int,
                     @Field("telephone") telephone: String,
                     @Field("opened") opened: Int,  //是否有包装
                     @Field("quantity") quantity: Int,
                     @Field("return_reason_id") returnReasonId: Int,
                     @Field("comment") comment: String?): Observable<SaveReturnBean>

    ///退款列表
    @GET("order_returns")
    fun getReturnList(): Observable<OrderReturnBean>

    ///退款详情。
    @GET("order_returns/{id}")
    fun getReturnDetail(@Path("id") id: Int): Observable<OrderReturnDetailBean>

    ///讨价还价-创建讨价还价
    @POST("products/{product_id}/bargain")
    @FormUrlEncoded
    fun createBargain(@Path("product_id") productId: Int,
                      @Field("any") any: String): Observable<BargainDataBean>

    ///讨价还价帮还
    @POST("products/bargain_action")
    @FormUrlEncoded
    fun helpeBargain(@Field("product_id") productId: Int,
                     @Field("bargain_id") bargain_id: Int): Observable<BargainDataBean>

    ///讨价还价-我参与的列表
    @GET("account/me/bargains")
    fun getBargain(): Observable<BargainListBean>

    //降价提醒
    @POST("products/{id}/reminder_price")
    @FormUrlEncoded
    fun createReminder(@Path("id") productId: Int,
                       @Field("target_price") target_price: Int,
                       @Field("telephone") telephone: String,
                       @Field("email") email: String): Observable<PriceReminderBean>

    //到货通知
    @POST("products/{id}/reminder_restock")
    @FormUrlEncoded
    fun arrivalNotice(@Path("id") productId: Int,
                      @Field("telephone") telephone: String,
                      @Field("email") email: String): Observable<PriceReminderBean>

    ///分销----------------------------
    //文章
    @GET("referrer/articles")
    fun getDistributionArticles(): Observable<DistributionTopicsBean>

    //英雄榜
    @GET("referrer/top_ten_hero")
    fun getDistributionHeroList(): Observable<HeroListBankBean>

    //分销-我的佣金
    @GET("referrer/profit")
    fun getDistributionProfit(): Observable<CommissionBean>

    //分销-团队列表
    @GET("referrer/team")
    fun getDistributionTeam(@Query("page") page: Int,
                            @Query("level") level: Int): Observable<MemberOrTeamBean>

    //分销-会员列表
    @GET("referrer/member")
    fun getDistributionMember(@Query("page") page: Int,
                              @Query("level") level: Int): Observable<MemberOrTeamBean>

    //分销-订单列表
    @GET("referrer/orders")
    fun getDistributionOrder(@Query("page") page: Int,
                             @Query("per_page") per_page: Int): Observable<DistributionOrderBean>


    /**
     * Check-in uses POST on account/checkin with a telephone field, while getCheckin below reads
     * the same path with GET.
     */
    @POST("account/checkin")
    @FormUrlEncoded
    fun addCheckin(@Field("telephone") telephone: String): Observable<BaseBean>

    @GET("account/checkin")
    fun getCheckin(): Observable<CheckinBean>

    /**
     * Unlike the Int ids elsewhere, the product id here is a Long, and quantity is sent as a
     * String. The option field is dropped when null.
     */
    @FormUrlEncoded
    @POST("carts")
    fun addCart(@Field("product_id") productId: Long,
                @Field("quantity") quantity: String,
                @Field("option") option: String?): Observable<CartBean>

    /**
     * Adding sends the product id as a form field, while deleteWishList passes it as a path
     * segment.
     */
    @FormUrlEncoded
    @POST("wishlist")
    fun addWishList(@Field("product_id") productId: Int): Observable<AddWishListBean>

    /**
     * Same add/remove split for sellers: add by form field here, remove by path in
     * deleteWishListSeller.
     */
    @FormUrlEncoded
    @POST("wishlist_seller")
    fun addWishListSeller(@Field("seller_id") seller_id: Int): Observable<AddWishListSellerBean>

    @DELETE("wishlist/{product_id}")
    fun deleteWishList(@Path("product_id") productId: Int): Observable<RemoveWishBean>

    @DELETE("wishlist_seller/{seller_id}")
    fun deleteWishListSeller(@Path("seller_id") seller_id: Int): Observable<RemoveWishListSellerBean>

    /**
     * page and per_page are required and always sent.
     */
    @GET("wishlist")
    fun getWishList(@Query("page") page: Int,
                    @Query("per_page") per_page: Int): Observable<WishListBean>

    @GET("wishlist_seller")
    fun getWishSellerList(@Query("page") page: Int,
                          @Query("per_page") per_page: Int): Observable<WishSellerListBean>

    /**
     * seller_label_ids defaults to an empty string, not null. Because only null is omitted, Kotlin
     * callers that leave it out still send an empty seller_label_ids parameter. The zone id,
     * category and keyword are dropped when null.
     */
    @GET("sellers")
    fun getSellerStore(@Query("seller_zone_id") zone_id: String?,
                       @Query("category_id") category_id: Int?,
                       @Query("page") page: Int,
                       @Query("per_page") per_page: Int,
                       @Query("keyword") keyword: String?,
                       @Query("seller_label_ids") seller_label_ids: String? = ""
    ): Observable<SellerZoneBean>

    /**
     * Same sellers endpoint and defaults as getSellerStore, but without the category filter.
     */
    @GET("sellers")
    fun getSearchSeller(@Query("seller_zone_id") zone_id: String?,
                        @Query("page") page: Int,
                        @Query("per_page") per_page: Int,
                        @Query("keyword") keyword: String?,
                        @Query("seller_label_ids") seller_label_ids: String? = ""
    ): Observable<SellerZoneBean>

    @GET("seller_zones")
    fun getAreaList(): Observable<AreaListBean>

    /**
     * The source and target language ids are passed as strings in form fields.
     */
    @FormUrlEncoded
    @POST("translate/single")
    fun languageTranslate(@Field("text") text: String,
                          @Field("from_language_id") from_language_id: String,
                          @Field("to_language_id") to_language_id: String): Observable<TranslateBean>

    /**
     * The category id is nullable, but a null value throws instead of requesting the list of all
     * categories.
     */
    @GET("faq_categories/{id}/faqs")
    fun getHelpCategoryContent(@Path("id") id: Int?): Observable<HelpCategoriesBean>

    /**
     * getSingleStore, getSeller and getSellerMessage all GET sellers/{id}, each parsing the same
     * response into a different type: StoreInfoBean, SellerDetalsBean or SellerMessageBean.
     */
    @GET("sellers/{id}")
    fun getSingleStore(@Path("id") id: Int): Observable<StoreInfoBean>

    @GET("sellers/{id}")
    fun getSeller(@Path("id") id: Int): Observable<SellerDetalsBean>

    //卖家详情
    @GET("sellers/{id}")
    fun getSellerMessage(@Path("id") id: Int): Observable<SellerMessageBean>

    /**
     * to_customer_id is a required Int, so each request reads the conversation with one given
     * customer.
     */
    @GET("referrer/messages")
    fun getMessageList(@Query("page") page: Int,
                       @Query("to_customer_id") to_customer_id: Int,
                       @Query("per_page") per_page: Int): Observable<MessageListBean>

    /**
     * Reads received messages, paged, with no customer filter.
     */
    @GET("referrer/received_messages")
    fun getReceiveMessage(@Query("page") page: Int,
                          @Query("per_page") per_page: Int): Observable<MessageListBean>

    /**
     * mode is dropped from the query string when null.
     */
    @GET("account/me/stripe_cards")
    fun getStripeList(@Query("mode") mode: String?): Observable<StripeBean>

    /**
     * order_id is required; source, card and mode are each omitted when null.
     */
    @FormUrlEncoded
    @POST("callbacks/stripe")
    fun payStripe(@Field("order_id") orderId: String,
                  @Field("source") source: String?,
                  @Field("card") card: String?,
                  @Field("mode") mode: String?): Observable<BaseBean>

    /**
     * Posts to the same referrer/messages path that getMessageList reads with GET.
     */
    @FormUrlEncoded
    @POST("referrer/messages")
    fun sendMessage(@Field("to_customer_id") to_customer_id: Int,
                    @Field("text") text: String): Observable<BaseBean>

    /**
     * sellerId is dropped when null, while page and per_page are always sent.
     */
    @GET("feeds")
    fun getFeeds(@Query("seller_id") sellerId: Int?,
                 @Query("page") page: Int,
                 @Query("per_page") per_page: Int): Observable<FeedsContentBean>

    /**
     * A null feed id throws at build time, even though the parameter type allows it.
     */
    @POST("feeds/{id}/abuse")
    fun report(@Path("id") id: Int?): Observable<BaseBean>

    @GET("seller_labels")
    fun getStoreFilterLabels(): Observable<SellerFilterBean>

    /**
     * Both paging values are nullable and omitted when null. The result is parsed as
     * SellerZoneBean, the same type as the seller listings.
     */
    @GET("account/me/store_updates")
    fun getStoreUpdates(@Query("page") page: Int?,
                        @Query("per_page") per_page: Int?): Observable<SellerZoneBean>

    @GET("manufacturers")
    fun getManufacturers(@Query("page") page: Int,
                         @Query("per_page") limit: Int): Observable<ManufacturerBean>

    /**
     * Despite the name, this POSTs a new withdrawal with five required form fields. The amount is
     * sent as a string, exactly as the caller formatted it.
     */
    @FormUrlEncoded
    @POST("withdraws")
    fun getWithdraws(@Field("amount") amount: String,
                     @Field("bank_account") bank_account: String,
                     @Field("bank") bank: String,
                     @Field("account_name") account_name: String,
                     @Field("message") message: String): Observable<WithdrawsBean>

    /**
     * Parses into HelpCategoriesBean, the same type as the per-category FAQ content from
     * getHelpCategoryContent.
     */
    @GET("faq_categories")
    fun getHelpCategory1(): Observable<HelpCategoriesBean>

    /**
     * status defaults to null and is then omitted, so a plain paged call applies no status filter.
     */
    @GET("quotation_requests")
    fun quotationRequests(@Query("page") page: Int?,
                          @Query("per_page") per_page: Int?,
                          @Query("status") status: String? = null
    ): Observable<FindGoodsBean>

    /**
     * The whole body is a caller-built RequestBody, so its content type and encoding come from the
     * caller; Retrofit adds nothing.
     */
    @POST("quotation_requests")
    fun quotationRequestsContentCreate(@Body date: RequestBody): Observable<FindGoodsContentBean>

    /**
     * Reads the edit form data for one quotation request, which has its own
     * FindGoodsContentEditBean type.
     */
    @GET("quotation_requests/{id}/edit")
    fun quotationRequestsContentGETEdit(@Path("id") id: String): Observable<FindGoodsContentEditBean>

    /**
     * The id is nullable, but a null value throws at build time. The body is passed through as
     * given.
     */
    @PUT("quotation_requests/{id}")
    fun quotationRequestsContentEdit(@Path("id") id: String?, @Body date: RequestBody): Observable<FindGoodsContentBean>

    /**
     * A nullable id here likewise throws when null rather than requesting the list.
     */
    @GET("quotation_requests/{id}")
    fun quotationRequestsContent(@Path("id") id: String?): Observable<FindGoodsContentBean>

    /**
     * The new status is sent as a single form field, and the updated request comes back as
     * FindGoodsContentBean.
     */
    @PUT("quotation_requests/{id}/status")
    @FormUrlEncoded
    fun quotationCancelClose(@Path("id") id: String?,
                             @Field("status") status: String): Observable<FindGoodsContentBean>

}
