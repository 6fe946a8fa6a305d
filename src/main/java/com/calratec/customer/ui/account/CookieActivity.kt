/*
 * Shows the cookie notice as plain text, read from a bundled asset file chosen by the stored
 * language code. Reading is split into two steps: loadAssetText opens and closes the asset and
 * turns any failure into null, and readStreamText joins the file's lines.
 */
package com.calratec.customer.ui.account

import android.util.Log
import android.widget.TextView

import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.ui.account.vm.SignInViewModel
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.widget.TitleToolbar

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class CookieActivity : ArchActivity<SignInViewModel>() {

    override fun setContentLayout(): Int = R.layout.activity_cookie

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.title_activity_cookie)
        val language = AppPreferences.instance.languageCode
        // Only en, it and zh have a branch; any other code leaves the text view as laid out.
        when(language){
            "en"->{
                val result: String? = loadAssetText("cookie_en.txt")
                findViewById<TextView>(R.id.tv_cookie).text = result
            }
            "it"->{
                val result: String? = loadAssetText("cookie_it.txt")
                findViewById<TextView>(R.id.tv_cookie).text = result
            }
            "zh"->{
                val result: String? = loadAssetText("cookie_zh.txt")
                findViewById<TextView>(R.id.tv_cookie).text = result
            }
        }
    }


    private fun loadAssetText(fname: String): String? {
        var result: String? = null
        try {
            // use closes the asset stream even when reading throws; on any exception the result
            // stays null and the text view ends up empty.
            result = assets.open(fname).use { readStreamText(it) }
        } catch (e1: IOException) {
            e1.printStackTrace()
        } catch (e2: Exception) {
            e2.printStackTrace()
            e2.message?.let { Log.e("time", it) }
        }
        return result
    }

    private fun readStreamText(`is`: InputStream): String {
        val reader = InputStreamReader(`is`)
        val bufferedReader = BufferedReader(reader)
        val buffer = StringBuffer("")
        var str: String?
        while (bufferedReader.readLine().also { str = it } != null) {
            buffer.append(str)
            buffer.append("\n")
        }
        return buffer.toString()
    }
}
