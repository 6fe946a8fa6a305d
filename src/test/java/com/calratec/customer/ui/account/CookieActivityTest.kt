package com.calratec.customer.ui.account

import android.widget.TextView
import com.calratec.customer.R
import com.calratec.customer.utils.preferences.AppPreferences
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J45: the cookie policy (CookieActivity, which nothing opens) in the app's language, from the bundled texts. */
@RunWith(RobolectricTestRunner::class)
class CookieActivityTest {

    @Test
    fun showsThePolicyOfTheChosenLanguage() {
        for (code in listOf("en", "it", "zh")) {
            AppPreferences.instance.languageCode = code
            val a = Robolectric.buildActivity(CookieActivity::class.java).setup().get()
            val text = a.findViewById<TextView>(R.id.tv_cookie).text.toString()
            val file = a.assets.open("cookie_$code.txt").bufferedReader().readLines().joinToString("") { it + "\n" }
            assertTrue(text.isNotBlank())
            assertEquals(file, text)
        }
    }
}
