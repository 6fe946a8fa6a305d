package com.calratec.customer.ui.personal

import android.widget.TextView
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J46: "About us" (AboutUsActivity, which nothing opens) shows the version and build number. */
@RunWith(RobolectricTestRunner::class)
class AboutUsActivityTest {

    @Test
    fun showsTheVersion() {
        val a = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("v3.8.4 - (${AppConfig.buildNumber})", a.findViewById<TextView>(R.id.about_us_tv_version).text.toString())
    }
}
