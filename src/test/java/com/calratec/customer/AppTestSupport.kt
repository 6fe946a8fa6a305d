package com.calratec.customer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.calratec.customer.server.ShopServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the shop server stand-in once and points the app at it with the serverIP setting. */
object AppTestSupport {
    val server: ShopServer by lazy {
        ShopServer.start().also { System.setProperty("serverIP", it.baseUrl()) }
    }

    /** Runs the main looper until [done] holds, letting background threads (network, timers) finish. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** The next activity the app started, or null. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Launches the activity that [intent] names, as Android would. */
    fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
