/*
 * Opens the brand list directly by intent, waits for its RecyclerView to hold three brands, and
 * reads their names from the bound view holders. It then taps the first two brands in turn and
 * checks that each result screen lists exactly that brand's product ids.
 */
package com.calratec.customer.ui.manufacturer

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.ProductListBean
import com.calratec.customer.ui.product.ProductSearchListActivity
import com.calratec.customer.ui.product.adapter.ProductListAdapter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The brand list, as the Home page's manufacturer_list link opens it; a brand's results hold only its products. */
@RunWith(RobolectricTestRunner::class)
class ManufacturerListActivityTest {

    @Test
    fun brandsAreListedAndEachListsOnlyItsProducts() {
        val screen = AppTestSupport.launch<ManufacturerListActivity>(Intent(RuntimeEnvironment.getApplication(), ManufacturerListActivity::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.common_rv)
        assertTrue(AppTestSupport.idleUntil { list.adapter?.itemCount == 3 })
        // Draining the main looper lets the RecyclerView lay out its rows, so
        // findViewHolderForAdapterPosition returns holders rather than null.
        shadowOf(Looper.getMainLooper()).idle()
        val names = (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_manufacturer_tv_name).text.toString() }
        assertEquals(listOf("Rossi Cookware", "Lumina", "Cablex"), names)

        // Pairs of adapter position and expected product ids: brand 0 must list 201 and 202, brand
        // 1 only 301. Comparing sets ignores order and duplicates.
        for ((brand, products) in listOf(0 to setOf(201L, 202L), 1 to setOf(301L))) {
            list.findViewHolderForAdapterPosition(brand)!!.itemView.performClick()
            val results = AppTestSupport.launch<ProductSearchListActivity>(AppTestSupport.nextStarted()!!)
            val found = results.findViewById<RecyclerView>(R.id.product_list_rv)
            // Results load asynchronously, and the set comparison runs as soon as the adapter
            // holds any items.
            assertTrue(AppTestSupport.idleUntil { found.adapter!!.itemCount > 0 })
            assertEquals(products, (found.adapter as ProductListAdapter).data.map { (it as ProductListBean.DataBean).product_id }.toSet())
        }
    }
}
