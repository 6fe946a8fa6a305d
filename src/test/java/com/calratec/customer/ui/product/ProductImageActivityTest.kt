package com.calratec.customer.ui.product

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.calratec.customer.AppTestSupport
import com.calratec.customer.R
import com.calratec.customer.utils.FileUtil
import com.google.gson.Gson
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J48: nothing in the app opens this screen; it is started with the extras it reads. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductImageActivityTest {

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun pagesAreCountedAndALongPressSavesTheImage() {
        val origin = AppTestSupport.server.uploadHost()
        val photos = listOf("$origin/image/catalog/p/tshirt.png", "$origin/image/catalog/p/sneakers-side.png")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = AppTestSupport.launch<ProductImageActivity>(Intent(RuntimeEnvironment.getApplication(), ProductImageActivity::class.java)
            .putExtra("photo", Gson().toJson(photos)).putExtra("current", 1))
        val title = { views(screen.findViewById(R.id.abstract_tool_bar)).filterIsInstance<TextView>().map { it.text.toString() } }
        val pager = screen.findViewById<ViewPager>(R.id.photo_pager)
        assertEquals(1, pager.currentItem)
        assertTrue(title().contains("2/2"))
        pager.currentItem = 0
        assertTrue(title().contains("1/2"))

        assertTrue(pager.getChildAt(0).performLongClick())
        assertTrue(AppTestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.done) })
        assertTrue(File(FileUtil.rootPath).listFiles()!!.any { it.name.endsWith(".jpg") && it.length() > 0 })

        pager.getChildAt(0).performClick()
        assertTrue(screen.isFinishing)
    }
}
