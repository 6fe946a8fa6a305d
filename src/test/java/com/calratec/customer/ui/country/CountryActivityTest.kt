/*
 * Checks that CountryActivity, with the language set to zh_cn, lists regions by their Chinese
 * names and, on a tap, finishes with RESULT_OK and the region's code and name as extras.
 */
package com.calratec.customer.ui.country

import android.app.Activity
import android.widget.*
import com.calratec.customer.*
import com.calratec.customer.bean.cloud.CountrySortModel
import com.calratec.customer.utils.preferences.AppPreferences
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

/** The alternative region picker (nothing in the app starts it). */
@RunWith(RobolectricTestRunner::class)
class CountryActivityTest {

    @Test
    fun chineseLanguageListsChineseNamesAndReturnsThePickedRegion() {
        AppPreferences.instance.language = "zh_cn"
        val a = Robolectric.buildActivity(CountryActivity::class.java).setup().get()
        val list = a.findViewById<ListView>(R.id.country_lv_list)
        assertEquals("德国", (list.adapter.getItem(0) as CountrySortModel).countryName)
        // performItemClick with a null view acts as a tap on the first row; the activity finishes
        // at once, so its result can be read from the shadow straight away.
        list.performItemClick(null, 0, 0)
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("49", shadowOf(a).resultIntent.getStringExtra("regionCode"))
        assertEquals("德国", shadowOf(a).resultIntent.getStringExtra("regionName"))
    }
}
