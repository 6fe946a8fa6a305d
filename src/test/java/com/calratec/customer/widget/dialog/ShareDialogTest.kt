/*
 * Robolectric test of the share dialog on a product page. The local share function opens the
 * dialog from a share button, clicks one cell, closes the dialog, and returns the intent wrapped
 * in EXTRA_INTENT of whatever was started next, or null. With no WhatsApp installed the WhatsApp
 * cell only shows a toast. Once WhatsApp and Facebook are installed in Robolectric's package
 * manager, the product's tracking URL and the store's share URL reach them as EXTRA_TEXT.
 */
package com.calratec.customer.widget.dialog

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.R
import com.calratec.customer.ui.product.ProductDetailActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Sharing a product or its store from the product page hands the link to the chosen app. */
@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {

    @Test
    fun productAndStoreLinksAreHandedToTheChosenApp() {
        AppTestSupport.signIn()
        val app = RuntimeEnvironment.getApplication()
        val detail = AppTestSupport.launch<ProductDetailActivity>(Intent(app, ProductDetailActivity::class.java).putExtra("productId", 101))
        // The share buttons need the loaded product, whose URLs are compared below.
        assertTrue(AppTestSupport.idleUntil { detail.productBean != null })
        // Cells: 0 WeChat, 1 Moments, 2 Facebook, 3 WhatsApp. WeChat is left out: the served WeChat SDK fails the JVM's verifier.
        fun share(button: Int, cell: Int): Intent? {
            detail.findViewById<View>(button).performClick()
            val cells = detail.window.decorView.findViewById<RecyclerView>(R.id.dialog_share_rv)
            assertTrue(AppTestSupport.idleUntil { cells.findViewHolderForAdapterPosition(cell) != null })
            cells.findViewHolderForAdapterPosition(cell)!!.itemView.performClick()
            (cells.parent as View).findViewById<View>(R.id.dialog_share_tv_cancel).performClick()
            // The started intent wraps the send intent in EXTRA_INTENT; null when nothing was
            // started.
            return AppTestSupport.nextStarted()?.getParcelableExtra(Intent.EXTRA_INTENT)
        }
        // WhatsApp is not installed yet, so nothing is started and only the install_whatsApp toast
        // appears.
        assertNull(share(R.id.iv_product_share, 3))
        assertEquals(detail.getString(R.string.install_whatsApp), ShadowToast.getTextOfLatestToast())

        // Adds both packages to Robolectric's package manager so the dialog finds them installed.
        listOf("com.whatsapp", "com.facebook.katana").forEach { shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = it }) }
        share(R.id.iv_product_share, 3)!!.let {
            assertEquals("com.whatsapp", it.`package`)
            assertEquals(detail.productBean!!.tracking_url, it.getStringExtra(Intent.EXTRA_TEXT))
        }
        share(R.id.iv_seller_share, 2)!!.let {
            assertEquals("com.facebook.katana", it.`package`)
            assertEquals(detail.productBean!!.seller.share_url, it.getStringExtra(Intent.EXTRA_TEXT))
        }
    }
}
