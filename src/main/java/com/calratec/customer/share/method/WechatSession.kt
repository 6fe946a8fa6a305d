/*
 * Shares content into a WeChat chat through the WeChat open SDK and reports the outcome through an
 * IShareCallback. executeShare first checks that WeChat is installed. It then either sends a ready
 * bitmap as an image message, or downloads params.imageUrl on an IO thread and sends a web-page
 * message with the compressed download as its thumbnail. In both cases it then listens on RxBus
 * for one WechatShare event and maps its code onto the callback's done, canceled or failed
 * methods.
 */
package com.calratec.customer.share.method

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import com.bumptech.glide.Glide
import com.calratec.customer.R
import com.calratec.customer.bean.local.ShareParams
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.share.base.AbstractShare
import com.calratec.customer.share.base.IShareCallback
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.utils.LogUtil
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

class WechatSession : AbstractShare() {

    override fun executeShare(activity: AbstractActivity, params: ShareParams, callback: IShareCallback) {
        val api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true)
        // When WeChat is absent, the failure is reported with code 0 and nothing is sent or
        // subscribed.
        if (!api.isWXAppInstalled) {
            callback.onShareFailed(
                activity.getString(R.string.install_wechat),
                0
            )
            return
        }

        // Without a ready bitmap, the image URL is fetched first; Glide's get() blocks, so the map
        // runs on Schedulers.io() and the send happens back on the main thread.
        if (params.imageBitmap == null) {
            activity.subscribeEvent(Observable.just(params.imageUrl)
                .map {
                    Glide.with(activity)
                        .asBitmap()
                        .load(it)
                        .submit()
                        .get()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogUtil.d("shareWX", "图片下载完成分享")
                    //创建多媒体对象
                    val webPage = WXWebpageObject()
                    webPage.webpageUrl = params.url
                    //用 WXMediaMessage 包装一下，共同组成消息发往微信
                    val msg = WXMediaMessage(webPage)
                    msg.title = params.title
                    msg.description = params.content

                    msg.mediaObject = webPage
                    // The downloaded bitmap is shrunk by compressQuality before it becomes the
                    // link thumbnail.
                    msg.setThumbImage(compressQuality(it))

                    val req = SendMessageToWX.Req()
                    req.message = msg
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    req.transaction = "share_wechat_session"

                    api.sendReq(req)
                }, {
                    LogUtil.d("shareWX", "图片下载失败分享")
                    //创建多媒体对象
                    val webPage = WXWebpageObject()
                    webPage.webpageUrl = params.url
                    //用 WXMediaMessage 包装一下，共同组成消息发往微信
                    val msg = WXMediaMessage(webPage)
                    msg.title = params.title
                    msg.description = params.content

                    msg.mediaObject = webPage

                    val req = SendMessageToWX.Req()
                    req.message = msg
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    req.transaction = "share_wechat_session"

                    api.sendReq(req)
                }))
        } else {
            // Appends the current time in milliseconds to the prefix, so the prefix
            // "imgshareappdata" at time 12345 gives "imgshareappdata12345"; a null prefix gives
            // just the time.
            val buildTransaction = { transaction: String?->
                if(transaction == null) {
                    "${System.currentTimeMillis()}"
                } else {
                    transaction + System.currentTimeMillis()
                }
            }
            fun bitmapToByte(bitmap: Bitmap): ByteArray {
                val baos =  ByteArrayOutputStream()
                // PNG is lossless, so the quality value 100 has no effect; the thumbnail bytes are
                // the whole bitmap encoded.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
                val imageByte = baos.toByteArray()
                try {
                    baos.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return imageByte
            }

            val imgObj = WXImageObject(params.imageBitmap!!)
            val msg = WXMediaMessage(imgObj)
            msg.thumbData = bitmapToByte(params.imageBitmap!!)

            val req = SendMessageToWX.Req()
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession
            req.transaction = buildTransaction("imgshareappdata")
            api.sendReq(req)
        }

        // Subscribed in both branches after the request is started; take(1) lets only the first
        // WechatShare event reach the callback.
        activity.subscribeEvent(RxBus.receive(RxEvents.WechatShare::class.java)
            .take(1)
            .subscribe {
                // Success and user cancel have their own callbacks; every other code, denied
                // authorization included, is reported as a failure carrying that code.
                when(it.code) {
                    BaseResp.ErrCode.ERR_OK                 -> callback.onShareDone(activity.getString(R.string.share_done))
                    BaseResp.ErrCode.ERR_USER_CANCEL        -> callback.onShareCanceled(activity.getString(R.string.share_cancel))
                    BaseResp.ErrCode.ERR_AUTH_DENIED        -> callback.onShareFailed(activity.getString(R.string.share_failed), it.code)
                    else                                    -> callback.onShareFailed(activity.getString(R.string.share_failed), it.code)
                }
            })
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering quality by 10 from 90 while the result is over 32
     * KB, then decodes the bytes back into a Bitmap. Sizes use integer division, so 33,000 bytes
     * counts as 32 KB and ends the loop. A large image may step all the way down to quality 0 and
     * keep whatever size that gives.
     */
    fun compressQuality(image: Bitmap): Bitmap? {
        var baos = ByteArrayOutputStream()

        image.compress(Bitmap.CompressFormat.JPEG, 100, baos) //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

        Log.i("baos", "图片循环压缩--->" + baos.toByteArray().size/1024)
        //如果baos大于32k则继续压缩
        var options = 90
        while (baos.toByteArray().size/1024 > 32 && options >= 0) {

            // compress appends to the stream, so without this reset the encodings would pile up
            // and the size check would never shrink.
            baos.reset()//重置baos即清空baos

            // 这里压缩options，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos)

            options -= 10 //每次都减少10
        }

        //把压缩后的数据重新解码成 Bitmap 返回
        return BitmapFactory.decodeStream(ByteArrayInputStream(baos.toByteArray()),null,null)

    }

}
