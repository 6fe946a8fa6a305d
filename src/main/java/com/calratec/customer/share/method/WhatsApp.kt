/*
 * Shares to WhatsApp with ACTION_SEND intents pinned to the WhatsApp package, after checking
 * through AppUtils that it is installed. A bitmap is first saved to a file by FileUtil and sent as
 * an image stream by shareImg; otherwise the URL, content and title go as plain text. The callback
 * only ever hears of failures, each reported with the install message and code 0; success is never
 * signalled.
 */
package com.calratec.customer.share.method

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.AppUtils
import com.calratec.customer.App
import com.calratec.customer.R
import com.calratec.customer.bean.local.ShareParams
import com.calratec.customer.share.base.AbstractShare
import com.calratec.customer.share.base.IShareCallback
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.utils.FileUtil
import java.io.File

class WhatsApp : AbstractShare() {
    override fun executeShare(
        activity: AbstractActivity,
        params: ShareParams,
        callback: IShareCallback
    ) {
        if (!AppUtils.isAppInstalled("com.whatsapp")) {
            callback.onShareFailed(activity.getString(R.string.install_whatsApp), 0)
            return
        }
        if (params.imageBitmap != null) {
            params.imageBitmap?.let {
                val file = FileUtil.saveImage(it, params.title + ".jpg")
                // A false result covers a null file as well as a failed launch, yet both are
                // reported as WhatsApp not being installed.
                val isSuccess = shareImg(activity, file)
                if (!isSuccess) {
                    callback.onShareFailed(activity.getString(R.string.install_whatsApp), 0)
                }
            }

        } else {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.setPackage("com.whatsapp")
            // The URL is the text body, while content and title go in the subject and title
            // extras.
            share.putExtra(Intent.EXTRA_TEXT, params.url)
            share.putExtra(Intent.EXTRA_SUBJECT, params.content)
            share.putExtra(Intent.EXTRA_TITLE, params.title)

            try {
                // Any launch exception, such as no activity resolving the pinned package, is
                // turned into a failure callback instead of crashing.
                activity.startActivity(Intent.createChooser(share, "share title"))
            } catch (ex: Exception) {
                callback.onShareFailed(activity.getString(R.string.install_whatsApp), 0)
            }
        }


    }

    private fun shareImg(
        activity: Activity?,
        img: File?
    ): Boolean {
        if (img != null && activity != null) {
            val intent = Intent()
            val uri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //provider模式
                uri = FileProvider.getUriForFile(
                    App.instance,
                    activity.packageName + ".fileprovider", img
                )
            } else {
                uri = Uri.fromFile(img)
            }
            intent.action = Intent.ACTION_SEND
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.type = "image/*" //图片分享
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // This flag lets WhatsApp read the content Uri, which it could not otherwise open.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setPackage("com.whatsapp")
            val i = Intent.createChooser(intent, "Share To")
            try {
                activity.startActivity(i)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Reached when the file or activity is null, or when starting the chooser threw.
        return false
    }

}
