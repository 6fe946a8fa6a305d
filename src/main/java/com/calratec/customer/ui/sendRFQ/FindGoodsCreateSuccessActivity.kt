/*
 * Confirms that a find-goods request was created and offers two next steps. start passes the new
 * id as the "id" extra. The view button opens FindGoodsContentActivity for that id, the send
 * button opens a fresh create screen, and both then finish this screen so that going back skips
 * it.
 */
package com.calratec.customer.ui.sendRFQ

import android.os.Bundle
import com.calratec.customer.R
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.widget.TitleToolbar
import kotlinx.android.synthetic.main.activity_find_goods_create_success.*

class FindGoodsCreateSuccessActivity : AbstractActivity(){

    companion object{
        fun start(a: AbstractActivity,id:String) {
            val bundle= Bundle()
            bundle.putString("id", id)
            a.launchActivity(FindGoodsCreateSuccessActivity::class.java,bundle)
        }

    }

    override fun setContentLayout() = R.layout.activity_find_goods_create_success

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.release_find_goods)

        btn_show.setOnClickListener {
            // Falls back to "0" when the extra is absent.
            var id="0"
            intent?.extras?.getString("id", "0")?.let {
                id=it
            }
            // No update callback is passed, and this screen finishes right away.
            FindGoodsContentActivity.start(this,id)
            finish()
        }
        btn_send.setOnClickListener {
            FindGoodsEditActivity.create(this)
            finish()
        }
    }

    override fun initActivity() {

    }
}
