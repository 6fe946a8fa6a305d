package com.calratec.customer.ui.personal

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.AppTestSupport.nextStarted
import com.calratec.customer.R
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.utils.preferences.AppPreferences
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J42: the settings screen (which nothing opens): version, cache size, change password, logout. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @Test
    fun logoutEndsTheSessionEverywhere() {
        AppTestSupport.signIn()
        val token = AppPreferences.instance.token
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_me).performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val rows = settings.findViewById<RecyclerView>(R.id.settings_rv)
        val value = { i: Int -> rows.getChildAt(i).findViewById<TextView>(R.id.item_option_tv_value).text.toString() }
        assertEquals("v3.8.4", value(0))
        assertTrue(idleUntil { value(1) == "0.00 M" })
        settings.findViewById<View>(R.id.item_change_password).performClick()
        assertEquals(ChangePasswordActivity::class.java.name, nextStarted()!!.component!!.className)

        settings.findViewById<View>(R.id.tv_logout).performClick()
        val dialog = { settings.supportFragmentManager.findFragmentByTag("BottomDialog")?.view }
        assertTrue(idleUntil { dialog() != null })
        dialog()!!.findViewById<View>(R.id.out_btn).performClick()
        assertTrue(settings.isFinishing)
        assertFalse(AppPreferences.instance.isLogin)
        assertNotEquals(token, AppPreferences.instance.token)
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(idleUntil { main.findViewById<View>(R.id.login_register).visibility == View.VISIBLE })
    }
}
