/*
 * Shows the about-us screen with a toolbar titled from resources and a version label that joins a
 * fixed version string with AppConfig.buildNumber.
 */
package com.calratec.customer.ui.personal

import android.widget.TextView
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.ui.personal.adapter.AboutUsViewModel
import com.calratec.customer.widget.TitleToolbar

class AboutUsActivity : ArchActivity<AboutUsViewModel>() {
    override fun setContentLayout() = R.layout.activity_about_us

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.about_us)
        // For example, build number 120 gives "v3.8.4 - (120)".
        val version = "v3.8.4 - (${AppConfig.buildNumber})"
        findViewById<TextView>(R.id.about_us_tv_version).text = version
    }
}
