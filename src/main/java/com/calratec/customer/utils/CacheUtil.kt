/*
 * Reports and clears Glide's on-disk image cache: the size is summed from the cache folder and
 * formatted for display, and clearing runs off the main thread.
 */
package com.calratec.customer.utils

import android.content.Context
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

object CacheUtil {

    fun getGlideCacheSize(context: Context): String {
        // Returned unchanged if the folder cannot be read or formatting throws.
        var cacheSize = "0 KB"
        try {
            val cacheDir = File(
                context.cacheDir.toString() + "/image_manager_disk_cache"
            )
            cacheSize = FormatUtil.getFormatSize(FileUtil.getFolderSize(cacheDir).toDouble())
        } catch (e: Exception) {
        }
        return cacheSize
    }

    fun clearImageDiskCache(context: Context): Observable<Unit> {
        return Observable.just(context).map {
            // Glide's disk clear must not run on the main thread; the Unit result arrives on the
            // main thread, and nothing runs until subscribed.
            Glide.get(context).clearDiskCache()
        }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
