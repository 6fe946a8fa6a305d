package com.calratec.customer.ui.gallery

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.R
import com.calratec.customer.widget.dialog.SelectedImageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * J47: pictures on the device. GalleryActivity (which nothing in the app opens) shows the device's
 * pictures; the picture dialog the RFQ editor uses takes a photo with the camera.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {

    /** The device's picture store, with the pictures a test puts in [paths]. */
    class Pictures : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            MatrixCursor(projection).apply { paths.forEachIndexed { k, path -> addRow(arrayOf(path, 1000L - k)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            val paths = mutableListOf<String>()
        }
    }

    @Before
    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun galleryShowsTheDevicePictures() {
        Pictures.paths.apply { clear(); add("/sdcard/DCIM/b.jpg"); add("/sdcard/DCIM/a.jpg") }
        Robolectric.setupContentProvider(Pictures::class.java, MediaStore.AUTHORITY)
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()
        val grid = gallery.findViewById<RecyclerView>(R.id.gallery_img_recycler)
        assertTrue(idleUntil { grid.adapter?.itemCount == 2 })
        assertEquals(Pictures.paths.map { Uri.fromFile(File(it)) }, (grid.adapter as GalleryImgAdapter).data)
    }

    @Test
    fun cameraPhotoComesBackCompressedAndCancelledShotGivesNothing() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).create().get().apply { setTheme(R.style.AppTheme) }
        val picked = mutableListOf<File>()
        fun shoot(): Intent {
            SelectedImageDialog(host) { picked.add(it) }.showDialog()
            host.window.decorView.findViewById<View>(R.id.tv_shoot).performClick()
            return shadowOf(host).nextStartedActivityForResult.intent.also { assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, it.action) }
        }

        val cancelled = shoot()
        shadowOf(host).receiveResult(cancelled, Activity.RESULT_CANCELED, null)
        shadowOf(host.mainLooper).idle()
        assertTrue(picked.isEmpty())

        val shot = shoot()
        val output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        File(host.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.lastPathSegment!!).outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(host).receiveResult(shot, Activity.RESULT_OK, null)
        assertTrue(idleUntil { picked.size == 1 })
        assertTrue(picked[0].length() > 0)
        assertFalse(picked[0].path.startsWith(host.getExternalFilesDir(null)!!.path + "/Pictures"))
    }
}
