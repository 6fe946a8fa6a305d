/*
 * Hosts the category screen by setting its layout, showing the toolbar with the category title,
 * and placing a CategoryFragment into layout_main.
 */
package com.calratec.customer.ui.category

import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.widget.TitleToolbar

class CategoryActivity : ArchActivity<CategoryViewModel>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_category
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(getString(R.string.category))
        // The fragment is added only when none is present, so a recreated activity keeps the
        // fragment the system restored instead of stacking a second one on top.
        if (supportFragmentManager.findFragmentById(R.id.layout_main) == null) {
            supportFragmentManager.beginTransaction().add(R.id.layout_main, CategoryFragment.newInstance()).commit()
        }
    }
}
