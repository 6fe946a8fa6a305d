/*
 * Shows a full-screen, swipeable gallery of images whose list arrives as a JSON string in the
 * "photo" extra, opening at the index in the "current" extra. The toolbar title tracks the page as
 * "position/total", a tap on an image closes the screen, and a long press saves that image. Saving
 * first asks for write-storage permission, then fetches the bitmap through Glide on a worker
 * thread and reports the result with a toast on the UI thread.
 */
package com.calratec.customer.ui.product

import android.Manifest
import android.graphics.Bitmap
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.ui.product.adapter.ImageAdapter
import com.calratec.customer.ui.product.vm.ProductDetailViewModel
import com.calratec.customer.utils.FileUtil
import com.calratec.customer.utils.toastShort
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_product_image.*

class ProductImageActivity : ArchActivity<ProductDetailViewModel>() {

    private lateinit var adapter: ImageAdapter

    override fun setContentLayout() = R.layout.activity_product_image

    override fun initView() {
        immersiveStyle()
        showToolbar()
        // Without extras the method returns before the pager is wired, so the adapter is never set
        // and the screen stays empty.
        if (intent.extras == null) return
        //图片数据集合
        val type = object : TypeToken<List<String>>() {}.type
        val gson = Gson()
        // Gson decodes the "photo" extra into the string list that feeds both the adapter and the
        // save-on-long-press download.
        val dataList = gson.fromJson<List<String>>(intent.extras!!.getString("photo"), type)
        //当前显示图片位置
        val current = intent.extras!!.getInt("current")
        //设置当前页码
        val num = "${current + 1}/${dataList.size}"
        abstract_tool_bar.setTitle(num)
        adapter = ImageAdapter(this, dataList)
        photo_pager.adapter = adapter
        // Passing false jumps straight to the starting page with no scroll animation.
        photo_pager.setCurrentItem(current, false)
        adapter.setOnItemClickListener {
            finish()
        }
        adapter.setOnItemLongClickListener { position ->
            RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { granted ->
                        if (granted) {
                            // The work runs on a separate thread because future.get() blocks until
                            // Glide has loaded and decoded the bitmap.
                            Thread(Runnable {
                                try {
                                val future: FutureTarget<Bitmap> = Glide.with(this).asBitmap().load(dataList[position]).submit()
                                val bitmap = future.get()
                                // The file name is the current time in milliseconds plus ".jpg",
                                // so each save gets its own name.
                                FileUtil.saveImage(bitmap, "${System.currentTimeMillis()}.jpg")
                                runOnUiThread {
                                    toastShort(this@ProductImageActivity, R.string.done)
                                }
                                } catch (e: Exception) {
                                    // Any failure in loading or saving is shown as a toast with
                                    // the exception message, posted to the UI thread.
                                    runOnUiThread {
                                        toastShort(this@ProductImageActivity, e.message)
                                    }
                                }
                            }).start()
                        }
                    }
        }
        photo_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                //页码变动，设置当前页码
                val pagerStr = "${position + 1}/${dataList.size}"
                // For example, selecting position 2 of 5 images sets the title to "3/5".
                abstract_tool_bar.setTitle(pagerStr)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

}
