/*
 * Shows one product's detail screen: it reads the product id and an "open options" flag from the
 * launch extras and hosts a ProductDetailFragment that loads the content. When the view model's
 * productDetailData succeeds, the result is stored in productBean and passed to the option dialog,
 * cart menu and campaign bar. The option dialog's callbacks add to the cart through the view model
 * and send SKU changes back to the fragment's requestData. The service button checks login and
 * runtime permissions, can send a product link message through NIM, and then opens a P2P chat. The
 * cart badge is read from the stored login user on resume and on every UpdateCart event.
 */
package com.calratec.customer.ui.product

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.productdetail.ProductDetailBean
import com.calratec.customer.database.DBHelper
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.session.StartChatHelper
import com.calratec.customer.session.extension.LinkAttachment
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.cart.CartActivity
import com.calratec.customer.ui.product.fragment.ProductDetailFragment
import com.calratec.customer.ui.product.vm.ProductDetailViewModel
import com.calratec.customer.utils.JumpPermissionManagement
import com.calratec.customer.utils.LogUtil
import com.calratec.customer.utils.setOnCheckLoginClickListener
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.dialog.OptionDialog

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_product_detail.*

class ProductDetailActivity : ArchActivity<ProductDetailViewModel>() {

    // Badge count taken from the login user's cart_num; stays null until the first read.
    private var cartNum:Int?=null
    // Assigned at the end of initView, so initView must run before listener and liveData touch it.
    private lateinit var optionDialog: OptionDialog
    private var productId = 0
    private var detailFragment: ProductDetailFragment? = null
    // One-shot flag: opens the option dialog after the first successful load, then it is cleared
    // so later reloads do not reopen it.
    private var isShow = false
    // Only set from a response whose errorCode is success; add-to-cart and chat actions do nothing
    // while it is null.
    var productBean: ProductDetailBean? = null

    companion object {
        /**
         * The extras keys written here must match the ones initView reads back.
         */
        fun start(context: Context, productId: Int, isShowOption: Boolean) {
            val intent = Intent(context, ProductDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("productId", productId)
            bundle.putBoolean("isShow", isShowOption)
            context.startActivity(intent.putExtras(bundle))
        }
    }



    override fun initView() {
        immersiveStyle()
        // Without extras the fragment is never added and the product id stays 0.
        if (intent.extras == null) return
        cart_menu.onCreate(this)
        productId = intent.extras!!.getInt("productId")
        isShow = intent.extras!!.getBoolean("isShow")
        LogUtil.i("productId", "商品详情id：${productId}")
        val bundle = Bundle()
        bundle.putInt("productId", productId)
        bundle.putBoolean("isShow", isShow)
        // The fragment gets the same productId/isShow keys and fills the detail_content container.
        detailFragment = ProductDetailFragment.newInstance(bundle)
        supportFragmentManager.beginTransaction().replace(R.id.detail_content, detailFragment!!).commit()
        optionDialog = OptionDialog(this)
    }

    override fun setContentLayout(): Int
    {
        return R.layout.activity_product_detail
    }

    override fun listener() {

        optionDialog.setOptionListener(object : OptionDialog.OptionListener {
            override fun addCart(data: String) {
                // A seller with a positive zone id is added by zone only, otherwise by seller id
                // only: zone 5 gives addbatchCart(data, null, 5); zone 0 gives addbatchCart(data,
                // seller_id, null).
                if(isLogin())
                {
                    // Nothing is added if the product or its seller has not loaded.
                    productBean?.seller?.let {
                        if(it.seller_zone_id>0)
                        {
                            viewModel.addbatchCart(data, null, it.seller_zone_id)
                        }else{
                            viewModel.addbatchCart(data,it.seller_id, null)
                        }
                    }
                }else{
                    launchActivity(SignInActivity::class.java)
                }
            }

            // Choosing a SKU reloads the fragment for that SKU's product id.
            override fun onSkuListener(productId: Int) {
                detailFragment?.requestData(productId)
            }
        })
        // Closing the dialog reloads the product this screen was opened with, passing false as the
        // second argument.
        optionDialog.setOnDismissListener {
            detailFragment?.requestData(productId, false)
        }
        product_detail_btn_back.setOnClickListener { finish() }
        product_detail_tv_add_cart.setOnClickListener {
            // Taps before the product loads are ignored.
            productBean?.let {
               showOptionDialog()
            }
        }
        product_detail_v_cart.setOnCheckLoginClickListener {
            launchActivity(CartActivity::class.java)
        }
        connect_service_btn.setOnClickListener {
            //未登录不支持
            if(!isLogin())
            {
                launchActivity(SignInActivity::class.java)
                return@setOnClickListener
            }
            // RxPermissions emits true only when all four permissions are granted.
            val rxPermission=RxPermissions(this)
            val disposable=rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                    .subscribe { aBoolean ->
                        if (aBoolean) {
                            // Confirm sends the product link and then opens the chat; cancel opens
                            // the chat without sending anything.
                            XPopup.Builder(this@ProductDetailActivity)
                                    .asConfirm(getString(R.string.confire_send_product),"", getString(R.string.cancel),
                                            getString(R.string.ok), OnConfirmListener {
                                        if (productBean != null) {
                                            sendProductMsg(productBean!!.seller.seller_id,productBean!!.seller.seller_zone_id)
                                            StartChatHelper.startP2PMessage(productBean!!.seller.seller_id,productBean!!.seller.seller_zone_id,this)
                                        }
                                    }, OnCancelListener {
                                        if (productBean != null) {
                                            StartChatHelper.startP2PMessage(productBean!!.seller.seller_id,productBean!!.seller.seller_zone_id,this)
                                        }
                                    }, false)
                                    .show()
                        }else{
                            // When any permission is refused, the dialog offers a jump to the
                            // system settings page.
                            XPopup.Builder(this@ProductDetailActivity)
                                    .asConfirm(getString(R.string.dialog_tips),getString(R.string.no_authority), getString(R.string.cancel),
                                            getString(R.string.ok), OnConfirmListener {
                                        JumpPermissionManagement.GoToSetting(this)
                                    }, OnCancelListener {
                                    }, false)
                                    .show()
                        }
                    }
            // The subscription is handed to subscribeEvent so it is tracked with the screen's
            // other events.
            subscribeEvent(disposable)

        }
    }

    override fun liveData() {
        viewModel.apply {
            productDetailData.observe(this@ProductDetailActivity, Observer {
                // Any other code dismisses the loading dialog and shows the server message as a
                // toast.
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    productBean = it
                    optionDialog.setData(productBean!!)
                    productBean?.let { product->
                        cart_menu.setData(product.seller?.seller_id,product.seller?.seller_zone_id)
                        pc_campaigns.setData(product.campaigns)
                        // The bottom padding keeps content clear of the cart menu plus the folded
                        // campaign bar, e.g. 56 + 40 gives 96 px.
                        if (product.campaigns != null && product.campaigns.isNotEmpty()) {
                            detail_content.setPadding(0,0,0,cart_menu.height+pc_campaigns.foldHeight())
                        }
                    }
                    if(isShow){
                        showOptionDialog()
                        isShow=false
                    }
                    LogUtil.i("////tracking_url:${it.tracking_url}")
                } else {
                    dismissLoadingDialog()
                    toastShort(this@ProductDetailActivity, it.message)
                }
            })
        }
        // On every cart update the badge is hidden when the count is 0 or the user is logged out;
        // any exception while reading or converting cart_num hides it too.
        val disposable=RxBus.receive(RxEvents.UpdateCart::class.java).subscribe{
            try {
                cartNum=DBHelper.room.accountDao().getLoginUser().cart_num.toInt()
                // && binds tighter than ||, so this reads (cartNum != null && cartNum == 0) ||
                // !isLogin().
                if(cartNum!=null&&cartNum==0||!isLogin())
                {
                    product_detail_v_cart.setNofity(null)
                }else {
                    product_detail_v_cart.setNofity(cartNum)
                }
            }catch (e:Exception){
                product_detail_v_cart.setNofity(null)
            }
        }
        subscribeEvent(disposable)
    }

