/*
 * Opens product 103's detail screen, taps the second page of its ConvenientBanner, and launches
 * ProductImageActivity with the intent that tap started. The test then checks the pager position
 * against the toolbar's counter. A long press on a page must save a non-empty .jpg under
 * FileUtil.rootPath and show the done toast, and a plain tap must finish the screen. The class
 * runs under Robolectric's native graphics mode.
 */
package com.calratec.customer.ui.product

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bigkoo.convenientbanner.ConvenientBanner
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.views
import com.calratec.customer.R
import com.calratec.customer.utils.FileUtil
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A tap on a product's banner opens its images full-screen at that image; a long press saves it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductImageActivityTest {
    @Test
    fun bannerOpensTheTappedImageAndALongPressSavesIt() {
        val detail = AppTestSupport.launch<ProductDetailActivity>(
            Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity::class.java).putExtra("productId", 103))
        // A lambda, so each call finds the banner again. The banner's first child is the ViewGroup
        // that holds its pages.
        val banner = { views(detail.window.decorView).filterIsInstance<ConvenientBanner>().single().getChildAt(0) as ViewGroup }
        // Product 103 has two images, and the banner builds them after the product loads.
        assertTrue(AppTestSupport.idleUntil { banner().childCount == 2 })
        // The banner's pages, in the order it made them: the second is the side view.
        banner().getChildAt(1).performClick()
        // Write permission is granted before the long press, so saving is not stopped by a
        // permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = AppTestSupport.launch<ProductImageActivity>(AppTestSupport.nextStarted()!!)
        val title = { views(screen.findViewById(R.id.abstract_tool_bar)).filterIsInstance<TextView>().map { it.text.toString() } }
        val pager = screen.findViewById<ViewPager>(R.id.photo_pager)
        // Opening on the tapped image means index 1; the counter is one-based, so it reads 2/2.
        assertEquals(1, pager.currentItem)
        assertTrue(title().contains("2/2"))
        pager.currentItem = 0
        // The counter follows a page change set in code, with no looper idling in between.
        assertTrue(title().contains("1/2"))

        // performLongClick returns true only if the page handled the long press.
        assertTrue(pager.getChildAt(0).performLongClick())
        assertTrue(AppTestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.done) })
        // listFiles returns null if the directory does not exist, and the !! then fails the test.
        assertTrue(File(FileUtil.rootPath).listFiles()!!.any { it.name.endsWith(".jpg") && it.length() > 0 })

        pager.getChildAt(0).performClick()
        assertTrue(screen.isFinishing)
    }
}
