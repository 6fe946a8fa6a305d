/*
 * Each run builds a completed order for product 401 through the API: new customer, address, cart,
 * order, bank transfer confirm, shipping and completion. From the Me tab's order list the order's
 * Review button leads to ReviewProductActivity and then RatingActivity. There a too-short text and
 * a missing rating are refused. A picture is added through the bottom sheet and the album pick,
 * and a 4-star review is sent. The product must then move to the reviewed list, whose details show
 * text, rating and one picture, and the server's review list must hold it. A second review from
 * the details screen is refused and RatingActivity stays open.
 */
package com.calratec.customer.ui.personal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.AppTestSupport.launch
import com.calratec.customer.AppTestSupport.nextStarted
import com.calratec.customer.R
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.ui.order.OrderListActivity
import com.calratec.customer.ui.order.ReviewProductActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Review a product of a completed order, with a picture from the album, from the order's "Review" button. */
@RunWith(RobolectricTestRunner::class)
class RatingActivityTest {
    private val api get() = RetrofitClient.serverApi
    /**
     * Product id shared by the cart call and the server's review query.
     */
    private val product = 401

    /** A customer of its own buys the product, has it paid, shipped and received. */
    private fun completedOrder() {
        AppTestSupport.newCustomer()
        AppTestSupport.addAddress()
        api.addCart(product.toLong(), "20", null).blockingFirst()
        val order = api.commitOrder(null, 4).blockingFirst().order_number
        // Payments are accepted only around the transfer confirmation. finally turns this off
        // again even when the confirmation fails.
        AppTestSupport.server.setPaymentsAccepted(true)
        try {
            api.bankTransferConfirm(order).blockingFirst()
        } finally {
            AppTestSupport.server.setPaymentsAccepted(false)
        }
        // The order has to be shipped on the server before the API can complete it.
        AppTestSupport.server.shipOrder(order)
        api.completeOrder(order).blockingFirst()
    }

    /** Taps the button [id] in the first row of [list] and returns the screen it asks for. */
    private fun tap(list: RecyclerView, id: Int): Intent {
        // Waits until row 0 has a bound view holder, since the list fills asynchronously.
        assertTrue(idleUntil { list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(id).performClick()
        // The intent the button started, for the caller to launch or answer.
        return nextStarted()!!
    }

    @Test
    fun reviewWithPictureShowsUnderItsDetailsAndAmongTheProductsReviews() {
        completedOrder()
        // Granted before the rating screen, so the album pick below isn't held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val orders = AppTestSupport.fromMeTab<OrderListActivity>(R.id.f_personal_v_order_hoisty)
        // The safe call and == true treat a button that isn't laid out yet as not shown.
        assertTrue(idleUntil { orders.findViewById<View>(R.id.item_order_btn_review)?.isShown == true })
        orders.findViewById<View>(R.id.item_order_btn_review).performClick()
        val products = launch<ReviewProductActivity>(nextStarted()!!)
        val request = tap(products.findViewById(R.id.review_rv_unreviewed), R.id.item_unreviewed_btn)
        val rating = launch<RatingActivity>(request)

        rating.findViewById<EditText>(R.id.rating_et).setText("Good")
        rating.findViewById<View>(R.id.rating_btn).performClick()
        // "Good" is refused for length before the rating is checked.
        assertEquals(rating.getString(R.string.review_length_err), ShadowToast.getTextOfLatestToast())
        rating.findViewById<EditText>(R.id.rating_et).setText("Sturdy and well packed")
        rating.findViewById<View>(R.id.rating_btn).performClick()
        // With enough text but the rating bar still at zero, the rating error comes next.
        assertEquals(rating.getString(R.string.rating_number_err), ShadowToast.getTextOfLatestToast())

        val media = rating.findViewById<RecyclerView>(R.id.video_photo_rc)
        // The first slot of the media list opens the bottom sheet.
        media.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.upload_iv_image).performClick()
        // Idling lets the bottom sheet fragment be added before it is looked up by tag.
        shadowOf(rating.mainLooper).idle()
        val sheet = rating.supportFragmentManager.findFragmentByTag("BottomDialog") as DialogFragment
        sheet.dialog!!.findViewById<View>(R.id.video_btn).performClick() // this button opens the album
        val pick = shadowOf(rating).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        val picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A9")
        AppTestSupport.offerPicture(rating, picture)
        // Returns the album pick as RESULT_OK with the picture Uri as data.
        shadowOf(rating).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picture))
        // The media list grows from one item to two once the picture is added.
        assertTrue(idleUntil { media.adapter!!.itemCount == 2 })

        rating.findViewById<RatingBar>(R.id.rating_rtb).rating = 4f
        rating.findViewById<View>(R.id.rating_btn).performClick()
        assertTrue(idleUntil { rating.isFinishing })
        // The product list gets RatingActivity's own result code, with no data.
        shadowOf(products).receiveResult(request, shadowOf(rating).resultCode, null)

        // The product moved to the reviewed list, whose "View review" shows the review.
        val unreviewed = products.findViewById<RecyclerView>(R.id.review_rv_unreviewed)
        // The unreviewed list empties, so product 401 was the order's only product to review.
        assertTrue(idleUntil { unreviewed.adapter!!.itemCount == 0 })
        // The reviewed list's rows use the same button id to open the review details.
        val details = launch<ReviewDetalsActivity>(tap(products.findViewById(R.id.review_rv_reviewed), R.id.item_unreviewed_btn))
        val rv = details.findViewById<RecyclerView>(R.id.common_rv)
        assertTrue(idleUntil { rv.adapter!!.itemCount == 1 && rv.findViewHolderForAdapterPosition(0) != null })
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Sturdy and well packed", row.findViewById<TextView>(R.id.item_all_review_tv_comment).text)
        assertEquals(4f, row.findViewById<RatingBar>(R.id.item_all_review_rating).rating)
        // The review carries exactly the one picture added above.
        assertEquals(1, row.findViewById<RecyclerView>(R.id.review_item_rc).adapter!!.itemCount)
        // The server's first page of up to 20 reviews for the product must hold this text with
        // rating 4.
        assertTrue(api.getAllReviews(product, 1, 20).blockingFirst().data.any { it.text == "Sturdy and well packed" && it.rating == 4 })

        // Its "review now" opens the rating screen again, and the shop refuses a second review.
        val again = launch<RatingActivity>(tap(rv, R.id.review_btn))
        again.findViewById<RatingBar>(R.id.rating_rtb).rating = 3f
        again.findViewById<EditText>(R.id.rating_et).setText("Changed my mind")
        again.findViewById<View>(R.id.rating_btn).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "You have already reviewed this product" })
        // On refusal the screen stays open.
        assertFalse(again.isFinishing)
    }
}
