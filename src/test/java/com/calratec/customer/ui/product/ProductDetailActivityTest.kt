/*
 * Drives ProductDetailActivity against the test server. open launches the screen for a product id
 * and waits until either productBean is set or a toast has appeared, so it also returns for ids
 * the server rejects. product fetches the same product straight through RetrofitClient, letting a
 * test compare server state before and after a tap. view resolves ids from the window's decor view
 * rather than the content view. The tests cover adding option quantities to the cart, toggling the
 * product and store favourites, sending a product card to the seller's chat, and signed-out and
 * unknown-product behaviour.
 */
package com.calratec.customer.ui.product

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.views
import com.calratec.customer.R
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.session.extension.LinkAttachment
import com.calratec.customer.ui.account.SignInActivity
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A product's page: options into the cart, favourite product and store, contact the seller. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailActivityTest {
    /** The detail screen as a product row opens it. */
    private fun open(productId: Int) = AppTestSupport.launch<ProductDetailActivity>(
        Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity::class.java).putExtra("productId", productId)
    ).also { s -> AppTestSupport.idleUntil { s.productBean != null || ShadowToast.shownToastCount() > 0 } }

    /**
     * Blocks until the server answers, so each call reads the current cart and favourite state.
     */
    private fun product(id: Int) = RetrofitClient.serverApi.getProductForId(id, 600, 600).blockingFirst()

    private fun ProductDetailActivity.view(id: Int) = window.decorView.findViewById<View>(id)

    @Test
    fun chosenOptionQuantitiesGoIntoTheCart() {
        AppTestSupport.signIn()
        val screen = open(101)
        assertTrue(screen.findViewById<TextView>(R.id.product_detail_tv_name).text.contains("Cotton T-shirt"))
        // The cart may already hold some of option 1011, so the test measures a difference from
        // this baseline rather than an absolute count.
        val before = product(101).variant_data.skus.first { it.product_id == 1011 }.cart_quantity
        screen.view(R.id.product_detail_tv_add_cart).performClick()
        val skus = screen.view(R.id.dialog_v_sku) as RecyclerView
        // The options dialog fills asynchronously; product 101 must offer three options.
        assertTrue(AppTestSupport.idleUntil { skus.isShown && skus.adapter?.itemCount == 3 })
        // One plus tap on the first option. The checks below expect it to add ten: with a baseline
        // of 0, the counter reads 10 and the server then stores 10.
        skus.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.dialog_options_tv_plus).performClick()
        assertTrue(AppTestSupport.idleUntil { (screen.view(R.id.child_num_tv) as TextView).text.toString().toInt() >= before + 10 })
        screen.view(R.id.dialog_add_cart).performClick()
        // The server is read only after the success toast, so the add request has completed.
        assertTrue(AppTestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.add_cart_success) })
        // Reading from the server again shows the add was stored, not just displayed.
        assertEquals(before + 10, product(101).variant_data.skus.first { it.product_id == 1011 }.cart_quantity)
    }

    @Test
    fun productAndStoreAreFavouritedAndTheSellerGetsTheProductCard() {
        AppTestSupport.signIn()
        val screen = open(101)
        /** Taps [icon] twice, checking the server and the icon after each tap. */
        fun toggle(icon: Int, state: () -> Boolean) = repeat(2) {
            // Read afresh on each pass, so the second tap is checked against the state the first
            // one left.
            val was = state()
            screen.view(icon).performClick()
            assertTrue(AppTestSupport.idleUntil { state() != was && screen.view(icon).isSelected != was })
        }
        toggle(R.id.iv_product_favorites) { product(101).isAdded_wishlist }
        toggle(R.id.iv_seller_favorites) { product(101).seller.wishlist }

        // Grants storage, camera and audio permissions to the app before the contact flow starts,
        // so any permission checks on that path pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        screen.view(R.id.connect_service_btn).performClick()
        // The condition is never true, so this only runs the looper for the given timeout, letting
        // the confirm dialog appear.
        AppTestSupport.idleUntil(300) { false }
        // Clicks the last shown OK text in view order, which is the confirm button of the dialog
        // just opened.
        views(screen.window.decorView).filterIsInstance<TextView>()
            .last { it.isShown && it.text == screen.getString(R.string.ok) }.performClick()
        // Luca Textiles sells in seller zone 2, whose chat account is partner_2.
        val sent = NIMClient.getService(MsgService::class.java).queryMessageListBlock("partner_2", SessionTypeEnum.P2P)
        // The newest message in that P2P conversation must be a LinkAttachment naming product 101.
        assertEquals(101, (sent.last().attachment as LinkAttachment).product_id)
        assertEquals(P2PMessageActivity::class.java.name, AppTestSupport.nextStarted()!!.component!!.className)
    }

    @Test
    fun signedOutPricesAreHiddenAndUnknownProductsAreReported() {
        val screen = open(103)
        // Signed out, the price field shows the sign-in prompt text instead of a price.
        assertEquals(screen.getString(R.string.text_login_price), screen.findViewById<TextView>(R.id.product_detail_tv_new_price).text.toString())
        screen.view(R.id.product_detail_tv_add_cart).performClick()
        // Runs the looper for the timeout so the options dialog is shown before its add button is
        // tapped.
        AppTestSupport.idleUntil(300) { false }
        screen.view(R.id.dialog_add_cart).performClick()
        assertEquals(SignInActivity::class.java.name, AppTestSupport.nextStarted()!!.component!!.className)
        // 9999 is unknown to the server; open returns once the error toast is shown.
        open(9999)
        assertEquals("Product not found", ShadowToast.getTextOfLatestToast())
    }
}
