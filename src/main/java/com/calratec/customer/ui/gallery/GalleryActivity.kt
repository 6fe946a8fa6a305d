/*
 * Asks for external storage read access and, once granted, has the view model load image URIs.
 * Each list the view model publishes replaces the adapter of a three-column grid.
 */
package com.calratec.customer.ui.gallery

import android.Manifest

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_gallery.*

class GalleryActivity : ArchActivity<GalleryViewModel>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_gallery
    }

    override fun initView() {
        //get gallery
        val disposable = RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
            // If the permission is denied, nothing is loaded and the grid stays empty.
            if (it)
                viewModel.getImageUri()
        }
        subscribeEvent(disposable)
        gallery_img_recycler.layoutManager = GridLayoutManager(this, 3)
        viewModel.imageUriData.observe(this, Observer {
            gallery_img_recycler.adapter = GalleryImgAdapter((it!!))
        })

    }
}
