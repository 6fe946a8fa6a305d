/*
 * Launches ProductSearchListActivity with string extras ("griddata", "type", "keys") and checks
 * the lists it builds from the test server. Product rows are checked through the
 * ProductListAdapter's ids. Cart changes are confirmed by reading the product back from the server
 * with product. Store rows come from a SellerZoneListAdapter found inside fl_content. Rows are
 * reached with row, which scrolls to the position and idles the main looper, so the holder exists
 * before it is read.
 */
package com.calratec.customer.ui.product

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.views
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.ProductListBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.product.adapter.ProductListAdapter
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.ui.sellerzone.adapter.SellerZoneListAdapter
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The product and store result lists: sort, filter, quick add to the cart, follow and open stores. */
@RunWith(RobolectricTestRunner::class)
class ProductSearchListActivityTest {
    /**
     * Every pair becomes a String extra; if two pairs share a key, the later one wins.
     */
    private fun open(vararg extras: Pair<String, String>) = AppTestSupport.launch<ProductSearchListActivity>(
        Intent(RuntimeEnvironment.getApplication(), ProductSearchListActivity::class.java).apply { extras.forEach { putExtra(it.first, it.second) } })

    /**
     * Scrolling alone only requests a layout. Idling the main looper runs it, so a holder is bound
     * at position i; the !! fails the test otherwise.
     */
    private fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        shadowOf(Looper.getMainLooper()).idle()
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun ProductSearchListActivity.products(): RecyclerView = findViewById<View>(R.id.fl_content).findViewById(R.id.product_list_rv)

    /**
     * Every item is cast to ProductListBean.DataBean and ids are Longs, which is why the checks
     * compare with 101L and so on.
     */
    private fun RecyclerView.ids() = (adapter as ProductListAdapter).data.map { (it as ProductListBean.DataBean).product_id }

    private fun product(id: Int) = RetrofitClient.serverApi.getProductForId(id, 600, 600).blockingFirst()

    @Test
    fun productsSortFilterAndQuickAddToCart() {
        AppTestSupport.signIn()
        val screen = open("griddata" to "11|12", "type" to ProductSearchListActivity.TYPE_PRODUCT)
        val list = screen.products()
        // The first load is compared as a set because its order is not the subject of this check.
        assertTrue(AppTestSupport.idleUntil { list.ids().toSet() == setOf(101L, 102L, 103L) })
        // Best match first: the price order equals the first load's, so only a change shows that a sort has come back.
        screen.findViewById<TabLayout>(R.id.tab_sort).run { getTabAt(1)!!.select() }
        // Sort tab 1 must give 103, 102, 101, and tab 2 the reverse. That reverse is the first
        // load's order, which is why tab 1 is selected first.
        assertTrue(AppTestSupport.idleUntil { list.ids() == listOf(103L, 102L, 101L) })
        screen.findViewById<TabLayout>(R.id.tab_sort).run { getTabAt(2)!!.select() }
        assertTrue(AppTestSupport.idleUntil { list.ids() == listOf(101L, 102L, 103L) })

        screen.findViewById<View>(R.id.tv_filter).performClick()
        val filter = screen.findViewById<View>(R.id.fl_filter)
        // Picks the "Shoes" entry by its text in the filter panel, then confirms, leaving only
        // product 103.
        views(filter).filterIsInstance<TextView>().first { it.text == "Shoes" }.performClick()
        filter.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(AppTestSupport.idleUntil { list.ids() == listOf(103L) })

        // Baseline from the server, so the check holds whatever the cart already contains.
        val before = product(103).cart_quantity
        // One add tap raises the server quantity by two. With a baseline of 4, the server and the
        // row's counter both show 6, and one reduce tap brings it back to 4.
        list.row(0).findViewById<View>(R.id.add_to_cart).performClick()
        assertTrue(AppTestSupport.idleUntil { product(103).cart_quantity == before + 2 })
        assertEquals("${before + 2}", list.row(0).findViewById<TextView>(R.id.tv_payNum).text.toString())
        list.row(0).findViewById<View>(R.id.reduce_to_cart).performClick()
        assertTrue(AppTestSupport.idleUntil { product(103).cart_quantity == before })
    }

    @Test
    fun storesMatchTheKeywordAndCanBeFollowedAndOpened() {
        AppTestSupport.signIn()
        val screen = open("keys" to "shirt")
        // The store list is the RecyclerView whose adapter is a SellerZoneListAdapter, found among
        // all views under fl_content.
        val stores = views(screen.findViewById(R.id.fl_content)).filterIsInstance<RecyclerView>().first { it.adapter is SellerZoneListAdapter }
        assertTrue(AppTestSupport.idleUntil { (stores.adapter as SellerZoneListAdapter).data.map { it.store_name } == listOf("Luca Textiles") })
        // Product 101's seller flag is the server-side record of following this store. Each of the
        // two taps must flip both that flag and the heart, so the pair restores the starting
        // state.
        repeat(2) {
            val was = product(101).seller.wishlist
            stores.row(0).findViewById<View>(R.id.iv_favorites).performClick()
            assertTrue(AppTestSupport.idleUntil { product(101).seller.wishlist != was && stores.row(0).findViewById<View>(R.id.iv_favorites).isSelected != was })
        }
        stores.row(0).performClick()
        val next = AppTestSupport.nextStarted()!!
        assertEquals(SellerCenterActivity::class.java.name, next.component!!.className)
        // The row passes the store's id to SellerCenterActivity as the Int extra "seller_id".
        assertEquals(1, next.getIntExtra("seller_id", 0))

        // tv_change switches the same keyword to product results: "shirt" matches products 101 and
        // 102.
        screen.findViewById<View>(R.id.tv_change).performClick()
        assertTrue(AppTestSupport.idleUntil { screen.products().ids().toSet() == setOf(101L, 102L) })
    }

    @Test
    fun signedOutPricesAreHiddenAddingAsksToSignInAndNoMatchShowsEmpty() {
        // No sign-in call here, so prices are hidden and adding to the cart redirects.
        val list = open("griddata" to "12", "type" to ProductSearchListActivity.TYPE_PRODUCT).products()
        assertTrue(AppTestSupport.idleUntil { list.ids() == listOf(103L) })
        assertEquals(list.context.getString(R.string.text_login_price), list.row(0).findViewById<TextView>(R.id.tv_new_price).text.toString())
        list.row(0).findViewById<View>(R.id.add_to_cart).performClick()
        assertEquals(SignInActivity::class.java.name, AppTestSupport.nextStarted()!!.component!!.className)
        val empty = open("keys" to "zzz", "type" to ProductSearchListActivity.TYPE_PRODUCT).findViewById<View>(R.id.fl_content)
        // A keyword that matches nothing must show the product list's empty view.
        assertTrue(AppTestSupport.idleUntil { empty.findViewById<View>(R.id.product_list_v_empty).isShown })
    }
}
