/*
 * Shows one product's detail screen and keeps it in step with server results. initView reads the
 * product id from the arguments, sets up the review, related and recommended lists, wires the
 * buttons and sends the first detail request. initData registers observers on the view model's
 * results, and each observer closes the loading dialog first and then acts on the error code. A
 * successful detail response goes to setData, which fills every section, stores the product in
 * productBean for later button taps and starts a flash-sale timer. The lifecycle overrides pause
 * and resume the banner, the web view and that timer.
 */
package com.calratec.customer.ui.product.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.just.agentweb.AgentWeb
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.bean.cloud.productdetail.FeatruedProductBean
import com.calratec.customer.bean.cloud.productdetail.ProductDetailBean
import com.calratec.customer.bean.cloud.productdetail.Reviews
import com.calratec.customer.bean.cloud.productdetail.Seller
import com.calratec.customer.bean.local.ShareParams
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.database.DBHelper
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.cart.CheckoutActivity
import com.calratec.customer.ui.product.AllReviewActivity
import com.calratec.customer.ui.product.ProductDetailActivity
import com.calratec.customer.ui.product.ProductImageActivity
import com.calratec.customer.ui.product.adapter.ProductFeatureAdapter
import com.calratec.customer.ui.product.adapter.ProductReviewAdapter
import com.calratec.customer.ui.product.vm.ProductDetailViewModel
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.ui.sellerzone.adapter.SellerZoneListImageAdapter
import com.calratec.customer.utils.setOnCheckLoginClickListener
import com.calratec.customer.utils.LogUtil
import com.calratec.customer.utils.toastShort
import com.calratec.customer.utils.SkuUtil
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.widget.decoration.GridDecoration
import com.calratec.customer.widget.dialog.ShareDialog

import kotlinx.android.synthetic.main.fragment_product_detail.*

class ProductDetailFragment : ArchFragment<ProductDetailViewModel>() {
    // Read from the "productId" argument in initView, falling back to 0 when the key is absent;
    // every detail reload and the review screen use this value.
    var productId = 0
    private var isShow = false
    // Null until the first successful detail response reaches setData, so button handlers check it
    // before use.
    private var productBean: ProductDetailBean? = null
    // The adapters keep these list instances, so setData refills them in place with clear and
    // addAll rather than replacing them.
    private val reviewList = ArrayList<Reviews>()
    private lateinit var reviewAdapter: ProductReviewAdapter
    private val relatedList = ArrayList<Seller.ProductsBean>()
    private lateinit var relatedAdapter: SellerZoneListImageAdapter
    private val recentProductList = ArrayList<FeatruedProductBean>()
    private lateinit var recentProductAdapter: ProductFeatureAdapter
    private val fragmentList = ArrayList<Fragment>()

    private var isAddedWishList = false //是否关注了卖家
    private var isProductAddedWishList = false //是否收藏了该商品
    // Cancelled both at the start of setData and in onPause(owner), so at most one countdown built
    // by this fragment keeps running.
    private var specialTimer: CountDownTimer? = null //闪购倒计时的计时器
    private var agentWeb: AgentWeb? = null

    companion object {
        // Fragment的参数由Fragment自己定义，通常是在Fragment自己的newInstance()静态方法里面将参数通过Bundle传入实例
        fun newInstance(): ProductDetailFragment {
            // Always attaches a Bundle, even an empty one, so the arguments!! reads in initView do
            // not throw and simply fall back to their defaults.
            return ProductDetailFragment().apply {
                arguments = Bundle()
            }
        }

        // 新建一个Fragment实例时，允许外部传递Bundle数据
        fun newInstance(args: Bundle): ProductDetailFragment {
            return ProductDetailFragment().apply {
                // Copies the caller's bundle, so keys the caller adds to its own bundle later do
                // not reach this fragment.
                arguments = Bundle(args)
            }
        }
    }

    override fun setContentLayout() = R.layout.fragment_product_detail

