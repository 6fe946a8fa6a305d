/*
 * Lets the user rate a product from an order with a star score, a text review and uploaded
 * pictures or videos, then returns RESULT_OK to the caller on success. initView reads the ids from
 * the intent and sets up the upload grid. Adding an item asks for storage and camera permissions,
 * then opens a bottom dialog, then the media picker through selectImageOrVideo. onActivityResult
 * checks or compresses each picked file and hands it to uploadData. The uploadData observer
 * appends the url, code and path to three parallel lists, and commit sends the collected codes
 * with the review.
 */
package com.calratec.customer.ui.personal

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pedaily.yc.ycdialoglib.fragment.BottomDialogFragment
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.RatingBean
import com.calratec.customer.bean.cloud.UploadBean
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.personal.adapter.ImageAdapter
import com.calratec.customer.ui.personal.vm.RatingViewModel
import com.calratec.customer.utils.CameraGlideEngine
import com.calratec.customer.utils.CompressionImage
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import com.calratec.customer.widget.decoration.GridDecoration
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting
import com.zhongjh.albumcamerarecorder.settings.CameraSetting
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting
import gaode.zhongjh.com.common.entity.SaveStrategy
import gaode.zhongjh.com.common.enums.MimeType
import kotlinx.android.synthetic.main.activity_rating.*
import java.io.File

//给产品评分

class RatingActivity : ArchActivity<RatingViewModel>() {

    /**
     * Matched in onActivityResult so that only results from the media picker are handled.
     */
    private val REQUEST_CODE_CHOOSE = 1 // 选照片请求码
    private lateinit var imageAdapter: ImageAdapter // 上传图片适配器
    private var id: Int? = null //产品ID
    private var orderId: Int? = null //采购单ID
    /**
     * imagData, imagUplode and imagPath are parallel lists: index i in each describes the same
     * upload, so they are always added to and removed from together.
     */
    private var imagData = ArrayList<String>() // 显示用的 url
    private var imagUplode = ArrayList<String>() // 上传的的 code
    private var imagPath = ArrayList<String>() // 上传的的 path

