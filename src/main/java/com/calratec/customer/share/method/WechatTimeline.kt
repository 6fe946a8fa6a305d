/*
 * Shares to the WeChat timeline through the WeChat open SDK, after checking that WeChat is
 * installed. A ready bitmap is sent as an image message; without one, params.imageUrl is loaded
 * through Glide on an IO thread and sent as a webpage message with a compressed thumbnail. If
 * loading fails, the webpage message is sent without a thumbnail. sendReq does not return the
 * outcome: it arrives later as an RxEvents.WechatShare on RxBus and is mapped onto the callback,
 * and both Rx subscriptions are handed to activity.subscribeEvent.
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
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

class WechatTimeline : AbstractShare() {
    override fun executeShare(
        activity: AbstractActivity,
        params: ShareParams,
        callback: IShareCallback
    ) {
        val wechatApi: IWXAPI = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
        if (!wechatApi.isWXAppInstalled) {
            // Returning here also skips registering the RxBus listener, so no result event is
            // awaited for this call.
            callback.onShareFailed(activity.getString(R.string.install_wechat), 0)
            return
        }
        if (params.imageBitmap != null) {
            params.imageBitmap?.let {
                val imgObj = WXImageObject(it)
                val msg = WXMediaMessage(imgObj)
                // The thumbnail is the whole bitmap encoded as lossless PNG at quality 100; unlike
                // the webpage path, it does not go through compressQuality.
                msg.thumbData = params.imageBitmap?.run {
                    val baos = ByteArrayOutputStream()
                    compress(Bitmap.CompressFormat.PNG, 100, baos)
                    val bitArray = baos.toByteArray()
                    try {
                        baos.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    bitArray
                }
                val req = SendMessageToWX.Req()
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneTimeline
                // The timestamp suffix makes each image share's transaction string differ from the
                // last, while the webpage path below always uses the same fixed string.
                req.transaction = "imgshareappdata" + System.currentTimeMillis()

                wechatApi.sendReq(req)
            }
        } else {
            // Only one value, the URL, is emitted; map blocks on Glide's submit().get(), which
            // Glide forbids on the main thread, so the work runs on Schedulers.io() and only the
            // message building returns to the main thread.
            val disposable = Observable.just(
                params.imageUrl
            )
                .map {
                    return@map Glide.with(activity)
                        .asBitmap()
                        .load(it)
                        .submit()
                        .get()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: Bitmap ->

                    val webpage = WXWebpageObject()
                    webpage.webpageUrl = params.url
                    val msg = WXMediaMessage(webpage)
                    msg.title = params.title
                    msg.description = params.content
                    msg.mediaObject = webpage
                    // The downloaded bitmap is shrunk by JPEG quality before use as the thumbnail,
                    // keeping its pixel size.
                    val bmp = compressQuality(result)
                    msg.setThumbImage(bmp!!)
                    val req = SendMessageToWX.Req()
                    req.message = msg
                    req.scene = SendMessageToWX.Req.WXSceneTimeline
                    req.transaction = "share_wechat_timeline"

                    wechatApi.sendReq(req)
                },
                    { throwable: Throwable ->
                        System.out.println("图片处理--->" + throwable.message)
                        // The fallback builds the same webpage message minus the thumbnail, so a
                        // failed or missing image still shares the link, title and content.
                        val webpage = WXWebpageObject()
                        webpage.webpageUrl = params.url
                        val msg = WXMediaMessage(webpage)
                        msg.title = params.title
                        msg.description = params.content
                        msg.mediaObject = webpage
                        val req = SendMessageToWX.Req()
                        req.message = msg
                        req.scene = SendMessageToWX.Req.WXSceneTimeline
                        req.transaction = "share_wechat_timeline"

                        wechatApi.sendReq(req)
                    })


            activity.subscribeEvent(disposable)

        }

        // The share result is expected as an RxEvents.WechatShare event. Each call to executeShare
        // adds its own listener, which ends after the first result.
        val wxShareDisposable = RxBus.receive(RxEvents.WechatShare::class.java)
            .take(1)
            .subscribe {
                // Denied and any unlisted code both become failures carrying the code; cancel and
                // success pass only a message.
                when (it.code) {
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                        callback.onShareFailed(activity.getString(R.string.share_failed), it.code)
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        callback.onShareCanceled(activity.getString(R.string.share_cancel))
                    }
                    BaseResp.ErrCode.ERR_OK -> {
                        callback.onShareDone(activity.getString(R.string.share_done))
                    }
                    else -> {
                        callback.onShareFailed(activity.getString(R.string.share_failed), it.code)
                    }
                }
            }

        activity.subscribeEvent(wxShareDisposable)

    }

    /**
     * 循环降低 JPEG 质量，直到压缩后的数据不超过 32KB
     */
    fun compressQuality(image: Bitmap): Bitmap? {
        val baos = ByteArrayOutputStream()
        // Example: a first encode at quality 100 of 40960 bytes gives 40 > 32, so it re-encodes at
        // 90, 80 and so on down to 0; after the quality-0 pass options becomes -10 and the loop
        // stops even if the data is still too large. That is at most ten retries.
        var options = 90
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        Log.i("baos", "图片循环压缩--->" + baos.toByteArray().size / 1024)
        // Sizes use integer division by 1024, so up to 33791 bytes counts as 32 and ends the loop.
        while (baos.toByteArray().size / 1024 > 32 && options >= 0) {
            Log.i("baos", "图片循环压缩--->" + baos.toByteArray().size / 1024)
            baos.reset()
            image.compress(Bitmap.CompressFormat.JPEG, options, baos)
            options -= 10
        }
        // The result is decoded from the last JPEG bytes, so it has the original dimensions but
        // the lowered quality.
        val isBm = ByteArrayInputStream(baos.toByteArray())
        return BitmapFactory.decodeStream(isBm, null, null)
    }
}
