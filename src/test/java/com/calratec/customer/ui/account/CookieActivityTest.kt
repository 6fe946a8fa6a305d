/*
 * Opens the cookie policy from the profile screen once for each of three language codes. Each
 * time, the shown text is compared with the asset cookie_<code>.txt.
 */
package com.calratec.customer.ui.account

import android.view.View
import android.widget.TextView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.nextStarted
import com.calratec.customer.R
import com.calratec.customer.ui.personal.PersonalInfoActivity
import com.calratec.customer.utils.preferences.AppPreferences
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Me → profile → cookie policy, in the app's language, from the bundled texts. */
@RunWith(RobolectricTestRunner::class)
class CookieActivityTest {

    @Test
    fun showsThePolicyOfTheChosenLanguage() {
        AppTestSupport.newCustomer()
        val info = AppTestSupport.fromMeTab<PersonalInfoActivity>(R.id.iv_settings)
        // The same profile screen is reused; the language is changed before each tap, so each new
        // CookieActivity starts with that code.
        for (code in listOf("en", "it", "zh")) {
            AppPreferences.instance.languageCode = code
            info.findViewById<View>(R.id.item_cookie).performClick()
            val a = AppTestSupport.launch<CookieActivity>(nextStarted()!!)
            val text = a.findViewById<TextView>(R.id.tv_cookie).text.toString()
            // readLines drops line endings, and a newline is added back after every line, the last
            // one included. The expected text only matches if the screen keeps the file's lines
            // this way.
            val file = a.assets.open("cookie_$code.txt").bufferedReader().readLines().joinToString("") { it + "\n" }
            assertTrue(text.isNotBlank())
            assertEquals(file, text)
        }
    }
}
