/*
 * Offers a bottom dialog for taking or picking an image, and delivers the result as a File through
 * the selectedResult callback. Both buttons, or an immediate launch when singleSel hides the
 * button row, go through image(). That call asks for storage and camera permissions together with
 * RxPermissions and then starts ImageCameraTools with the chosen type. When an activity result
 * carries a path, compress() either hands the raw file back or runs Luban compression behind a
 * LoadingDialog. The permission subscriptions share one CompositeDisposable, which is cleared when
 * the dialog is dismissed.
 */
package com.calratec.customer.widget.dialog

import android.Manifest
import android.content.Intent
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.calratec.customer.R
import com.calratec.customer.utils.ImageCameraTools
import com.calratec.customer.utils.activityResult.ActivityResultFragment
import com.calratec.customer.widget.dialog.base.AbstractBottomDialog
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.CompositeDisposable

import java.io.File

import kotlinx.android.synthetic.main.dialog_selected_image.view.*

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

class SelectedImageDialog(
    internal val activity: AppCompatActivity,
    private val singleSel: Boolean = false,
    private val isCompress: Boolean = true,
    private val selectedResult: (File) -> Unit
) : AbstractBottomDialog(activity) {

    /**
     * Disposed in onDismiss. A disposed CompositeDisposable in RxJava disposes anything added to
     * it afterwards straight away.
     */
    val subscribeEvent = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        initData()
    }


    private fun initData() {

        tv_cancel.setOnClickListener { dismiss() }
        tv_shoot.setOnClickListener {
            image(1)
        }

        tv_selected_image.setOnClickListener {
            image(2)
        }
        // In single-select mode the choice row is hidden and the picker opens at once with type 2,
        // as if the pick-image button had been tapped.
        if (singleSel) {
            ll_root.visibility = View.GONE
            image(2)
        }
    }

    /**
     * type is handed to ImageCameraTools unchanged: the shoot button passes 1 and the pick-image
     * button passes 2.
     */
    private fun image(type: Int) {
        val rxPermissions = RxPermissions(activity)
        subscribeEvent.add(
            rxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
                .subscribe { aBoolean ->
                    if (aBoolean)
                        ImageCameraTools.start(
                            activity, type,
                            object : ActivityResultFragment.OnResult {
                                override fun onResult(
                                    requestCode: Int,
                                    resultCode: Int,
                                    data: Intent?
                                ) {
                                    // The result comes through a callback object rather than the
                                    // dialog's views, so it still reaches compress after the
                                    // dismiss below has run. It is skipped when no data or no path
                                    // string comes back.
                                    if (data != null) {
                                        val path = data.getStringExtra(ImageCameraTools.IMAGE_KEY)
                                        path?.let { compress(it) }
                                    }
                                }
                            })
                    dismiss()
                }
        )
    }


    /**
     * Leaves the dialog open on compression failure, so selectedResult is called only when a file
     * is actually produced.
     */
    internal fun compress(path: String) {
        Log.i("打印", "compress: $path")

        val file = File(path)
        if (!isCompress) {
            selectedResult.invoke(file)
            dismiss()
            return
        }
        val loadingDialog = LoadingDialog(activity)
        // The max size passed is 1024 * 1024 = 1048576, and gear 3 is a Luban compression mode.
        Luban.compress(activity, file).putGear(3).setMaxSize(1024 * 1024)
            .launch(object : OnCompressListener {
                // Luban may call back off the main thread, so every UI action in these callbacks
                // is posted with runOnUiThread.
                override fun onStart() {
                    activity.runOnUiThread { loadingDialog.show() }
                    Log.i("打印", "开始压缩 onStart: ")
                }

                override fun onSuccess(file: File) {
                    Log.i("打印", "开始压缩 结束: $file")
                    activity.runOnUiThread {
                        loadingDialog.dismiss()
                        // The File given here is the compressed output from Luban, not the
                        // original file at path.
                        selectedResult.invoke(file)
                        dismiss()
                    }
                }

                override fun onError(e: Throwable?) {
                    Log.i("打印", "开始压缩 err: $e")
                    activity.runOnUiThread { loadingDialog.dismiss() }
                }
            })
    }

    /**
     * Disposing here cancels a pending permission request if the dialog closes before the user
     * answers.
     */
    override fun onDismiss() {
        subscribeEvent.dispose()
        super.onDismiss()
    }

    override fun setContentLayout(): Int {
        return R.layout.dialog_selected_image
    }
}
