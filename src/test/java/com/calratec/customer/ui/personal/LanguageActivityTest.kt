/*
 * Opens the language list from the Me tab's flag and picks Italian, which must store language
 * code, locale, currency and start MainActivity as a new, cleared task. The restarted MainActivity
 * is built from that intent and its tab and row texts are checked in Italian. Its flag must be the
 * same drawable object as the Italian entry in StaticData.languageList. Picking English from the
 * list, reopened, brings the English texts back.
 */
package com.calratec.customer.ui.personal

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.nextStarted
import com.calratec.customer.R
import com.calratec.customer.StaticData
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.utils.preferences.AppPreferences
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Me tab's flag opens the language list; a pick sets language and currency and restarts the app in it, and back. */
@RunWith(RobolectricTestRunner::class)
class LanguageActivityTest {

    /**
     * Builds MainActivity, from intent when one is given, runs it through setup(), and switches to
     * the Me tab.
     */
    private fun meTab(intent: Intent? = null) = (if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)).setup().get().also { it.findViewById<View>(R.id.tab_me).performClick() }

    /** The tab titles, the Me tab's title and its orders row. */
    private fun MainActivity.texts() = listOf(R.id.tab_home, R.id.tab_stores, R.id.tab_discover, R.id.tab_cart, R.id.tab_message, R.id.tab_me, R.id.main_title, R.id.f_personal_ll_order)
        .map { findViewById<TextView>(it).text.toString() }

    /**
     * The language name view in row i.
     */
    private fun RecyclerView.text(i: Int) = getChildAt(i).findViewById<TextView>(R.id.item_language_tv)

    @Test
    fun pickedLanguageIsUsedAfterTheRestart() {
        // The value is discarded; the line runs only for the getter's side effect before the
        // screens start.
        AppTestSupport.server
        meTab().findViewById<View>(R.id.iv_country).performClick()
        val rows = AppTestSupport.launch<LanguageActivity>(nextStarted()!!).findViewById<RecyclerView>(R.id.language_rv)
        // The list has four rows in this order, so index 2 is Italian and index 0 is English
        // below.
        assertEquals(listOf("English", "简体中文", "Italiano", "Español"), (0 until rows.childCount).map { rows.text(it).text.toString() })

        rows.getChildAt(2).performClick()
        val restart = nextStarted()!!
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // The restart must clear the old task, so no screen from the previous language stays
        // behind it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, restart.flags)
        assertEquals("it", AppPreferences.instance.languageCode)
        assertEquals("it_it", AppPreferences.instance.language)
        assertEquals("EUR", AppPreferences.instance.currency)

        val italian = meTab(restart)
        // "Io" appears twice because both the Me tab and the main title show the Me title.
        assertEquals(listOf("Home", "Negozi", "Scopri", "Carrello", "Messaggi", "Io", "Io", "I miei ordini"), italian.texts())
        val flag = italian.findViewById<ImageView>(R.id.iv_country)
        // assertSame: the flag must show the very drawable object held for Italian, not just an
        // equal image.
        assertSame(StaticData.languageList[2].icon, flag.drawable)
        flag.performClick()
        val again = AppTestSupport.launch<LanguageActivity>(nextStarted()!!).findViewById<RecyclerView>(R.id.language_rv)
        // The current language's row is marked selected.
        assertTrue(again.text(2).isSelected)
        again.getChildAt(0).performClick()
        assertEquals(listOf("Home", "Stores", "Discover", "Cart", "Messages", "Me", "Me", "My orders"), meTab(nextStarted()!!).texts())
    }
}
