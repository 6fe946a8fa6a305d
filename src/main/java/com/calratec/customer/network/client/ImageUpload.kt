/*
 * Uploads one image file in two chained steps. First the REST API is asked for an upload token,
 * then the file is sent through the SDK's UploadManager and the JSON reply becomes a BeenNetImage
 * handed to the caller. The activity's loading dialog opens when the token request starts. It
 * closes on token failure, after the reply is parsed or fails to parse, and when the reply is
 * null.
 */
package com.calratec.customer.network.client

import android.util.Log
import com.google.gson.Gson
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.local.BeenNetImage
import com.calratec.customer.rx.rxHttpSubscribe
import com.calratec.customer.utils.toastShort
import io.reactivex.functions.Consumer
import java.io.File
import java.net.URI

class ImageUpload (val ac: ArchActivity<*>) {
    private var uploadManager :UploadManager
    init {
        val config = Configuration.Builder()
            .connectTimeout(10)           // 链接超时
                .responseTimeout(8)           // 服务器响应超时
                // With serverIP set, uploads go to the REST API's host (its /qiniu/upload endpoint).
                .apply { System.getProperty("serverIP")?.let { zone(FixedZone(arrayOf(URI(it).authority + "/qiniu/upload"))).useHttps(it.startsWith("https")) } }
                .build()
        uploadManager = UploadManager(config,3)
    }
    private var ossToken : QiNiuToken? = null
    // 第一步：获取oss token
    private fun getOssToken(file: File, result: (BeenNetImage) -> Unit){
        ac.showLoadingDialog()
        rxHttpSubscribe(ac.viewModel, RetrofitClient.serverApi.getOssToken(), Consumer {
            ossToken = it
            // The upload starts from inside the success callback, so the dialog opened above stays
            // up until uploadOss finishes.
            uploadOss(file, ossToken?.token.toString(), result)
        }, Consumer {
            ac.dismissLoadingDialog()
            Log.i("打印","获取出错"+" onError: " + it)
        })
    }
    private fun uploadOss(file: File,token: String, result: (BeenNetImage) -> Unit){
        // Keys with the x: prefix go up as custom upload variables; only x:name varies, taken from
        // the file name.
        val data = hashMapOf<String, String>()
        data["x:name"] = file.name
        data["x:category_id"] = "0"
        data["x:index"] = "100000"
        val upOptions = UploadOptions( data,null, true,UpProgressHandler { key, percent ->

        }, null)
        uploadManager.put(file, null, token, { key, info, response ->
            Log.i("打印", "上传结果:  key=" + key + "  info=" + info +" response="+ response)
            // run binds the reply's JSON object, so getString reads its fields; a missing field
            // throws and lands in the catch, which shows the message.
            response?.run {
                try {

                    Log.i("打印", "上传结果:  error=" + info.error + "  statusCode=" + info.statusCode)
                        var beenNetImage = BeenNetImage(getString("key"),getString("preview"),getString("full"),"")
                        Log.i("打印", "上传结果："+ Gson().toJson(beenNetImage))
                        val time = info.duration
                        result(beenNetImage)
                        ac.dismissLoadingDialog()
                    }catch (exception : Exception){
                    ac.dismissLoadingDialog()
                    ac.toastShort(exception.message)
                }
            } ?: let {
                ac.dismissLoadingDialog()
                ac.toastShort("call err")
            }
        }, upOptions)
    }
    /**
     * result is called only when the reply parses; failures surface as a toast or a log line
     * instead.
     */
    fun uploadImage(file: File,result: (BeenNetImage) -> Unit){
        getOssToken(file,result)
    }
}
