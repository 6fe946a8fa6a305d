/*
 * Shows one seller's details. The seller id comes from the launching intent, and the screen fills
 * its banner, stats, labels, contact buttons, notes and feeds from the view model's detail
 * response. Wishlist toggles go through the view model's add and delete calls, and their observed
 * results restyle the favorites button and set the activity result that the companion `start`
 * hands back to the caller's callback. Click handlers read the cached bean, so they do nothing
 * until a successful detail response has arrived. `liveData` requests details with `sellerId`, so
 * it relies on `initView` having read the extra first.
 */
package com.calratec.customer.ui.sellerzone

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.SellerDetalsBean
import com.calratec.customer.bean.local.ShareParams
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.session.SessionHelper
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.ui.feeds.FeedsSellerActivity
import com.calratec.customer.ui.main.SellerViewModel
import com.calratec.customer.ui.sellerzone.adapter.productCategory.SellerFeedsAdapter
import com.calratec.customer.utils.setOnCheckLoginClickListener
import com.calratec.customer.utils.toastShort
import com.calratec.customer.utils.activityResult.ActivityResultFragment
import com.calratec.customer.utils.activityResult.ActivityResultTools
import com.calratec.customer.widget.TitleToolbar
import com.calratec.customer.widget.dialog.CodeDialog
import com.calratec.customer.widget.dialog.ShareDialog
import kotlinx.android.synthetic.main.activity_seller_detail.*

class SellerDetailActivity : ArchActivity<SellerViewModel>() {