    @SuppressLint("CheckResult")
    override fun initView() {
        // The arguments are read inside initView, which runs after construction, so newInstance
        // must have set them first.
        productId = arguments!!.getInt("productId",0)
        isShow = arguments!!.getBoolean("isShow", false)
        fragmentList.add(DetailWebFragment.getInstance(productId.toString()))
        reviewAdapter = ProductReviewAdapter(reviewList)
        product_detail_recycler_review.layoutManager = LinearLayoutManager(lifecycleActivity)
        product_detail_recycler_review.adapter = reviewAdapter
        // Shown by the adapter when reviewList is empty, at a fixed height of 80 dp converted to
        // pixels.
        val emptyReviewView =
            TextView(lifecycleActivity).apply {
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DimensionCompat.dp2px(lifecycleActivity!!, 80f),
                    )
                gravity = Gravity.CENTER
                text = getString(R.string.no_review)
            }
        reviewAdapter.setEmptyView(emptyReviewView)
        // Tapping any review and tapping the "all reviews" label both open the full review list
        // for the same product.
        reviewAdapter.setOnItemClickListener { _, _, _ ->
            gotoAllReviews(productId)
        }
        tv_all_review.setOnCheckLoginClickListener {
            gotoAllReviews(productId)
        }

        recentProductAdapter = ProductFeatureAdapter(recentProductList)
        product_detail_rv_recommended.layoutManager = GridLayoutManager(context, 2)
        product_detail_rv_recommended.addItemDecoration(GridDecoration(DimensionCompat.dp2px(context!!, 1f)))
        product_detail_rv_recommended.adapter = recentProductAdapter


