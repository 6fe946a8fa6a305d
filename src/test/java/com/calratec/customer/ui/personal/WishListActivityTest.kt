/*
 * Signs in before each test and opens WishListActivity from the Me tab. Its two tabs are
 * fragments, and rows are found in each fragment's list by name. One test saves product 101 and
 * store 2 through the API, checks the product row opens that product, deletes both from their rows
 * and confirms on the server that they are gone. The other removes every saved product first and
 * expects the empty view.
 */
package com.calratec.customer.ui.personal

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.AppTestSupport.nextStarted
import com.calratec.customer.R
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.ui.personal.fragment.ProductWishListFragment
import com.calratec.customer.ui.personal.fragment.StoreWishListFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The wish list (Me tab, "My wish list") shows saved products and followed stores; a row's delete removes one. */
@RunWith(RobolectricTestRunner::class)
class WishListActivityTest {
    /**
     * A getter, so RetrofitClient.serverApi is read again on each use.
     */
    private val api get() = RetrofitClient.serverApi

    @Before
    fun signIn() {
        // Signs in without a new customer, so saved items from other runs may already be there.
        AppTestSupport.signIn()
    }

    private fun openFromMeTab(): WishListActivity {
        return AppTestSupport.fromMeTab(R.id.cl_favorites)
    }

    /**
     * The root view of the first fragment of type F. first() throws if there is none, and
     * requireView() throws if its view isn't created.
     */
    private inline fun <reified F : Fragment> WishListActivity.tab(): View = supportFragmentManager.fragments.first { it is F }.requireView()

    /**
     * Looks only at rows currently attached to the fragment's list, and gives null when no row
     * shows name.
     */
    private fun View.row(name: String): View? = findViewById<RecyclerView>(R.id.common_rv).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.item_wish_list_tv_name).text == name }
    }

    @Test
    fun showsSavedProductsAndStoresAndRemovesThem() {
        // Saved through the API before the screen opens, so the first load includes them.
        api.addWishList(101).blockingFirst()
        api.addWishListSeller(2).blockingFirst()
        val wish = openFromMeTab()

        val products = wish.tab<ProductWishListFragment>()
        assertTrue(idleUntil { products.row("Cotton T-shirt") != null })
        products.row("Cotton T-shirt")!!.findViewById<View>(R.id.item_wish_list_view).performClick()
        // 0 is the default, so a missing extra fails as well.
        assertEquals(101, nextStarted()!!.getIntExtra("productId", 0))
        products.row("Cotton T-shirt")!!.findViewById<View>(R.id.item_product_btn_delete).performClick()
        assertTrue(idleUntil { products.row("Cotton T-shirt") == null })
        // The deletion must also reach the server's wish list.
        assertTrue(api.getWishList(1, 20).blockingFirst().data.none { it.product_id == 101 })

        // Tab index 1 is the stores tab, and its fragment is looked up only after the tab is
        // selected.
        wish.findViewById<TabLayout>(R.id.wish_list_tab_layout).getTabAt(1)!!.select()
        val stores = wish.tab<StoreWishListFragment>()
        assertTrue(idleUntil { stores.row("Casa Rossi") != null })
        stores.row("Casa Rossi")!!.findViewById<View>(R.id.item_product_btn_delete).performClick()
        assertTrue(idleUntil { stores.row("Casa Rossi") == null })
        assertTrue(api.getWishSellerList(1, 20).blockingFirst().data.none { it.seller_id == 2 })
    }

    @Test
    fun emptyListShowsTheEmptyView() {
        // Deletes every saved product, reading up to 100 of them, so the list is empty whatever
        // earlier runs left.
        api.getWishList(1, 100).blockingFirst().data.forEach { api.deleteWishList(it.product_id).blockingFirst() }
        val empty = openFromMeTab().tab<ProductWishListFragment>().findViewById<View>(R.id.common_v_empty)
        assertTrue(idleUntil { empty.visibility == View.VISIBLE })
    }
}
