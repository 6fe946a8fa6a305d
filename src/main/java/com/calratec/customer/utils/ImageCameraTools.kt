package com.calratec.customer.utils

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.calratec.customer.utils.activityResult.ActivityResultFragment
import com.calratec.customer.utils.activityResult.ActivityResultTools

object ImageCameraTools {
    /** Extra of the result intent: path of the taken or picked image file. */
    const val IMAGE_KEY = "image_path"

    /**
     * Type 1 takes a photo with the camera, any other type picks an image from the gallery. The
     * image lands in a new file from FileUtil.createImageFile; [callback] gets its path under
     * IMAGE_KEY, or a null intent when nothing was taken or picked.
     */
    fun start(activity: AppCompatActivity, type: Int, callback: ActivityResultFragment.OnResult) {
        val file = FileUtil.createImageFile(activity) ?: return
        val camera = type == 1
        val intent = if (camera) {
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
                )
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else {
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        }
        ActivityResultTools(activity).startForResult(intent, type) { requestCode, resultCode, data ->
            val picked = data?.data
            if (resultCode != Activity.RESULT_OK || (!camera && picked == null)) {
                file.delete()
                callback.onResult(requestCode, resultCode, null)
                return@startForResult
            }
            if (!camera) {
                activity.contentResolver.openInputStream(picked!!)!!.use { input ->
                    file.outputStream().use { input.copyTo(it) }
                }
            }
            callback.onResult(requestCode, resultCode, Intent().putExtra(IMAGE_KEY, file.absolutePath))
        }
    }
}
