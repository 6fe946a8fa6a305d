package com.calratec.customer.ui.personal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.AppTestSupport.launch
import com.calratec.customer.R
import com.calratec.customer.network.client.RetrofitClient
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
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * J27: rate a product of a completed order, with a picture from the album. Nothing in the app opens
 * the review list (ReviewDetalsActivity), so the job starts there, with the extras it expects.
 */
@RunWith(RobolectricTestRunner::class)
class RatingActivityTest {
    private val product = 401
    private var orderProductId = 0

    @Before
    fun setUp() {
        AppTestSupport.signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        orderProductId = completedOrderProduct()
    }

    /** Buys the product through the shop's API, has it paid, shipped and received; returns its order_product_id. */
    private fun completedOrderProduct(): Int {
        val api = RetrofitClient.serverApi
        api.createAddress("Marco", "Bianchi", AppTestSupport.PHONE, "39", "Via Roma 1", null, "20100", "Milano", 1, 105,
            null, null, null, null, null, null, null, 1).blockingFirst()
        api.addCart(product.toLong(), "20", null).blockingFirst()
        val order = api.commitOrder(null, 4).blockingFirst().order_number
        AppTestSupport.server.setPaymentsAccepted(true)
        try {
            api.bankTransferConfirm(order).blockingFirst()
        } finally {
            AppTestSupport.server.setPaymentsAccepted(false)
        }
        AppTestSupport.server.shipOrder(order)
        api.completeOrder(order).blockingFirst()
        return api.getOrderDetail(order).blockingFirst().order_products[0].sellers.flatMap { it.products }
            .first { it.product_id == product }.order_product_id
    }

    private fun rating(): RatingActivity = launch(Intent(RuntimeEnvironment.getApplication(), RatingActivity::class.java)
        .putExtras(Bundle().apply { putInt("id", product); putInt("orderId", orderProductId) }))

    private fun reviews(): ReviewDetalsActivity = Robolectric.buildActivity(ReviewDetalsActivity::class.java,
        Intent().putExtras(Bundle().apply { putInt("productId", product); putInt("order_product_id", orderProductId) })).setup().get()

    @Test
    fun reviewWithAlbumPictureIsListedUnderTheOrderProduct() {
        val rating = rating()
        val media = rating.findViewById<RecyclerView>(R.id.video_photo_rc)
        media.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.upload_iv_image).performClick()
        shadowOf(rating.mainLooper).idle()
        val sheet = rating.supportFragmentManager.findFragmentByTag("BottomDialog") as DialogFragment
        sheet.dialog!!.findViewById<View>(R.id.video_btn).performClick() // this button opens the album

        val pick = shadowOf(rating).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        val picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A9")
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(rating.contentResolver).registerInputStream(picture, ByteArrayInputStream(png.toByteArray()))
        shadowOf(rating).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picture))
        assertTrue(idleUntil { media.adapter!!.itemCount == 2 })

        rating.findViewById<RatingBar>(R.id.rating_rtb).rating = 4f
        rating.findViewById<EditText>(R.id.rating_et).setText("Sturdy and well packed")
        rating.findViewById<View>(R.id.rating_btn).performClick()
        assertTrue(idleUntil { rating.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(rating).resultCode)

        val list = reviews()
        val rv = list.findViewById<RecyclerView>(R.id.common_rv)
        assertTrue(idleUntil { rv.adapter!!.itemCount == 1 && rv.findViewHolderForAdapterPosition(0) != null })
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Sturdy and well packed", row.findViewById<TextView>(R.id.item_all_review_tv_comment).text)
        assertEquals(1, row.findViewById<RecyclerView>(R.id.review_item_rc).adapter!!.itemCount)
    }

    @Test
    fun reviewNeedsTextAndStarsAndIsTakenOncePerOrderProduct() {
        val rating = rating()
        rating.findViewById<EditText>(R.id.rating_et).setText("Good")
        rating.findViewById<View>(R.id.rating_btn).performClick()
        assertEquals(rating.getString(R.string.review_length_err), ShadowToast.getTextOfLatestToast())
        rating.findViewById<EditText>(R.id.rating_et).setText("Good value")
        rating.findViewById<View>(R.id.rating_btn).performClick()
        assertEquals(rating.getString(R.string.rating_number_err), ShadowToast.getTextOfLatestToast())
        rating.findViewById<RatingBar>(R.id.rating_rtb).rating = 5f
        rating.findViewById<View>(R.id.rating_btn).performClick()
        assertTrue(idleUntil { rating.isFinishing })

        // The list's "review now" opens the rating screen again, and the shop refuses a second review.
        val list = reviews()
        val rv = list.findViewById<RecyclerView>(R.id.common_rv)
        assertTrue(idleUntil { rv.findViewHolderForAdapterPosition(0) != null })
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.review_btn).performClick()
        val again = launch<RatingActivity>(shadowOf(list).nextStartedActivityForResult.intent)
        again.findViewById<RatingBar>(R.id.rating_rtb).rating = 3f
        again.findViewById<EditText>(R.id.rating_et).setText("Changed my mind")
        again.findViewById<View>(R.id.rating_btn).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "You have already reviewed this product" })
        assertFalse(again.isFinishing)
    }
}
