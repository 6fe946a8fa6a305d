/*
 * Shares to the Facebook app, either as an image or as text. executeShare first checks that the
 * app is installed. If the params carry a bitmap, it saves the bitmap to a file and sends it
 * through shareImg; otherwise it sends url, content and title as plain text. Every failure goes to
 * onShareFailed with code 0, and no path here calls onShareDone or onShareCanceled.
 */
package com.calratec.customer.share.method

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.calratec.customer.App
import com.calratec.customer.R
import com.calratec.customer.bean.local.ShareParams
import com.calratec.customer.share.base.AbstractShare
import com.calratec.customer.share.base.IShareCallback
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.utils.FileUtil
import java.io.File

class FaceBook : AbstractShare() {
        override fun executeShare(activity: AbstractActivity, params: ShareParams, callback: IShareCallback) {
        val mSharePackageName = "com.facebook.katana"
        if (!CheckThird.isPackageExisted(activity, mSharePackageName)) {
            val str = activity.getString(R.string.install_facebook)
            callback.onShareFailed(str, 0)
            return
        }
        // The image branch always returns, so text is never sent alongside an image.
        if(params.imageBitmap != null){
            // The file name is the title plus ".jpg", so a title "Shoes" gives "Shoes.jpg". A null
            // file makes shareImg return false, which is reported as a failure.
            val img = FileUtil.saveImage(params.imageBitmap!!, params.title + ".jpg")
            if (!shareImg(activity, img)) {
                val s = activity.getString(R.string.share_failed)
                callback.onShareFailed(s, 0)
            }
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
        intent.setType("text/plain")
        intent.setPackage(mSharePackageName)
        // The URL goes in as the body text and content as the subject.
        intent.putExtra(Intent.EXTRA_TEXT, params.url)
        intent.putExtra(Intent.EXTRA_SUBJECT, params.content)
        intent.putExtra(Intent.EXTRA_TITLE, params.title)
        // setPackage limits the chooser to Facebook. Any launch exception is reported as a
        // failure.
        try {
            activity.startActivity(Intent.createChooser(intent, "share title"))
        } catch (e: Exception) {
            val str = activity.getString(R.string.install_whatsApp)
            callback.onShareFailed(str, 0)
        }
    }

    /**
     * Returns true only once the chooser activity starts. A null activity or file, or an exception
     * on launch, gives false.
     */
    private fun shareImg(mContext: Activity?, img: File?): Boolean {
        if (img != null && mContext != null) {
            val intent = Intent()
            val imageUri: Uri?
            if (Build.VERSION.SDK_INT >= 24) { //7.0及以上直接使用文件Uri会出现FileUriExposedException，需通过FileProvider获取
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws.
                imageUri = FileProvider.getUriForFile(App.instance, mContext.packageName + ".fileprovider", img)
            } else {
                imageUri = Uri.fromFile(img)
            }
            intent.action = Intent.ACTION_SEND
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, imageUri)
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setPackage("com.facebook.katana")
            val chooserIntent = Intent.createChooser(intent, "Share To")
            try {
                mContext.startActivity(chooserIntent)
                return true
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return false
    }
}
