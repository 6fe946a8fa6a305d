package com.calratec.customer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.utils.preferences.AppPreferences
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (`mvn -B test -Dtest=LaunchApp`): starts the server stand-in, launches the manifest's launcher
 * activity, lets the splash hand over to the main screen, prints its view tree and saves a screenshot in target/,
 * then prints each other tab as it shows what it fetched from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {

    @Test
    fun start() {
        val server = AppTestSupport.server
        println("Shop server stand-in at ${server.baseUrl()}")
        val app = RuntimeEnvironment.getApplication()
        AppPreferences.instance.first = true
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("Launching ${launcher.component!!.className}")
        AppTestSupport.launch<android.app.Activity>(launcher)
        var next: android.content.Intent? = null
        AppTestSupport.idleUntil { AppTestSupport.nextStarted()?.also { next = it } != null }
        val main = AppTestSupport.launch<MainActivity>(next!!)
        val root = main.window.decorView
        // The first tab, then the others, each with what it fetched from the stand-in.
        for ((index, tab) in listOf(R.id.tab_home, R.id.tab_stores, R.id.tab_discover, R.id.tab_cart, R.id.tab_message, R.id.tab_me).withIndex()) {
            main.findViewById<View>(tab).performClick()
            AppTestSupport.idleUntil(3000) { false }
            dump(root, 0)
            if (index == 0) screenshot(root)
        }
    }

    private fun screenshot(root: View) {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/launch.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun dump(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + view.javaClass.simpleName + id + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }
}