    // Needs productBean loaded, because every field access uses !!. The link goes to "seller_<id>"
    // when zone_id is 0 and to "partner_<zone>" otherwise: seller 12 with zone 0 gives
    // "seller_12", and zone 3 gives "partner_3".
    fun sendProductMsg(seller_id:Int,zone_id:Int) {
        val attachment = LinkAttachment()
        attachment.name=productBean!!.name
        attachment.imageUrl=productBean!!.image
        attachment.priceFormat=productBean!!.price_format
        attachment.product_id=productBean!!.product_id
        if (zone_id == 0) {
            // The text argument carries the product name next to the custom LinkAttachment.
            val message: IMMessage = MessageBuilder.createCustomMessage("seller_$seller_id",
                    SessionTypeEnum.P2P, "图文链接：${attachment.name}", attachment)
            NIMClient.getService(MsgService::class.java).sendMessage(message, false)
        }else{
            val message: IMMessage = MessageBuilder.createCustomMessage("partner_$zone_id",
                    SessionTypeEnum.P2P, "图文链接：${attachment.name}", attachment)
            NIMClient.getService(MsgService::class.java).sendMessage(message, false)
        }
    }

    // Refreshes the cart menu for the current seller, then the badge; unlike the UpdateCart
    // handler, this path does not check login before showing the count.
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        productBean?.let {
           cart_menu.onResume(it.seller?.seller_id,it.seller?.seller_zone_id)
        }
        try {
            cartNum=DBHelper.room.accountDao().getLoginUser().cart_num.toInt()
            // A count of 0 hides the badge; a failed read also hides it.
            if(cartNum!=null&&cartNum==0)
            {
                product_detail_v_cart.setNofity(null)
            }else {
                product_detail_v_cart.setNofity(cartNum)
            }
        }catch (e:Exception){
            product_detail_v_cart.setNofity(null)
        }
    }


    // Called by the add-to-cart button and once after the first load when the isShow flag is set.
    fun showOptionDialog() {
        optionDialog.showOption()
    }


}
