package com.calratec.customer.ui.manufacturer

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.R
import com.calratec.customer.ui.product.ProductSearchListActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J14: the brand list, as the Home page's manufacturer_list link opens it. */
@RunWith(RobolectricTestRunner::class)
class ManufacturerListActivityTest {

    @Test
    fun brandsAreListedAndATapOpensTheResultList() {
        AppTestSupport.server
        val screen = AppTestSupport.launch<ManufacturerListActivity>(Intent(RuntimeEnvironment.getApplication(), ManufacturerListActivity::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.common_rv)
        assertTrue(AppTestSupport.idleUntil { list.adapter?.itemCount == 3 })
        shadowOf(Looper.getMainLooper()).idle()
        val names = (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_manufacturer_tv_name).text.toString() }
        assertEquals(listOf("Rossi Cookware", "Lumina", "Cablex"), names)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = AppTestSupport.nextStarted()!!
        assertEquals(ProductSearchListActivity::class.java.name, next.component!!.className)
        assertEquals("2", next.getStringExtra("manufacturer"))
    }
}
