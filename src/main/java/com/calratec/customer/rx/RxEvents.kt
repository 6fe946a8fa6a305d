/*
 * Declares small event classes that mostly carry only the values a receiver needs. When they are
 * posted through RxBus, receivers pick them by class, so a class with no fields is recognised by
 * its type alone.
 */
package com.calratec.customer.rx

import com.calratec.customer.bean.cloud.LoginBean
import com.calratec.customer.enums.FilterType
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.util.HashMap

object RxEvents {


    class WeChatPayResult(
        val errCode: Int
    )

    class WechatLogin(val resp: SendAuth.Resp)

    class WechatShare(val code: Int)

    class LoginSuccess(val loginBean: LoginBean)


    class UpdateHeadImage

    /**
     * Has the same shape as UnCartSelect, so only the class tells a select from an unselect.
     */
    class CartSelect(val cartIds: List<Int>)

    class UnCartSelect(val cartIds: List<Int>)

    class AddCartNum(val id: Int, val quantity: Int) {
        /**
         * Not a constructor value: it stays 0 unless the sender assigns it after creating the
         * event.
         */
        var productId = 0
    }

    /**
     * Unlike AddCartNum, the id here is a Long.
     */
    class AddCart(val id: Long, val quantity: Int)


    // adapter: the cart list the checkout was tapped in, so only its fragment acts.
    class CheckCart(val seller_zone_id: Int, val seller_id: Int, val adapter: Any)

    class CancelOrder(val id: Int, val status: String)

    class UpdateCart

    class UpdateSellerCart(val id: Long, val quantity: Int)

    class UpdateSellerCartResume()

    class ProductDetals()


    class OrderAddCart(val order_id: Int, val order_product_id: Int)

    class Logout()

    class AppUpdate(val url: String)

    class ProductFilter(val map: HashMap<FilterType, String>)

    class Login

    class UpdateMessage

    class UpdateOrder


    class QuotationUpdate

    class UpdatePersonal

    class StartHome


}
