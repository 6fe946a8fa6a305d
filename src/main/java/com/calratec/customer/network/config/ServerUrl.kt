/*
 * Collects the addresses used for network and web access in one singleton: full web-page addresses
 * opened as pages, third-party OAuth endpoints, and relative API paths that are joined to
 * serverIP. Most members are const vals, so their text is inlined at compile time and can be used
 * as annotation arguments; only the two web-root vars and SUGGEST_WEB_URL are read at runtime.
 * SUGGEST_WEB_URL is a getter, so the stored token is reread on every access and follows the
 * current login; it and shareUrl end in an open query parameter that the caller must append a
 * value to. Paths with braced names such as {id} carry placeholders that must be filled before a
 * request goes out. Several constants share identical text, so editing one leaves its twins
 * unchanged.
 */
package com.calratec.customer.network.config

import com.calratec.customer.utils.preferences.AppPreferences

object ServerUrl {

/*****************************************Value************************************************/

    var Store_WEB_URL: String  = "https://www.calratec.com/design/seller/"
        /**
         * Readable anywhere but assignable only inside ServerUrl, so any change to this web root
         * has to be made from within this object.
         */
        private set
    var Substation_WEB_URL: String = "https://www.calratec.com/design/partner/"
        private set

    /*** 首页url **/
    const val homeUrl = "https://www.calratec.com/design/home"


    /**
     * Base for every relative path below; the trailing slash matters, because a path such as
     * account/login is then appended after v1/, while without it standard URL resolution would
     * replace the v1 segment instead.
     */
    const val serverIP = "https://api.calratec.com/v1/"
    //全球发现
    const val discoveryUrl = "https://www.calratec.com/feeds"


    //关于我们
    const val wwwUrl = "https://www.calratec.com/"

    //官方网址
    const val officialUrl = wwwUrl


   //隐私权政策
   const val PRIVACY_WEB_URL: String = "https://www.calratec.com/privacy"
    //使用协议
     const val USE_AGREEMENT_WEB_URL: String = "https://www.calratec.com/terms"
    //商品详细页面Web
    const val productDetailWeb = "https://www.calratec.com/index.php?route=app/product/description"

    //帮助指南
    const val NEWGUIDE_WEB_URL: String = "https://www.calratec.com/faqs"
    // 意见反馈
      val SUGGEST_WEB_URL: String get() = "https://www.calratec.com/suggestions?access-token=${AppPreferences.getInstance().token}&&customer_id="


    //分享地址
    const val shareUrl = "https://www.calratec.com/index.php?route=product/product&product_id="

    /** Oauth login 地址 **/
    const val wechatToken = "https://api.weixin.qq.com/sns/oauth2/access_token"
    /**
     * Full addresses of the WeChat and Weibo open APIs; being absolute, they are not joined with
     * serverIP.
     */
    const val wechatUserInfo = "https://api.weixin.qq.com/sns/userinfo"
    const val weiboUserInfo = "https://api.weibo.com/2/users/show.json"

/*****************************************url************************************************/

    const val upload = "files"
    const val accountLogin = "account/login"
    const val smsLogin = "account/login_sms"
    const val sendSMS = "account/send_sms"
    const val checkAccount = "account/check_account"
    const val register = "account/register"
    /**
     * The {provider} segment must be filled on each call, so this one constant covers every
     * provider value.
     */
    const val callbackSocial = "callbacks/social/{provider}"
    const val callbacksStripe="callbacks/stripe"

    const val products = "products"
    /**
     * Despite its name, this points at the marketing_discount resource, not at products.
     */
    const val productsList = "marketing_discount"

    const val productsSearch = "products/search"
    const val productId = "products/{id}"

    const val coupons = "coupons"
    const val category="categories"
    const val getCategories="categories/parents"
    const val manufacturers="manufacturers"
    const val regions="regions"

    //卖家筛选标签
    const val getSellerFilterLabels="seller_labels"

    const val address="addresses"
    const val addressEdit="addresses/{id}"
    const val addressDefault="addresses/{id}/set_default"

    //login
    const val accountToken="account/token"
    const val resetPassword="account/reset_password"
    const val accountMe="account/me"

    //account
    const val verificationOrder="orders/{id}/validation"
    const val orderPay="orders/{id}/pay"
    const val orderBank="orders/{id}/back_transfer_confirm"
    const val orderCancel="orders/{id}/cancel"
    /**
     * Same path text as accountMe; the two are independent constants, so changing one is not seen
     * by code that uses the other.
     */
    const val me = "account/me"
    const val avatar="account/me/avatar"
    const val myCoupons= "account/me/coupons"
    const val takeCoupons= "coupons/{coupon_id}/take"
    const val stripeCards= "account/me/stripe_cards"
    const val orderProducts= "account/me/order_products"


    const val paymentMethods= "account/me/payment_methods"
    const val changePassword="account/me/password"
    const val orders= "orders"
    const val orderDetail= "orders/{id}"