    // Caches the last successful detail response and stays null until one arrives. Every listener
    // and `bannerPadding` check it before acting.
    var sellerDetalsBean: SellerDetalsBean? = null
    var sellerId: Int = 0

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(getString(R.string.seller_detail))
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuIcon(R.drawable.ic_share_black)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuIconSize(34,8)
        // A missing extra leaves the id at 0, and that 0 is still sent to `getDetail`.
        sellerId = intent.getIntExtra("seller_id", 0)

    }

    override fun liveData() {


        // The loading dialog is dismissed by the observer below for both success and error
        // responses. On an error code nothing else on screen changes.
        viewModel.getDetail(sellerId)
        showLoadingDialog()

        viewModel.sellerDetails.observe(this, Observer {
            dismissLoadingDialog()
            it.run {
                if (errorCode == HttpCode.SUCCESS.code) {
                    sellerDetalsBean = it
                    if (!images.isNullOrEmpty()) {
                        // This runs before the adapter is set. Position 0 takes the first branch
                        // in `bannerPadding`, so the adapter count is never read while the adapter
                        // is still null.
                        bannerPadding(0)

                        vp_banner.adapter = SellerBannerAdapter(it.images)
                        vp_banner.visibility = View.VISIBLE
                    } else {
                        vp_banner.visibility = View.GONE
                    }

                    // In debug builds the id is prefixed, for example id 12 and name "Shop" show
                    // as "[12]Shop".
                    tv_seller_name.text = if (AppConfig.debug) "[${sellerId}]${store_name}" else store_name
                    tv_open_date.text = getString(R.string.open_seller_date) + date_created
                    tv_order.text = stats?.order ?: "0"
                    tv_contact.text = stats?.contact.toString() + "%"

                    tv_violation.text = stats?.violation ?: "0"
                    cb_favorites.visibility = View.VISIBLE
                    cb_favorites.isSelected = isWishlist


                    if (!labels.isNullOrEmpty()) {
                        ll_label.setData(labels)
                    }

                    // Calling `favorites` here also sets an OK result carrying the current
                    // wishlist flag. Leaving without toggling therefore still reports the state to
                    // the caller.
                    cb_favorites.let { button ->
                        favorites(isWishlist)

                        // The click decides by the current selection: selected sends a delete,
                        // otherwise an add. The selection itself changes only when the matching
                        // observer sees success.
                        button.setOnCheckLoginClickListener {
                            if (button.isSelected) {
                                viewModel.deleteWishListSeller(seller_id)
                            } else
                                viewModel.addWishListSeller(seller_id)
                            showLoadingDialog()
                        }
                    }

                    tv_product_num.text =
                        getString(R.string.product_num) + products_count
                    tv_min_num.text =
                        getString(R.string.mini_money) + minimum_subtotal_format

                    tv_seller_address.text = getString(R.string.company_address) + company_address
                    // The if-expression sets the text colour as a side effect and yields the
                    // status label.
                    tv_seller_status.text = if (isOpen) {
                        tv_seller_status.setTextColor(resources.getColor(R.color.color_green_01d9ae))
                        getString(R.string.operation_in)
                    } else {
                        tv_seller_status.setTextColor(resources.getColor(R.color.color_black_66))
                        getString(R.string.operation_close)
                    }


                    // A positive `seller_zone_id` shows the zone button and hides the regular
                    // contact button row; otherwise the reverse.
                    if (seller_zone_id>0){
                        ll_button_seller_zone.visibility = View.VISIBLE
                        ll_button_seller.visibility=View.GONE
                    }else{
                        ll_button_seller_zone.visibility = View.GONE
                        ll_button_seller.visibility=View.VISIBLE
                    }



                    tv_seller_description.text = description.toString()
                    // Blank or null notes hide the whole notes block rather than showing empty
                    // text.
                    if (!notes.isNullOrBlank()) {
                        tv_notes.text = notes.toString()
                        ll_notes.visibility = View.VISIBLE
                    } else {
                        ll_notes.visibility = View.GONE
                    }
                    tv_shipping.text = shipping

                    if (!feeds.isNullOrEmpty()) {
                        ll_feeds.visibility = View.VISIBLE
                        rv_feeds.adapter = SellerFeedsAdapter(feeds)

                    } else {
                        ll_feeds.visibility = View.GONE
                    }
                }


            }

        })
        // On success the button becomes unselected. On failure the server message is toasted and
        // the selection stays unchanged.
        viewModel.deleteWishListSellerData.observe(this, Observer {
            dismissLoadingDialog()
            it.run {
                if (errorCode == HttpCode.SUCCESS.code) {

                    favorites(false)
                } else {
                    toastShort(message)
                }
            }
        })
        viewModel.addWishListSellerData.observe(this, Observer {
            dismissLoadingDialog()
            it.run {
                if (errorCode == HttpCode.SUCCESS.code) {
                    favorites(true)
                } else {
                    toastShort(message)
                }
            }
        })


    }

    override fun listener() {
        // Only `onPageSelected` does work: it recomputes the banner padding for the newly shown
        // page.
        vp_banner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {

                sellerDetalsBean?.run {
                    bannerPadding(position)
                }

            }

        })
        // The share menu does nothing before details load. It passes the store name twice, the
        // avatar and the share URL to the dialog.
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            sellerDetalsBean?.run {
                ShareDialog(this@SellerDetailActivity).apply {
                    setOnShareListener(object : ShareDialog.OnShareListener {
                        override fun onShareSuccess(msg: String) {
                            context!!.toastShort(msg)
                        }

                        override fun onShareFailed(msg: String) {
                            context!!.toastShort(msg)
                        }

                        override fun onShareCancel(msg: String) {
                            context!!.toastShort(msg)
                        }
                    })
                    setShareParams(
                        ShareParams(
                            store_name,
                            store_name,
                            avatar,
                            share_url
                        )
                    )
                    showDialog()
                }


            }

        }
        // Copies the seller's wechat value to the clipboard and confirms with a toast.
        btn_wecat.setOnClickListener {
            sellerDetalsBean?.run {
                copy(wechat)
                toastShort(getString(R.string.copy_now))
            }

        }
        btn_whatsApp.setOnClickListener {
            sellerDetalsBean?.run {
                // Checks that the WhatsApp package is installed, then sends an ACTION_SENDTO
                // `smsto:` URI bound to that package. Otherwise it only shows an install hint.
                if (AppUtils.isAppInstalled("com.whatsapp")) {
                    val uri = Uri.parse("smsto:$whatsapp")
                    val intent = Intent(Intent.ACTION_SENDTO, uri)
                    intent.setPackage("com.whatsapp")
                    startActivity(intent)
                } else {
                    toastShort(getString(R.string.install_whatsApp))
                }
            }
        }

        btn_telephone.setOnClickListener {

            sellerDetalsBean?.run {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${telephone_format}"))
                startActivity(intent)
            }

        }
        // Login-checked. It opens a peer session with the seller's `im_account`.
        btn_im.setOnCheckLoginClickListener {
            sellerDetalsBean?.run {
                SessionHelper.startP2PSession(this@SellerDetailActivity, im_account)
            }


        }
        // Does the same as the IM button, for sellers whose zone button is shown.
        ll_button_seller_zone.setOnCheckLoginClickListener {
            sellerDetalsBean?.let { sell ->
                sell.run {
                    SessionHelper.startP2PSession(this@SellerDetailActivity, im_account)
                }
            }
        }
        // The whole detail bean is handed to the code dialog.
        ll_seller_code.setOnClickListener {
            sellerDetalsBean?.run {
                CodeDialog(this@SellerDetailActivity, this).showDialog()
            }

        }

        // Opens the seller's feed list using the bean's `seller_id`, not the intent's `sellerId`.
        fl_feeds_more.setOnClickListener {
            sellerDetalsBean?.run {
                FeedsSellerActivity.start(this@SellerDetailActivity, seller_id)

            }

        }


    }

    // Sets horizontal padding on the banner pager by page position. With three images, position 0
    // gets 60dp on the right, position 2 (count 3 minus 1) gets 60dp on the left, and position 1
    // gets 30dp on each side. A single image gets 4dp on each side. No images leaves the padding
    // untouched.
    fun bannerPadding(position: Int) {
        sellerDetalsBean?.run {
            if (!images.isNullOrEmpty()) {
                when {
                    images!!.size > 1 -> {


                        if (position == 0) {
                            vp_banner.setPadding(0, 0, ConvertUtils.dp2px(60f), 0)
                        } else if (position == vp_banner.adapter!!.count - 1) {
                            vp_banner.setPadding(ConvertUtils.dp2px(60f), 0, 0, 0)
                        } else {
                            vp_banner.setPadding(
                                ConvertUtils.dp2px(30f),
                                0,
                                ConvertUtils.dp2px(30f),
                                0
                            )
                        }

                    }
                    images!!.size == 1 -> {

                        vp_banner.setPadding(ConvertUtils.dp2px(4f), 0, ConvertUtils.dp2px(4f), 0)
                    }

                }
            }
        }
    }

    // Sets the selected state, restyles the button and records the result in one place, so every
    // wishlist change is reported to the caller.
    fun favorites(favorites: Boolean) {

        cb_favorites.isSelected = favorites
        with(cb_favorites) {
            // When selected, the button shows dark text, no icon and the "wish_yes" label. When
            // unselected, it shows white text, a left icon and the plain wish label.
            text = if (isSelected) {
                setTextColor(resources.getColor(R.color.text_black))
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                context.getString(R.string.wish_yes)

            } else {
                setTextColor(resources.getColor(R.color.white))
                setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(
                        R.drawable.ic_favorites_wihte
                    ), null, null, null
                )
                getString(R.string.wish)
            }
            // Each call replaces the pending result, so the flag from the last call is what the
            // caller receives.
            val intent = Intent()
            intent.putExtra("wishList", favorites)
            setResult(Activity.RESULT_OK, intent)

        }
    }


    // Places the text on the system clipboard as a plain-text clip whose description label is
    // "Label".
    fun copy(text: String) {
        /// 创建一个新的文本clip对象
        val myClipboard: ClipboardManager =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val myClip = ClipData.newPlainText("Label", text)
        myClipboard.setPrimaryClip(myClip)
    }

    companion object {

        /**
         * Launches the detail screen through `ActivityResultTools` with request code 100. The
         * callback runs only for RESULT_OK with non-null data, and it gets the "wishList" extra,
         * which defaults to false. Any other result leaves the caller's state alone.
         */
        fun start(activity: AbstractActivity, sellerId: Int?, favoritesChange: (boolean: Boolean) -> Unit) {
            val intent = Intent(activity, SellerDetailActivity::class.java)
            intent.putExtra("seller_id", sellerId)
            ActivityResultTools((activity as AppCompatActivity))
                .startForResult(
                    intent,
                    100,
                    object : ActivityResultFragment.OnResult {
                        override fun onResult(
                            requestCode: Int,
                            resultCode: Int,
                            data: Intent?
                        ) {
                            if (resultCode == Activity.RESULT_OK && data != null) {
                                favoritesChange(data.getBooleanExtra("wishList", false))

                            }
                        }
                    })
        }
    }

    // Supplies the layout whose views the synthetic imports reference.
    override fun setContentLayout(): Int {
        return R.layout.activity_seller_detail
    }
}
