/*
 * Tests CategoryActivity's two lists: main holds the top-level categories and child the
 * sub-categories of the one chosen, both read through their adapters' data. Setup reads
 * AppTestSupport.server, launches the screen and waits until main has rows. Each tap goes through
 * row, which scrolls to a position so its holder exists. The tests check the picked-count badge
 * and the intent that confirm or all_btn starts for ProductSearchListActivity, and then the
 * products that list loads.
 */
package com.calratec.customer.ui.category

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.ProductListBean
import com.calratec.customer.ui.product.ProductSearchListActivity
import com.calratec.customer.ui.product.adapter.ProductListAdapter
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Pick categories from the two-level list and open their products. */
@RunWith(RobolectricTestRunner::class)
class CategoryActivityTest {
    private lateinit var screen: CategoryActivity
    private lateinit var main: RecyclerView
    private lateinit var child: RecyclerView

    @Before
    fun open() {
        AppTestSupport.server
        screen = AppTestSupport.launch(Intent(RuntimeEnvironment.getApplication(), CategoryActivity::class.java))
        main = screen.findViewById(R.id.category_main_recycler)
        child = screen.findViewById(R.id.category_child_recycler)
        assertTrue(AppTestSupport.idleUntil { (main.adapter?.itemCount ?: 0) > 0 })
    }

    /**
     * Scrolling and then idling the main looper lays the row out; without it
     * findViewHolderForAdapterPosition can return null for an off-screen row and the !! throws.
     */
    private fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        shadowOf(Looper.getMainLooper()).idle()
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * indexOfFirst gives -1 for an unknown name, which makes row fail instead of tapping some
     * other row.
     */
    private fun tapMain(name: String) = main.row((main.adapter as CategoryLv1Adapter).data.indexOfFirst { it.name == name }).performClick()

    private fun tapChild(name: String) = child.row((child.adapter as CategoryLv2Adapter).data.indexOfFirst { it.name == name }).performClick()

    @Test
    fun pickedCategoriesOpenTheirProducts() {
        assertEquals(listOf("Clothing", "Home & Kitchen", "Electronics"), (main.adapter as CategoryLv1Adapter).data.map { it.name })
        assertEquals(View.GONE, screen.findViewById<View>(R.id.category_btn_view).visibility)
        tapChild("Shirts & T-shirts")
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.category_btn_view).visibility)
        // Row 0 is Clothing, and its badge counts the one sub-category picked under it.
        assertEquals("1", main.row(0).findViewById<TextView>(R.id.check_num).text.toString())

        tapMain("Home & Kitchen")
        // "Check all" under Kitchen picks its sub-categories.
        child.row((child.adapter as CategoryLv2Adapter).data.indexOfFirst { it.type == 3 && it.category_id == 21 }).performClick()
        screen.findViewById<View>(R.id.category_btn_confirm).performClick()
        val next = AppTestSupport.nextStarted()!!
        assertEquals(ProductSearchListActivity::class.java.name, next.component!!.className)
        assertEquals(ProductSearchListActivity.TYPE_PRODUCT, next.getStringExtra("type"))
        // griddata joins ids with "|" and is compared as a set, so order does not matter: 11 from
        // the shirts pick, 211 and 212 from Kitchen's check-all.
        assertEquals(setOf("11", "211", "212"), next.getStringExtra("griddata")!!.split("|").toSet())

        val results = AppTestSupport.launch<ProductSearchListActivity>(next)
        val list = results.findViewById<RecyclerView>(R.id.product_list_rv)
        assertTrue(AppTestSupport.idleUntil { (list.adapter?.itemCount ?: 0) > 0 })
        // The results list must hold the products of every picked category together, compared as a
        // set of ids.
        assertEquals(setOf(101L, 102L, 201L, 202L, 203L, 501L),
            (list.adapter as ProductListAdapter).data.map { (it as ProductListBean.DataBean).product_id }.toSet())
    }

    @Test
    fun allOfAMainCategoryOpensItsWholeBranch() {
        tapMain("Electronics")
        screen.findViewById<View>(R.id.all_btn).performClick()
        val next = AppTestSupport.nextStarted()!!
        // all_btn sends only the main category's id, not a list of its sub-category ids.
        assertEquals("3", next.getStringExtra("griddata"))
        assertEquals(ProductSearchListActivity.TYPE_PRODUCT, next.getStringExtra("type"))
    }
}
