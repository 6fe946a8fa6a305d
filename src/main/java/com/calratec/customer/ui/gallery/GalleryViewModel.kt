/*
 * Loads the paths of device images and publishes them as LiveData. getImageUri wraps the
 * MediaStore query in an Observable, hands it to rxSubscribe, and posts the emitted list to
 * imageUriData.
 */
package com.calratec.customer.ui.gallery

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.App
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.rx.rxSubscribe
import com.calratec.customer.utils.LogUtil

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.io.File

class GalleryViewModel : BaseViewModel() {
    val imageUriData = MutableLiveData<ArrayList<Uri>>()

    fun getImageUri() {
        val observable = Observable.create<ArrayList<Uri>> {
            it.onNext(getImage())
        }
        rxSubscribe(this, observable, Consumer {
            // postValue may be called from a background thread, so this works on whichever thread
            // rxSubscribe delivers.
            imageUriData.postValue(it)
        })
    }

    private fun getImage(): ArrayList<Uri> {
        val imageList = ArrayList<Uri>()
        var cursor: Cursor? = null
        try {
            // Rows come newest first by date taken. Only the file path column is read, and each
            // path becomes a file URI.
            cursor = MediaStore.Images.Media.query(App.getInstance().contentResolver,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DATE_TAKEN),
                    "",
                    null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC")
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    imageList.add(Uri.fromFile(File(path)))
                }
            }
        } catch (e: Exception) {
            // Any failure is logged, and whatever was collected so far is still returned, so the
            // result may be empty or partial.
            LogUtil.wtf(e.message ?: e.toString())
        } finally {
            cursor?.close()
        }
        return imageList
    }
}
