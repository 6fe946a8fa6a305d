/*
 * Shows recommended products in a two-column grid, paged by pull-to-refresh and load-more,
 * filtered by seller or by seller zone. The isFirst flag is shared state: each listener sets it
 * before requesting, and the result observer reads it to decide whether to replace the list or
 * append to it. Add-to-cart requests arrive as RxBus events, are sent to the view model as a
 * one-item JSON array, and their result is shown as a toast. The cart badge is read from the
 * locally stored logged-in user on start, on resume and on cart-update events.
 */
package com.calratec.customer.ui.product

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.database.DBHelper
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.cart.CartActivity
import com.calratec.customer.ui.product.adapter.ProductListAdapter
import com.calratec.customer.ui.sellerzone.vm.SellerHomeViewModel
import com.calratec.customer.utils.LogUtil
import com.calratec.customer.utils.setOnCheckLoginClickListener
import com.calratec.customer.utils.toastLong
import com.calratec.customer.utils.toastShort
import kotlinx.android.synthetic.main.activity_product_recommend.*

/**
 * 推荐商品列表
 */
class ProductRecommendActivity : ArchActivity<SellerHomeViewModel>() {

    override fun setContentLayout(): Int = R.layout.activity_product_recommend
    private var sellerId: Int = 0
    private var sellerZoneId: Int = 0
    private val adapter: ProductListAdapter = ProductListAdapter(arrayListOf())
    // Must be set before each request, because the productRecommendData observer reads it when the
    // reply arrives.
    private var isFirst: Boolean = true
    private var sort: String? = ""
    override fun initView() {
        immersiveStatus()
        sort = intent.getStringExtra("sort")
        // A missing extra gives 0, which sends requests down the seller-zone branch of
        // getRecommendProduct.
        sellerId = intent.getIntExtra("sellerId", 0)
        sellerZoneId = intent.getIntExtra("sellerZoneId", 0)
        tv_title.text = intent.getStringExtra("title")
        rv_content.layoutManager = GridLayoutManager(this, 2)
        rv_content.adapter = adapter
        // Starts a refresh, whose listener sets isFirst to true and loads the first page.
        srl_refresh.autoRefresh()
        showCartNumber()
    }

    override fun listener() {
        btn_cart.setOnCheckLoginClickListener {
            launchActivity(CartActivity::class.java)
        }

        iv_back.setOnClickListener {
            onBackPressed()
        }


        srl_refresh.setOnRefreshListener {
            // A refresh replaces the list and turns load-more back on, undoing the switch-off made
            // when an earlier page came back empty.
            isFirst = true
            getRecommendProduct()
        }

        srl_refresh.setOnLoadMoreListener {
            isFirst = false
            getRecommendProduct()
        }

    }

    companion object {
        fun launch(
            context: Context?,
            title: String,
            sort: String?,
            sellerId: Int?,
            sellerZoneId: Int?
        ) {
            // A null context makes the launch do nothing.
            context?.let {
                val intent = Intent(context, ProductRecommendActivity::class.java)
                intent.putExtra("title", title)
                intent.putExtra("sort", sort)
                intent.putExtra("sellerId", sellerId)
                intent.putExtra("sellerZoneId", sellerZoneId)
                context.startActivity(intent)
            }
        }
    }

    override fun liveData() {

        //加购物车
        subscribeEvent(RxBus.receive(RxEvents.AddCart::class.java).subscribe {
            val tag = StringBuilder()
            tag.append("[")
            tag.append("{")
            // For id 12 and quantity 3 the tag becomes
            // [{"product_id":12,"quantity":3,"option":null}], since ${null} writes the text null.
            tag.append("\"product_id\":${it.id},\"quantity\":${it.quantity},\"option\":${null}")
            tag.append("}")
            tag.append("]")
            LogUtil.i("add:", "${it.id}    ${it.quantity}   $tag")
            // The dialog stays up until the addCartData observer dismisses it when the result
            // arrives.
            showLoadingDialog()
            viewModel.addbatchCart(it.id, it.quantity, tag.toString())
        })

        //刷新购物车数量
        subscribeEvent(RxBus.receive(RxEvents.UpdateCart::class.java).subscribe {
            showCartNumber()
        })



        viewModel.addCartData.observe(this) {
            dismissLoadingDialog()
            toastShort(this, it.message)
        }

        viewModel.productRecommendData.observe(this) {
            // Both are finished because the observer cannot tell whether a refresh or a load-more
            // produced this reply.
            srl_refresh.finishRefresh()
            srl_refresh.finishLoadMore()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                if (isFirst) {
                    srl_refresh.setEnableLoadMore(true)
                    // map sets itemType 2 on each product and returns the same objects, which
                    // decides how the adapter lays out each item.
                    adapter.replaceData(it.data.map {
                        it.itemType = 2
                        it
                    })
                } else {
                    adapter.addData(it.data.map {
                        it.itemType = 2
                        it
                    })
                    // An empty appended page means no more data, so load-more is disabled until
                    // the next refresh.
                    if(it.data.isNullOrEmpty()) {
                        srl_refresh.setEnableLoadMore(false)
                        toastShort(this,getString(R.string.load_end))
                    }
                }
            } else {
                toastLong(this, it.message)
            }
        }
    }

    private fun getRecommendProduct() {
        // A positive sellerId filters by seller; otherwise the zone id is sent, with a page size
        // of 20 in both cases.
        if (sellerId > 0) {
            viewModel.getProductRecommend(
                sort.toString(),
                sellerId.toString(),
                null,
                isFirst,
                20
            )
        } else {
            viewModel.getProductRecommend(
                sort.toString(),
                null,
                sellerZoneId.toString(),
                isFirst,
                20
            )
        }
    }

    private fun showCartNumber() {
        try {
            // Any exception, whether from the user lookup or from converting cart_num, falls
            // through to hiding the badge.
            val number = DBHelper.room.accountDao().getLoginUser().cart_num.toInt()
            // A count of zero, or no logged-in user, clears the badge instead of showing 0.
            if (number != 0 && isLogin()) {
                btn_cart.setNofity(number)
            } else {
                btn_cart.setNofity(null)
            }
        } catch (e: Exception) {
            btn_cart.setNofity(null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the badge when returning to this screen, for example after the cart was
        // changed in CartActivity.
        showCartNumber()
    }
}
