/*
 * Hosts the message screen. It applies the immersive style and shows a toolbar titled with the
 * seller-message string, then places a new MessageFragment into the message_content container.
 */
package com.calratec.customer.ui.message

import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.ui.personal.vm.PersonalViewModel
import com.calratec.customer.widget.TitleToolbar

class MessageActivity: ArchActivity<PersonalViewModel>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_message
    }

    private var messageFragment: MessageFragment? = null

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.seller_message)

        messageFragment = MessageFragment.newInstance()
        // The fragment is assigned just above, so the non-null assertion cannot fail here.
        supportFragmentManager.beginTransaction().replace(R.id.message_content, messageFragment!!).commit()
    }
}
