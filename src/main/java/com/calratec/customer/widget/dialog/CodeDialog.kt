/*
 * Shows a centered dialog with a seller's name and a QR code for the seller's share URL, and lets
 * the user save or share that code. In onCreate the avatar is fetched on an IO thread and turned
 * into the code's logo on the main thread. The result goes into a local bitmap that the download
 * and share handlers read later. If the avatar fails to load, a code without a logo is built
 * instead. With a null seller bean, no text, code or click handlers are set up.
 */
package com.calratec.customer.widget.dialog

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.king.zxing.util.CodeUtils
import com.lxj.xpopup.XPopup
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.SellerDetalsBean
import com.calratec.customer.bean.local.ShareParams
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.utils.FileUtil
import com.calratec.customer.utils.JumpPermissionManagement
import com.calratec.customer.utils.LogUtil
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.dialog.base.AbstractCenterDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CodeDialog(val activity: AbstractActivity, val dataBean: SellerDetalsBean?) :
    AbstractCenterDialog(activity) {
    override fun setContentLayout(): Int {
        return R.layout.dialog_code
    }

    override fun onCreate() {
        super.onCreate()
        if (dataBean != null) {
            findViewById<TextView>(R.id.tv_seller_name).text = dataBean.store_name
            // Stays null until the avatar request finishes either way; the click handlers capture
            // this variable and see the code only after that.
            var codeImage: Bitmap? = null
            // Glide's submit().get() blocks until the image arrives, which is why the chain runs
            // on Schedulers.io before switching back to the main thread.
            activity.subscribeEvent(
                Observable.just(dataBean.avatar)
                    .map { url ->
                        Glide.with(this.activity).asBitmap().load(url).submit().get()
                    }
                    .subscribeOn(Schedulers.io()) //执行在io线程
                    .observeOn(AndroidSchedulers.mainThread()) //回调到主线程
                    .subscribe({ bitmap ->
                        LogUtil.d("shareWX", "图片下载完成分享")
                        // The avatar bitmap is used as the logo inside a size-500 code that
                        // encodes share_url.
                        codeImage = CodeUtils.createQRCode(dataBean.share_url, 500, bitmap)
                        Glide.with(findViewById<ImageView>(R.id.iv_code))
                            .load(codeImage).into(findViewById<ImageView>(R.id.iv_code))
                    }) { throwable ->
                        LogUtil.d("shareWX", "图片下载失败分享")
                        // Any error from the avatar load falls back to a code of the same size
                        // with no logo, so the dialog still shows a code.
                        codeImage = CodeUtils.createQRCode(dataBean.share_url, 500)
                        Glide.with(findViewById<ImageView>(R.id.iv_code))
                            .load(codeImage).into(findViewById<ImageView>(R.id.iv_code))
                    })
            findViewById<TextView>(R.id.tv_download).setOnClickListener {
                // Taps before the code exists do nothing, and no save is queued for later.
                if (codeImage != null) {
                    // Storage write permission is requested on every tap; RxPermissions takes a
                    // FragmentActivity, hence the cast.
                    activity.subscribeEvent(RxPermissions(activity as FragmentActivity)
                        .request("android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe { granted ->
                            if (granted) { //申请成功
                                // The store name and share_code.jpg are joined with no separator,
                                // e.g. store "Shop" gives Shopshare_code.jpg.
                                FileUtil.saveImage(
                                    codeImage!!, dataBean.store_name
                                            + "share_code.jpg"
                                )
                                toastShort(context, context.getString(R.string.picture_save_to))
                            } else { //申请失败
                                // On denial, a confirm popup's OK opens the app settings through
                                // JumpPermissionManagement, while the cancel callback is empty.
                                XPopup.Builder(activity)
                                    .asConfirm(context.getString(R.string.dialog_tips),
                                        context.getString(R.string.no_authority),
                                        context.getString(R.string.cancel),
                                        context.getString(R.string.ok),
                                        {
                                            //确定回调
                                            JumpPermissionManagement.GoToSetting(activity)
                                        },
                                        { //取消回调
                                        },
                                        false).show()
                            }
                        })
                }
            }
            findViewById<TextView>(R.id.tv_share).setOnClickListener {
                // A new share dialog is built on each tap, and success, failure and cancel all
                // just toast the message it reports.
                val shareDialog = ShareDialog(context)
                shareDialog.setOnShareListener(object : ShareDialog.OnShareListener {
                    override fun onShareSuccess(msg: String) {
                        toastShort(shareDialog.context!!, msg)
                    }

                    override fun onShareFailed(msg: String) {
                        toastShort(shareDialog.context!!, msg)
                    }

                    override fun onShareCancel(msg: String) {
                        toastShort(shareDialog.context!!, msg)
                    }
                })
                // The params are built from the store name (passed twice), the avatar URL and the
                // share URL.
                val shareParams = ShareParams(dataBean.store_name,
                    dataBean.store_name,
                    dataBean.avatar, dataBean.share_url)
                // The bitmap is read when share is tapped, so it is still null if the avatar
                // request has not finished.
                shareParams.imageBitmap = codeImage
                shareDialog.setShareParams(shareParams)
                shareDialog.showDialog()
            }
        }
    }
}
