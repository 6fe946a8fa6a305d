/*
 * Drives the keyword search screen, reached by tapping the Messages tab and then its search button
 * on MainActivity. Each test starts from a fresh search screen built in the setup method.
 * searchFor types a keyword, fires the IME search action and returns the intent the screen
 * started. history reads the history layout's labels in child order, so the tests can check both
 * the contents and the order of past searches.
 */
package com.calratec.customer.ui.main

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.R
import com.calratec.customer.ui.category.CategoryActivity
import com.calratec.customer.ui.product.ProductSearchListActivity
import com.calratec.customer.widget.KeywordFlowLayout
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Keyword search from the Messages tab's search button, with the local search history. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private lateinit var search: SearchActivity

    @Before
    fun openFromMessagesTab() {
        // The value is discarded; the property is read only for what its getter sets up, before
        // MainActivity is built.
        AppTestSupport.server
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_message).performClick()
        main.findViewById<View>(R.id.search_btn).performClick()
        // The search screen is launched from the intent the search button queued, so it gets
        // whatever extras MainActivity put on it.
        search = AppTestSupport.launch(AppTestSupport.nextStarted()!!)
    }

    /**
     * Child order is display order, and the asserts compare whole lists, so order counts as much
     * as contents.
     */
    private fun history() = search.findViewById<KeywordFlowLayout>(R.id.search_history_keywords).let { f ->
        (0 until f.childCount).map { (f.getChildAt(it) as TextView).text.toString() }
    }

    private fun searchFor(keyword: String): Intent {
        search.findViewById<EditText>(R.id.et_search).apply { setText(keyword) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return AppTestSupport.nextStarted()!!
    }

    @Test
    fun searchesOpenResultsAndAreKeptNewestFirst() {
        assertEquals(View.GONE, search.findViewById<View>(R.id.search_history_view).visibility)
        searchFor("pan")
        val next = searchFor("shirt")
        assertEquals(ProductSearchListActivity::class.java.name, next.component!!.className)
        assertEquals("shirt", next.getStringExtra("keys"))
        assertNull(next.getStringExtra("type"))
        // History is written asynchronously, hence the polling rather than a direct check.
        assertTrue(AppTestSupport.idleUntil { history() == listOf("shirt", "pan") })
        // Searching an existing keyword again moves it to the front instead of adding a second
        // copy: ["shirt", "pan"] becomes ["pan", "shirt"].
        searchFor("pan")
        assertTrue(AppTestSupport.idleUntil { history() == listOf("pan", "shirt") })

        // Child 1 of ["pan", "shirt"] is "shirt", so tapping it repeats that search with the same
        // "keys" extra.
        search.findViewById<KeywordFlowLayout>(R.id.search_history_keywords).getChildAt(1).performClick()
        assertEquals("shirt", AppTestSupport.nextStarted()!!.getStringExtra("keys"))

        // drop_img clears all history: the panel hides and the layout is left with no children.
        search.findViewById<View>(R.id.drop_img).performClick()
        assertTrue(AppTestSupport.idleUntil { search.findViewById<View>(R.id.search_history_view).visibility == View.GONE })
        assertEquals(emptyList<String>(), history())
    }

    @Test
    fun hotEntryOpensCategoriesAndEmptySearchIsNotKept() {
        search.findViewById<KeywordFlowLayout>(R.id.search_hot_keywords).getChildAt(0).performClick()
        assertEquals(CategoryActivity::class.java.name, AppTestSupport.nextStarted()!!.component!!.className)
        assertEquals("", searchFor("").getStringExtra("keys"))
        // The condition never holds, so this only lets pending work run up to the given bound, and
        // the result is ignored; the check below then shows the empty keyword was not stored.
        AppTestSupport.idleUntil(500) { false }
        assertEquals(View.GONE, search.findViewById<View>(R.id.search_history_view).visibility)
    }
}