    override fun setContentLayout(): Int = R.layout.activity_rating

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.rating)

        //获取采购ID 和 产品ID
        intent.run {
            // Without extras, initView returns here, so the ids, the grid adapter and every
            // listener and observer below stay unset.
            if (extras == null)
                return
        }
        //默认结果为取消
        setResult(Activity.RESULT_CANCELED)
        // getInt yields 0 when the key is absent, so id and orderId are never null once this line
        // runs.
        id = intent.extras!!.getInt("id")
        orderId = intent.extras!!.getInt("orderId")
        // The adapter is given the imagPath list itself, so it only shows changes to that list
        // after notifyDataSetChanged.
        imageAdapter = ImageAdapter(this, imagPath)
        val gridLayoutManager =
            GridLayoutManager(this, 3)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        video_photo_rc.layoutManager = gridLayoutManager
        video_photo_rc.adapter = imageAdapter
        video_photo_rc.addItemDecoration(
            GridDecoration(
                DimensionCompat.dp2px(this, 0.5f)
            )
        )

        // The picker dialog opens only when all three permissions are granted; otherwise a
        // no-authority toast is shown.
        imageAdapter.setAddListener {
            subscribeEvent(
                RxPermissions(this@RatingActivity)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { aBoolean ->
                        if (aBoolean)
                            showCustomBottomDialog()
                        else
                            toastShort(this@RatingActivity, getString(R.string.no_authority))
                    })
        }

        // The same position is removed from all three lists so the codes sent by commit still
        // match the pictures shown.
        imageAdapter.setRemoveListenner { position ->
            imagData.removeAt(position)
            imagPath.removeAt(position)
            imagUplode.removeAt(position)
            imageAdapter.notifyDataSetChanged()
        }

        rating_btn.setOnClickListener { commit() }//提交评价

        // Ends the loading dialog shown by commit; on success it sets RESULT_OK and closes,
        // otherwise only the server message is shown.
        viewModel.ratingData.observe(this, Observer<RatingBean> {
            dismissLoadingDialog()
            it!!.run {
                if (errorCode == HttpCode.SUCCESS.code) {
                    toastShort(this@RatingActivity, message)
                    setResult(Activity.RESULT_OK)
                    finish()
                } else
                    toastShort(this@RatingActivity, message)
            }

        })

        // Each successful upload adds one entry to each list, and the dialog from uploadData is
        // dismissed whether the upload succeeded or failed.
        viewModel.uploadData.observe(this, Observer<UploadBean> {
            it!!.run {
                if (errorCode == HttpCode.SUCCESS.code) {
                    imagData.add(url)
                    imagUplode.add(code)
                    imagPath.add(path)
                    imageAdapter.notifyDataSetChanged()
                } else
                    toastShort(this@RatingActivity, message)
            }
            dismissLoadingDialog()
        })

    }

    /**
     * 去选择图片
     * isCamera 是否要去相机
     */
    protected fun selectImageOrVideo(isCamera: Boolean) {
        // New picks are allowed only while fewer than six uploads are held; at six, tapping the
        // picker options does nothing.
        if (imagData.size < 6) {
            val cameraSetting = CameraSetting() //相机设置
            cameraSetting.mimeTypeSet(MimeType.ofAll())
            val albumSetting = AlbumSetting(true) // 相册设置
                .mimeTypeSet(MimeType.ofAll()) // 查看类型为所有
                .countable(false) // 是否开启使用计数
                .originalEnable(true) // 原图功能
                .maxOriginalSize(10) // 原图功能下最大限制
            // Passing true gives the picker camera settings, and false gives it album settings, so
            // the user either shoots or browses.
            val selector = MultiMediaSetting.from(this).choose(MimeType.ofAll())
            if (isCamera)
                selector.cameraSetting(cameraSetting)
            else
                selector.albumSetting(albumSetting)
            //其他配置
            selector.allStrategy(SaveStrategy(true, packageName + ".fileprovider", "DCIM/files"))
                .imageEngine(CameraGlideEngine.instance) // 图片加载引擎
                .maxSelectablePerMediaType(1, 1, 1)
                .forResult(REQUEST_CODE_CHOOSE)
        }
    }

    /**
     * 提交评价
     */
    private fun commit() {
        val contxt = rating_et.text.toString()
        val score = rating_rtb.rating
        // The review must be non-blank and at least five characters long, so "good" (4 characters)
        // is rejected.
        if (contxt.isBlank() || contxt.length < 5) {
            toastShort(this, R.string.review_length_err)
            return
        }
        // A score below one star is rejected before anything is sent.
        if (score < 1) {
            toastShort(this, R.string.rating_number_err)
            return
        }
        // Sends the upload codes, not the display urls; score.toInt truncates, so 3.5 stars is
        // sent as 3.
        viewModel.addReviews(id!!, orderId!!, contxt, score.toInt(), imagUplode)
        showLoadingDialog()
    }

    /**
     * 显示自定义底部对话框
     */
    fun showCustomBottomDialog() {
        val fragment = BottomDialogFragment()
        fragment.setFragmentManager(supportFragmentManager)
        fragment.setLayoutRes(R.layout.item_pop_upload)
        fragment.setViewListener(object : com.pedaily.yc.ycdialoglib.fragment.BottomDialogFragment.ViewListener {
            override fun bindView(v: View) {

                v.findViewById<TextView>(R.id.cancel_btn).setOnClickListener { fragment.dismissDialogFragment() }
                v.findViewById<TextView>(R.id.picture_btn).setOnClickListener {
                    selectImageOrVideo(true)
                    fragment.dismissDialogFragment()
                }
                v.findViewById<TextView>(R.id.video_btn).setOnClickListener {
                    selectImageOrVideo(false)
                    fragment.dismissDialogFragment()
                }
            }
        })
        fragment.setDimAmount(0.5f)
        fragment.setTag("BottomDialog")
        fragment.setCancelOutside(true)
        // The dialog takes a third of the screen height, for example 640 px on a 1920 px display.
        fragment.setHeight(getScreenHeight() / 3)
        fragment.show()
    }

    private fun getScreenHeight(): Int {
        val outMetrics = DisplayMetrics()
        (this.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            .getMetrics(outMetrics)
        // Uses the default display's metrics, which is the height the dialog size above is based
        // on.
        return outMetrics.heightPixels
    }

    /**
     * 选择结果返回
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Type 1 is treated as video and type 0 as images; any other type is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE)
            when (MultiMediaSetting.obtainMultimediaType(data)) {
                1 ->
                    for (path in MultiMediaSetting.obtainPathResult(data)) { //视频类型
                        val file = File(path)
                        if (file.exists() && file.isFile) {
                            // The limit is 5 × 1024 × 1024 = 5,242,880 bytes, so a larger video is
                            // skipped with a toast while the remaining paths are still processed.
                            if (file.length() > 1024 * 1024 * 5) { //是否大于5m
                                toastShort(this, "视频上传失败")
                                continue
                            }
                            uploadData(file, false)
                        }
                    }
                0 ->
                    for (path in MultiMediaSetting.obtainPathResult(data)) { //图片类型
                        // Images are not size-checked but compressed first, with the current time
                        // in milliseconds as the output name.
                        val file = CompressionImage.compressImage(
                            path,
                            File.separator + System.currentTimeMillis()
                        )
                        uploadData(file, true)
                    }
            }
    }

    /**
     * 上传
     */
    private fun uploadData(file: File, isImage: Boolean) {
        // One upload request and one loading dialog per file, and the uploadData observer
        // dismisses the dialog when the result arrives.
        if (isImage)
            viewModel.uploadImage(file)
        else
            viewModel.uploadVideo(file)
        showLoadingDialog()
    }

}