        relatedAdapter = SellerZoneListImageAdapter(relatedList)
        val emptyRelatedView =
            TextView(lifecycleActivity).apply {
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DimensionCompat.dp2px(lifecycleActivity!!, 80f),
                    )
                gravity = Gravity.CENTER
                text = getString(R.string.no_related_products)
            }
        relatedAdapter.setEmptyView(emptyRelatedView)
        // A related item opens a new detail screen for that product, with the third argument
        // passed as false.
        relatedAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as Seller.ProductsBean
            ProductDetailActivity.start(context!!, bean.product_id, false)
        }

        product_detail_rv_related.layoutManager = GridLayoutManager(context, 3)
        product_detail_rv_related.adapter = relatedAdapter

        //订阅登录成功事件
        val loginEvent = RxBus.receive(RxEvents.LoginSuccess::class.java)
            .subscribe {
                //更新价格、关注状态
                requestData(productId)
            }
        // The login subscription is handed to subscribeEvent; after a login, the detail is loaded
        // again so that prices and follow states match the signed-in account.
        subscribeEvent(loginEvent)
        // The first request goes out before initData registers its observers at the end of
        // initView; LiveData keeps its latest value and delivers it to a newly added observer, so
        // the response is not lost.
        requestData(productId)


        //关注或取消关注卖家
        iv_seller_favorites.setOnCheckLoginClickListener {
            // The product may not have loaded yet, in which case the tap does nothing and no
            // loading dialog appears.
            if (productBean == null) {
                return@setOnCheckLoginClickListener
            }
            // Follow and unfollow are chosen from the local flag, which changes only when a
            // request succeeds, so a failed request leaves both the flag and the icon unchanged.
            if (isAddedWishList) {
                viewModel.deleteWishListSeller(productBean!!.seller.seller_id)
            } else {
                viewModel.addWishListSeller(productBean!!.seller.seller_id)
            }
            showLoadingDialog()
        }

        //分享卖家
        iv_seller_share.setOnClickListener {
            productBean?.let {
                val dialog = ShareDialog(context!!)
                dialog.setOnShareListener(ShareToastListener(dialog))
                // The seller's company, description, avatar and share_url fill the share
                // parameters in that order.
                dialog.setShareParams(
                    ShareParams(
                        it.seller.company,
                        it.seller.description,
                        it.seller.avatar,
                        it.seller.share_url
                    )
                )
                dialog.showDialog()
            }
        }

        //关注或取消关注商品
        iv_product_favorites.setOnCheckLoginClickListener {
            if (productBean == null) {
                return@setOnCheckLoginClickListener
            }
            if (isProductAddedWishList) {
                viewModel.deleteWishList(productBean!!.product_id)
            } else {
                viewModel.addWishList(productBean!!.product_id)
            }
            showLoadingDialog()
        }

        //分享商品
        iv_product_share.setOnCheckLoginClickListener {
            productBean?.let {
                val dialog = ShareDialog(context!!)
                dialog.setOnShareListener(ShareContextToastListener(dialog))
                // The product name is passed as both the title and the description, together with
                // its image and tracking_url.
                dialog.setShareParams(
                    ShareParams(
                        it.name,
                        it.name,
                        it.image,
                        it.tracking_url
                    )
                )
                dialog.showDialog()
            }
        }

        // Cart buttons inside recommended items need a login; without one, the sign-in screen
        // opens and no cart request is sent.
        recentProductAdapter.setOnItemChildClickListener { adapter, view, position ->
            if(!isLogin()) {
                launchActivity(SignInActivity::class.java)
                return@setOnItemChildClickListener
            }

            val bean = adapter.data[position] as FeatruedProductBean
            when (view.id) {
                //加入购物车
                R.id.add_to_cart -> {
                    val options = StringBuilder()
                    options.append("[")
                    options.append("{")
                    // Builds a one-item JSON array by hand; for product_id 12 and cart_quantity 3
                    // the result is [{"product_id":12,"quantity":3,"option":null}], because
                    // interpolating ${null} writes the text null.
                    options.append("\"product_id\":${bean.product_id},\"quantity\":${bean.cart_quantity},\"option\":${null}")
                    options.append("}")
                    options.append("]")
                    LogUtil.i("add1:",bean.product_id.toString() + "    " + bean.cart_quantity + "   " + options.toString())
                    showLoadingDialog()
                    productBean?.seller?.let {
                        // When the product's seller belongs to a zone (seller_zone_id > 0), the
                        // zone id is sent with a null seller id; otherwise the seller id is sent
                        // with a null zone id.
                        if (it.seller_zone_id > 0)
                            viewModel.addbatchCart(
                                options.toString(),
                                null,
                                it.seller_zone_id
                            )
                        else
                            viewModel.addbatchCart(
                                options.toString(),
                                it.seller_id,
                                null
                            )
                    }
                }
                //减少购物车数量
                R.id.reduce_to_cart -> {
                    val options = StringBuilder()
                    options.append("[")
                    options.append("{")
                    // Builds the same JSON shape as the add branch from the item's current
                    // cart_quantity and sends it through the same addbatchCart call.
                    options.append("\"product_id\":${bean.product_id},\"quantity\":${bean.cart_quantity},\"option\":${null}")
                    options.append("}")
                    options.append("]")
                    LogUtil.i("add:",bean.product_id.toString() + "    " + bean.cart_quantity + "   " + options.toString())
                    showLoadingDialog()
                    productBean?.seller?.let {
                        if (it.seller_zone_id > 0)
                            viewModel.addbatchCart(
                                options.toString(),
                                null,
                                it.seller_zone_id
                            )
                        else
                            viewModel.addbatchCart(
                                options.toString(),
                                it.seller_id,
                                null
                            )
                    }
                }
            }
        }

        // Tapping a recommended item opens a new detail activity for that product instead of
        // reloading this fragment.
        recentProductAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as FeatruedProductBean
            val bundle = Bundle()
            bundle.putInt("productId", bean.product_id)
            bundle.putBoolean("isShow", false)
            launchActivity(ProductDetailActivity::class.java, bundle)
        }
        initData()
    }

    override fun initFragment() {
        
    }

    override fun setLazyData() {

    }

    override fun setOnPause() {

    }

    override fun onResume() {
        super.onResume()
        // Paired with stopTurning in onPause, so the banner turns pages only while the fragment is
        // resumed.
        product_detail_v_banner.startTurning(4000)
        // The web lifecycle calls all use safe calls, so they do nothing while agentWeb is null.
        agentWeb?.webLifeCycle?.onResume()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // CountDownTimer.start() would count again from the full duration given when the timer was
        // built, so after a pause the detail is reloaded and setData builds a new timer from the
        // current special_seconds.
        if (specialTimer != null) requestData(productId, false)
    }

    // Mirrors onResume: stops banner page turning and pauses the web view.
    override fun onPause() {
        super.onPause()
        product_detail_v_banner.stopTurning()
        agentWeb?.webLifeCycle?.onPause()
    }

    // Stops the flash-sale countdown while paused; onResume(owner) then reloads the detail so that
    // setData can build a fresh timer.
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        specialTimer?.cancel()
    }

    /**
     * 查看全部评价
     */
    private fun gotoAllReviews(productId:Int) {
        // Only the product id is passed, under the same "productId" key that this fragment reads.
        val bundle = Bundle()
        bundle.putInt("productId", productId)
        launchActivity(AllReviewActivity::class.java, bundle)
    }

    // onResume(owner) passes false so that a background refresh shows no loading dialog; every
    // other caller uses the default and shows it.
    fun requestData(productId: Int, isShowLoading: Boolean = true) {
        viewModel.getProductDetail(productId)
        if (isShowLoading)
            showLoadingDialog()
    }

    private fun initData() {
        // Each observer first dismisses the dialog that the matching request opened, so every
        // request path that shows the dialog relies on its observer to close it.
        viewModel.productDetailData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                setData(it)
            } else {
                context!!.toastShort(it.message)
            }
        })

        viewModel.addCartData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                context!!.toastShort(R.string.add_cart_success)
            } else {
                context!!.toastShort(it.message)
            }
        })

        viewModel.buyNowData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // On success, the cart count stored for the current token is updated, the
                // UpdateCart event is posted so that other screens can refresh, and checkout
                // opens.
                DBHelper.getRoom().accountDao().updateCartNum(AppPreferences.getInstance().token, it.total_quantity)
                //更新购物车
                RxBus.post(RxEvents.UpdateCart())
                launchActivity(CheckoutActivity::class.java)
            } else {
                context!!.toastShort(it.message)
            }
        })

        viewModel.addWishListData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // The product's favourite state flips only after the server confirms, and the icon
                // is refreshed from that flag.
                isProductAddedWishList = true
                toggleProductWishList(isProductAddedWishList)
            } else {
                context.toastShort(it.message)
            }
        })

        viewModel.deleteWishListData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                isProductAddedWishList = false
                toggleProductWishList(isProductAddedWishList)
            } else {
                context.toastShort(it.message)
            }
        })

        viewModel.deleteWishListSellerData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // The seller follow state is handled the same way: the flag changes only on
                // success and the icon is redrawn from it.
                isAddedWishList = false
                toggleWishList(isAddedWishList)
            } else {
                context.toastShort(it.message)
            }
        })

        viewModel.addWishListSellerData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                isAddedWishList = true
                toggleWishList(isAddedWishList)
            } else {
                context.toastShort(it.message)
            }
        })

    }

    // Called on every successful detail response, including reloads after login and after a resume
    // from pause, so every branch sets each view's state instead of assuming a fresh layout.
    private fun setData(product: ProductDetailBean) {
        // Stops any countdown left from an earlier response before a new one may be created below,
        // so two timers do not update the same views.
        specialTimer?.cancel()
        productBean = product
        //是否关注了卖家
        isAddedWishList = product.seller.wishlist
        //是否收藏了商品
        isProductAddedWishList = product.isAdded_wishlist
        //轮播图
        val imageList: ArrayList<String> = ArrayList()
        // Uses the large URL of each image; a null or empty image list leaves the banner with no
        // pages.
        val banners = product.images
        if (banners != null && banners.isNotEmpty()) {
            imageList.addAll(banners.map {
                it.large
            })
        }

        //Flash Sale限时折扣
        if (product.special_seconds > 0 && isLogin()) {
            product_detail_ll_flash.visibility = View.VISIBLE
            ll_price.visibility = View.GONE
            product_detail_tv_flash.text = product.price_format
            product_detail_tv_flash_old.text = product.origin_price_format
            product_detail_tv_flash_old.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            sales_tip_tv.text = "${product.minimum}" + " ${context!!.getString(R.string.text_product_min_more)}"
            // The seconds are turned into milliseconds for the total and the timer ticks once a
            // second, so special_seconds = 90 gives a 90000 ms countdown with 90 ticks.
            specialTimer = FlashCountDownTimer(this, product,
                    product.special_seconds *1000,
                    1000L)
                    .apply {
                        start()
                    }
        } else {
            //Price 商品原价
            product_detail_ll_flash.visibility = View.GONE
            ll_price.visibility = View.VISIBLE
        }
        //轮播图
        product_detail_v_banner.setPages(
            NetworkImageHolderCreator, imageList)

        // The full image list is passed as a JSON string together with the tapped position, so the
        // image viewer can open at that image.
        product_detail_v_banner.setOnItemClickListener {
            val bundle = Bundle()
            bundle.putString("photo", Gson().toJson(imageList))
            bundle.putInt("current", it)
            launchActivity(ProductImageActivity::class.java, bundle)
        }
        
        //是否关注了卖家
        toggleWishList(isAddedWishList)
        //是否收藏了该商品
        toggleProductWishList(isProductAddedWishList)

        //名称
        if (AppConfig.debug) {
            product_detail_tv_name.text =
                "[" + product.product_id + "]" + product.name
        } else {
            product_detail_tv_name.text = product.name
        }

        //最小订货量
        product_detail_tv_mini_num.text =
            "${product.minimum}" + " ${context!!.getString(R.string.text_product_min_more)}"


        //规格等级+阶梯价格

        val priceList = product.discounts
        LogUtil.i("/////discounts:" + priceList.size)
        //1级：只有一档批发折扣：是否加税
        //2级：有两档批发折扣：是否加税
        when (priceList.size) {
            1 -> {
                product_detail_ll_discount_one.visibility = View.VISIBLE
                //第一档折扣
                discount_one_tv_new_price.text = priceList[0].price_format.toString()
                if (product.tax_type) {
                    discount_one_tv_tax.text = context!!.getString(R.string.tax)
                } else {
                    discount_one_tv_tax.text = context!!.getString(R.string.after_tax)
                }
                // Shows the tier's quantity followed by a localized suffix, for example 10
                // followed by the text_product_pice_more string.
                discount_one_tv_mini_num.text =
                    "${priceList[0].quantity}" + context!!.getString(R.string.text_product_pice_more)
            }
            2 -> {
                product_detail_ll_discount_one.visibility = View.VISIBLE
                //第一档折扣
                discount_one_tv_new_price.text = priceList[0].price_format.toString()
                if (product.tax_type) {
                    discount_one_tv_tax.text = context!!.getString(R.string.tax)
                } else {
                    discount_one_tv_tax.text = context!!.getString(R.string.after_tax)
                }
                discount_one_tv_mini_num.text =
                    "${priceList[0].quantity}" + context!!.getString(R.string.text_product_pice_more)

                product_detail_ll_discount_two.visibility = View.VISIBLE
                //第二档折扣
                discount_two_tv_new_price.text = priceList[1].price_format.toString()
                if (product.tax_type) {
                    discount_two_tv_tax.text = context!!.getString(R.string.tax)
                } else {
                    discount_two_tv_tax.text = context!!.getString(R.string.after_tax)
                }
                discount_two_tv_mini_num.text =
                    "${priceList[1].quantity}" + context!!.getString(R.string.text_product_pice_more)
            }
            else -> {
                product_detail_ll_discount_one.visibility = View.GONE
                product_detail_ll_discount_two.visibility = View.GONE
            }
        }
        // A guest sees a "login for price" text unless the product is in a group sale; logged-in
        // users and group-sale products see the real price.
        if (!AppPreferences.getInstance().getIsLogin() && !product.isGroup_sale_status) {
            product_detail_tv_new_price.setText(R.string.text_login_price)
            product_detail_tv_old_price.text = ""
        } else {
            product_detail_tv_new_price.text = product.price_format
            // The original price appears struck through only when it differs from the current
            // price; otherwise it is hidden.
            if (product.price != product.origin_price) {
                product_detail_tv_old_price.text = product.origin_price_format
                product_detail_tv_old_price.paint.flags =
                    Paint.STRIKE_THRU_TEXT_FLAG //设置中划线
                product_detail_tv_old_price.visibility = View.VISIBLE
            } else {
                product_detail_tv_old_price.visibility = View.GONE
            }
        }

        //是否含税
        if (product.tax_type) {
            product_detail_tv_tax.text = context!!.getString(R.string.tax)
        } else {
            product_detail_tv_tax.text = context!!.getString(R.string.after_tax)
        }

        //商品规格描述
        if (product.specifications.isNullOrBlank()) {
            product_detail_tv_summary.text =
                context!!.getString(R.string.empty_characteristics)
        } else {
            product_detail_tv_summary.text = product.specifications
        }

        //商品型号
        product_detail_tv_model.text =
            context!!.getString(R.string.product_modle) + "${product.model}"


        //评论
        reviewList.clear()
        reviewList.addAll(product.reviews)
        reviewAdapter.notifyDataSetChanged()
        tv_all_review.visibility = if (reviewList.size > 0) View.VISIBLE else View.GONE

        // If filling the related list throws, the adapter is still refreshed; after clear() the
        // list is empty, so the "no related products" empty view appears instead of the previous
        // product's items.
        try {
            //相关商品
            relatedList.clear()
            relatedList.addAll(product.seller.products)
            relatedAdapter.notifyDataSetChanged()
            product_detail_rv_related.computeScroll()
        } catch (e: Exception) {
            relatedAdapter.notifyDataSetChanged()
        }

        //推荐商品
        recentProductList.clear()
        recentProductList.addAll(product.featured_products)
        recentProductAdapter.notifyDataSetChanged()


        //卖家信息
        if (product.seller != null) {
            // Any exception while filling the seller section hides the whole seller row, leaving
            // the rest of the detail screen intact.
            try {
                Glide.with(this).load(product.seller.avatar)
                    .placeholder(R.drawable.img_place_holder)
                    .error(R.drawable.img_place_holder)
                    .into(product_detail_img_seller)
                // A blank shipping note hides both the text and its expand icon; otherwise the
                // text is the freight_tip label followed by the note.
                if (product.seller.shipping.isNullOrBlank()) {
                    seller_zone_shipping.visibility = View.GONE
                    iv_seller_zone_shipping.visibility = View.GONE
                }
                else {
                    seller_zone_shipping.visibility = View.VISIBLE
                    iv_seller_zone_shipping.visibility = View.VISIBLE
                    seller_zone_shipping.text = seller_zone_shipping.context.getString(R.string.freight_tip) + product.seller.shipping
                    // A tap rebuilds the text as a SpannableString with a clickable red,
                    // underlined prefix; the tap returns early when the view text or the shipping
                    // note is empty.
                    seller_zone_shipping.setOnClickListener {
                        if (TextUtils.isEmpty(seller_zone_shipping.text) || TextUtils.isEmpty(product.seller.shipping))
                            return@setOnClickListener
                        var shippingText = SpannableString(seller_zone_shipping.context.getString(R.string.freight_tip) + product.seller.shipping)
                        //获取链接文本最后面位置
                        var index = shippingText.indexOf(" ")
                        // The span runs from 0 up to and including the first space; if that space
                        // is at index 7, it covers characters 0 to 7. With no space, indexOf gives
                        // -1 and the span is empty.
                        shippingText.setSpan(object : ClickableSpan() {
                            override fun onClick(p0: View) {
                                // The dialog's negative button opens the seller center on the
                                // shipping destination for this seller and zone; the positive
                                // button just cancels.
                                AlertDialog.Builder(requireContext())
                                    .setNegativeButton(getString(R.string.shipping)) { dialog: DialogInterface, _: Int ->
                                        run {
                                            product.run {
                                                SellerCenterActivity.start(
                                                    requireContext(),
                                                    seller.seller_id,
                                                    seller.seller_zone_id,
                                                    R.id.action_storefront_shipping
                                                )
                                            }
                                            dialog.dismiss()
                                        }
                                    }
                                    .setPositiveButton(getString(R.string.cancel)) { dialog: DialogInterface, _: Int ->
                                        dialog.cancel()
                                    }
                                    .setMessage(shippingText)
                                    .show()
                            }

                            override fun updateDrawState(drawState: TextPaint) {
                                drawState.color = ContextCompat.getColor(requireContext(), R.color.red)
                                // 显示下划线
                                drawState.isUnderlineText = true
                            }
                        }, 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        seller_zone_shipping.setText(shippingText)
                    }
                    //运费说明展开收起编辑
                    iv_seller_zone_shipping.setOnClickListener {
                        // Switches the note between one line and full text, and the icon follows:
                        // cart_down while collapsed, cart_up while expanded.
                        seller_zone_shipping.isSingleLine = !seller_zone_shipping.isSingleLine
                        iv_seller_zone_shipping.setImageResource(
                            if (seller_zone_shipping.isSingleLine) R.drawable.cart_down
                            else R.drawable.cart_up
                        )
                    }
                }
                // The discount notes work like the shipping note, but use the discount_tip label
                // and open the shop-policies destination.
                if (product.seller.notes.isNullOrBlank()) {
                    seller_zone_notes.visibility = View.GONE
                    iv_seller_zone_notes.visibility = View.GONE
                }
                else {
                    seller_zone_notes.visibility = View.VISIBLE
                    iv_seller_zone_notes.visibility = View.VISIBLE
                    seller_zone_notes.visibility = View.VISIBLE
                    seller_zone_notes.text = seller_zone_notes.context.getString(R.string.discount_tip) + product.seller.notes
                    seller_zone_notes.setOnClickListener {
                        if (TextUtils.isEmpty(seller_zone_notes.text) || TextUtils.isEmpty(product.seller.notes))
                            return@setOnClickListener
                        var notesText = SpannableString(seller_zone_notes.context.getString(R.string.discount_tip) + product.seller.notes)
                        //获取链接文本最后面位置
                        var index = notesText.indexOf(" ")
                        notesText.setSpan(object : ClickableSpan() {
                            override fun onClick(p0: View) {
                                AlertDialog.Builder(requireContext())
                                    .setNegativeButton(getString(R.string.shop_policies)) { dialog: DialogInterface, _: Int ->
                                        run {
                                            product.run {
                                                SellerCenterActivity.start(
                                                    requireContext(),
                                                    seller.seller_id,
                                                    seller.seller_zone_id,
                                                    R.id.action_storefront_shop_policies
                                                )
                                            }
                                            dialog.dismiss()
                                        }
                                    }
                                    .setPositiveButton(getString(R.string.cancel)) { dialog: DialogInterface, _: Int ->
                                        dialog.cancel()
                                    }
                                    .setMessage(notesText)
                                    .show()
                            }

                            override fun updateDrawState(drawState: TextPaint) {
                                drawState.color = ContextCompat.getColor(requireContext(), R.color.red)
                                // 显示下划线
                                drawState.isUnderlineText = true
                            }
                        }, 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        seller_zone_notes.setText(notesText)
                    }
                    //折扣说明展开收起编辑
                    iv_seller_zone_notes.setOnClickListener {
                        seller_zone_notes.isSingleLine = !seller_zone_notes.isSingleLine
                        iv_seller_zone_notes.setImageResource(
                            if (seller_zone_notes.isSingleLine) R.drawable.cart_down
                            else R.drawable.cart_up
                        )
                    }
                }
                
                if (product.seller.company.isNullOrBlank()) {
                    product_detail_tv_seller_name.setText(R.string.seller_no_name)
                } else {
                    product_detail_tv_seller_name.text = product.seller.company
                }
                // A seller without a zone (id 0) shows the minimum order amount instead of a store
                // name; a seller with a zone shows the zone name.
                if (product.seller.seller_zone_id == 0) {
                    product_detail_tv_store.visibility = View.GONE
                    product_detail_tv_mini.visibility = View.VISIBLE
                } else {
                    product_detail_tv_store.visibility = View.VISIBLE
                    product_detail_tv_mini.visibility = View.GONE
                    product_detail_tv_store.text = product.seller.seller_zone_name
                }
                // When stats are present, they fill the order, contact-rate (shown with a % sign)
                // and violation fields; a violation count of 0 gets a gray background, and any
                // other count gets the gray-yellow one.
                if (product.seller.stats != null) {
                    order_level.text = product.seller.stats.order.toString()
                    answer_rate.text = product.seller.stats.contact.toString() + "%"
                    violation_num.text = product.seller.stats.violation.toString()
                    if (product.seller.stats.violation == 0) {
                        violation_num.setBackgroundResource(R.drawable.gray_signle)
                    } else {
                        violation_num.setBackgroundResource(R.drawable.gray_yellow_signle)
                    }
                }
                //跳转官方主页
                product_detail_tv_store.setOnClickListener {
                    SellerCenterActivity.start(lifecycleActivity as AppCompatActivity,
                        0,
                        product.seller.seller_zone_id)
                }
                product_detail_tv_mini.text =
                    getString(R.string.minimum_amount) + "${product.seller.minimum_subtotal}"
                if (product.seller.description.isNullOrBlank()) {
                    product_detail_tv_seller_desc.setText(R.string.seller_no_desc)
                } else {
                    product_detail_tv_seller_desc.text = product.seller.description
                }
                //卖家跳转页面
                product_detail_ll_seller.setOnClickListener {
                    SellerCenterActivity.start(lifecycleActivity as AppCompatActivity,
                        product.seller.seller_id,
                        product.seller.seller_zone_id)
                }
            } catch (e: Exception) {
                product_detail_ll_seller.visibility = View.GONE
            }
        }
        // The options dialog opens only when the host activity is ProductDetailActivity and a
        // product has loaded.
        product_detail_ll_options.setOnClickListener {
            run {
                if (lifecycleActivity != null &&lifecycleActivity is ProductDetailActivity && productBean!=null)
                    (lifecycleActivity as ProductDetailActivity).showOptionDialog()
            }
        }
        //商品规格选项
        product.variant_data?.let {
            // With 0 or 1 SKU there is nothing to choose, so the row is hidden; return ends
            // setData, which has no code after this block.
            if (it.skus.size == 0 || it.skus.size == 1) {
                product_detail_ll_options.visibility = View.GONE
                return
            } else {
                // Shows the default variant text from SkuUtil, or a "please select" prompt when
                // that text is null or blank.
                var defaultSkus = SkuUtil.getDefaultVariant(it.skus, context!!)
                if (!defaultSkus.isNullOrBlank())
                    product_detail_tv_options.text = defaultSkus
                else product_detail_tv_options.text =
                    getString(R.string.please_select_product)
            }
        } ?: let {
            // Products without variant data never show the options row.
            product_detail_ll_options.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Tells the web view it is being destroyed before the fragment's own teardown runs.
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    private fun toggleWishList(isAdded: Boolean) {
        // The seller favourite icon's selected state mirrors isAddedWishList and is set both from
        // setData and from the follow observers.
        iv_seller_favorites.isSelected = isAdded
    }


    //收藏商品
    private fun toggleProductWishList(isAdded: Boolean) {
        // The product favourite icon's selected state mirrors isProductAddedWishList and is set
        // both from setData and from the wishlist observers.
        iv_product_favorites.isSelected = isAdded
    }
}
