/*
 * Extends a camera QR scanner with a toolbar button for picking a gallery image. The pick returns
 * through onActivityResult with request code 100, and handleAlbumPic decodes it with
 * scanningImage. A found code goes back to the caller as the SCAN_RESULT extra and the activity
 * finishes; a failed decode only shows a toast.
 */
package com.calratec.customer.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.zxing.BinaryBitmap
import com.google.zxing.ChecksumException
import com.google.zxing.DecodeHintType
import com.google.zxing.FormatException
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.king.zxing.CaptureActivity
import com.king.zxing.DecodeFormatManager
import com.calratec.customer.R
import com.calratec.customer.utils.BitmapUtil
import com.calratec.customer.utils.toastShort

import kotlinx.android.synthetic.main.activity_qrcapture.*

import java.util.Hashtable

class QRCaptureActivity : CaptureActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
    }

    private fun initLayout() {
        capture_tool_bar.setNavigationOnClickListener {
            finish()
        }
        capture_tool_bar.setMenuText(getString(R.string.album))
        capture_tool_bar.setTitle(getString(R.string.scan))
        capture_tool_bar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        // Live camera scanning is limited to QR formats, with beep and vibration feedback turned
        // on.
        captureHelper.decodeFormats(DecodeFormatManager.QR_CODE_FORMATS).playBeep(true).vibrate(true)
        capture_tool_bar.setMenuOnClickListener {
            val innerIntent = Intent(Intent.ACTION_GET_CONTENT)
            innerIntent.type = "image/*"
            innerIntent.addCategory(Intent.CATEGORY_OPENABLE)
            // Request code 100 must match the check in onActivityResult.
            this.startActivityForResult(Intent.createChooser(innerIntent, "选择图片"), 100)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent, as when the chooser is cancelled, shows a no-image toast. Other request
        // codes are left to the superclass call above.
        if (requestCode == 100) {
            if (data == null)
                toastShort(this, R.string.no_selected_image)
            else
                handleAlbumPic(data)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qrcapture
    }

    private fun handleAlbumPic(data: Intent) {
        val uri = data.data
        runOnUiThread(Runnable {
            val result = scanningImage(uri)
            if (result != null) {
                val intent = Intent()
                val bundle = Bundle()
                // The decoded text is returned under the SCAN_RESULT key with RESULT_OK, so the
                // caller must read that key.
                bundle.putString("SCAN_RESULT", result.text)
                intent.putExtras(bundle)
                this@QRCaptureActivity.setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                Toast.makeText(this@QRCaptureActivity, getString(R.string.recognition_failure), Toast.LENGTH_SHORT)
                        .show()
            }
        })
    }

    /**
     * Decodes a QR code from an image URI. The image is loaded through BitmapUtil.decodeUri with
     * 500 by 500 arguments. Its pixels are copied into an int array of width times height, turned
     * into luminance, binarized and read by a QRCodeReader. Returns null for a null URI, or when
     * no code is found, its checksum fails or its format is invalid.
     */
    fun scanningImage(uri: Uri?): Result? {
        if (uri == null) {
            return null
        }
        val hints = Hashtable<DecodeHintType, String>()
        hints[DecodeHintType.CHARACTER_SET] = "UTF8" //设置二维码内容的编码

        val bitmap = BitmapUtil.decodeUri(this, uri, 500, 500)
        val w = bitmap.width
        val h = bitmap.height
        val pix = IntArray(w * h)
        bitmap.getPixels(pix, 0, w, 0, 0, w, h)
        val source = RGBLuminanceSource(w, h, pix)
        val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
        val reader = QRCodeReader()
        try {
            return reader.decode(binaryBitmap, hints)

        } catch (e: NotFoundException) {
            e.printStackTrace()
        } catch (e: ChecksumException) {
            e.printStackTrace()
        } catch (e: FormatException) {
            e.printStackTrace()
        }

        return null

    }
}
