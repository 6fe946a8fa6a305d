/*
 * Handles review submission and media uploads for rating an order. Unlike the other view models,
 * it uses rxSubscribe. addReviews therefore parses the raw response body itself with Gson, while
 * the upload calls receive an UploadBean directly. Image and video uploads both post to
 * uploadData, and each result carries the local file path.
 */
package com.calratec.customer.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.RatingBean
import com.calratec.customer.bean.cloud.UploadBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxSubscribe

import io.reactivex.functions.Consumer

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class RatingViewModel : BaseViewModel() {
    val ratingData = MutableLiveData<RatingBean>()

    /**
     * 发布评论
     */
    fun addReviews(
        id: Int,
        orderId: Int,
        text: String,
        rating: Int,
        images: List<String>
    ) {
        // The raw response body is read as text and turned into a RatingBean here, rather than
        // arriving already parsed.
        rxSubscribe(this, RetrofitClient.getServerApi().addReviews(
            id,
            orderId,
            text,
            rating,
            images
        ), Consumer {
            val json = it.string()
            val ratingBean = Gson().fromJson(json, RatingBean::class.java)
            ratingData.postValue(ratingBean)

        }, Consumer {
            ratingData.postValue(getErrorBean(it, RatingBean::class.java))
        })

    }


    /**
     * Shared by uploadImage and uploadVideo, so an observer gets results from both and has to use
     * path or content to tell them apart.
     */
    val uploadData = MutableLiveData<UploadBean>()

    /**
     * 添加上传图片
     */
    fun uploadImage(imageFile: File) {
        val file = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), imageFile)
        rxSubscribe(this, RetrofitClient.getServerApi().uploadImage(file), Consumer {
            // The local path is written onto the returned bean so the caller can match the server
            // result to the file it picked.
            it.path = imageFile.path
            uploadData.postValue(it)
        }, Consumer {
            uploadData.postValue(getErrorBean(it, UploadBean::class.java))

        })
    }

    /**
     * 添加上传视频
     */
    fun uploadVideo(file: File) {
        // Uses the same multipart form-data body and path tagging as uploadImage, but calls the
        // video endpoint.
        val body = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        rxSubscribe(this, RetrofitClient.getServerApi().uploadVideo(body), Consumer {
            it.path = file.path
            uploadData.postValue(it)
        }, Consumer {
            uploadData.postValue(getErrorBean(it, UploadBean::class.java))

        })
    }


}