    //feeds
    const val feeds= "feeds"
    const val report= "feeds/{id}/abuse"

    //订单
    const val orderTracks= "orders/{id}/tracks"
    const val returnReasons="settings/return_reasons"
    const val orderComplete="orders/{id}/complete"
    const val orderReorder="orders/{id}/reorder"
    const val orderReturns= "order_returns"
    const val orderReturnDeatil= "order_returns/{id}"

    //wishList
    const val wishList="wishlist"
    /**
     * A wishlist entry is addressed by its product id, not by an id of its own.
     */
    const val deleteWishList="wishlist/{product_id}"

    //wishListSeller
    const val wishListSeller="wishlist_seller"
    /**
     * Seller wishlist entries are likewise keyed by {seller_id}.
     */
    const val deleteWishListSeller="wishlist_seller/{seller_id}"

    //store
    const val getAddress="customfields"
    const val postCategories="account/preferences"
    const val settings="settings"
    const val settingsBase="settings/base"

    //messages 消息
    const val messageList="referrer/received_messages"
    const val sendMessage="referrer/messages"

    //cart  购物车
    const val cartsNumber="carts/number"
    const val carts= "carts"
    const val cartsUnselect= "carts/unselect" //取消选择
    const val cartsSelect= "carts/select" //选择
    const val cartsQuantity= "carts/{id}"  //改变数量
    const val cartsBatchCreate= "carts/batch_create"  //批量添加购物车
    const val cartsBatchDestroy= "carts/batch_destroy"  //多个删除

    //checkout 结算
    const val checkout= "checkout"
    const val checkoutConfirm="checkout/confirm"

    //withdraw 提现
    const val rewards= "account/me/rewards"
    const val withdraws= "withdraws"

    //checkin
    const val getChechin= "account/checkin"

    //referPotential
    const val referrerMember= "referrer/member"
    // store-updates
    const val store_updates= "account/me/store_updates"
    //专员信息
    const val referrerAccount= "referrer/account"
    //专员文章
    const val referrerArticles= "referrer/articles"
    //专员成员
    const val referrerTeam= "referrer/team"
    //专员订单
    const val referrerOrder= "referrer/orders"
    //专员分润
    const val referrerProfit= "referrer/profit"
    //top_ten_hero
    const val referrerTopTenHero= "referrer/top_ten_hero"
    // 查询地区
    const val GetStoreArea= "seller_zones"
    const val translation="translate/single"
    const val getSellerStore="sellers"
    const val getSingleStore= "sellers/{id}"

    /**
     * upload image
     */
    const val uploadOss = "oss/token"

    /**
     * update userInfo
     */
    const val userInfoUpdate = "account/me/field"

    /**
     * Same path text as getSingleStore.
     */
    const val seller="sellers/{id}"

    /**
     * Same text as quotation_requests below.
     */
    const val quotation_requests_content_create="quotation_requests"
    /**
     * Duplicates getChechin.
     */
    const val chechin= "account/checkin"
    //递交询价条款
    const val intorTerms="https://www.calratec.com//h5/seller/quotation_request/terms"
    //递交询价说明
    const val intro="https://www.calratec.com//h5/seller/quotation_request/intro"
    const val quotation_requests="quotation_requests"
    //取消询价
    const val quotation_close_cancel="quotation_requests/{id}/status"
    //获取询价单详情
    const val quotation_requests_content="quotation_requests/{id}"
    //获取预修改询价单
    const val quotation_requests_content_get_edit="quotation_requests/{id}/edit"
    //修改询价单
    const val quotation_requests_content_edit="quotation_requests/{id}"

    // 客户回复的评论
    const val customerReviews="products/{product_id}/customer_reviews"
    // 评论列表
    const val reviews="products/{product_id}/reviews"
    /**
     * Both reminder paths hang off the product {id}; only the last segment tells the restock
     * reminder from the price reminder.
     */
    const val arrivalNotice="products/{id}/reminder_restock"
    const val createReminder="products/{id}/reminder_price"
    const val seller_details="sellers/{id}/details"
    const val seller_category="sellers/{id}/custom_categories"
    /**
     * Keyed on the seller_zones resource rather than on sellers, so {id} here names a zone entry.
     */
    const val seller_zones="seller_zones/{id}"
    const val seller_zone_category="seller_zones/{id}/categories"

    /**
     * Uses {product_id}, unlike the {id} in arrivalNotice, so the placeholder name supplied must
     * match this spelling.
     */
    const val bargain="products/{product_id}/bargain"
    //商品讨价还价
    const val bargainList= "account/me/bargains"
    /**
     * Same path text as cartsBatchCreate.
     */
    const val batchCarts= "carts/batch_create"
    const val helpCategories1= "faq_categories"
    /**
     * Nested under faq_categories, so {id} names one of those categories.
     */
    const val helpCategoriesContent= "faq_categories/{id}/faqs"
    /**
     * Sits under products but carries no product id in the path.
     */
    const val helpeBargain= "products/bargain_action"



}
