/*
 * A chat-style list adapter for help questions that picks one of four row layouts from each item's
 * itemType and binds it in convert. A list row hosts a nested category list, two rows show a text
 * bubble on the left or right, and one row shows text with a contact button. Clicks on nested
 * categories and on the contact button go to the two optional callbacks stored in categoryClick
 * and onCustomerService. If a callback is not set, the click does nothing.
 */
package com.calratec.customer.ui.message.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.HelpCategoriesBean
import com.calratec.customer.bean.local.DoubtConnectCustomerItem
import com.calratec.customer.bean.local.DoubtContentItem
import com.calratec.customer.bean.local.DoubtListItem
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.widget.load

class DoubtAdapter(data: ArrayList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Each constant must equal the itemType its entity returns, because convert casts by these
     * values: DoubtListItem for 0x01, DoubtContentItem for 0x02 and 0x03, and
     * DoubtConnectCustomerItem for 0x04. Any other pairing throws a ClassCastException.
     */
    val itemTypeLeftDoubtList = 0x01
    val itemTypeLeftDoubtIntro = 0x02
    val itemTypeCustomerService = 0x04
    
    val itemTypeRightDoubt = 0x03

    /**
     * Ties each item type to its row layout, so the base adapter can inflate the right view before
     * convert runs.
     */
    init {
        addItemType(itemTypeLeftDoubtList, R.layout.item_layout_service_left_doubt_list)
        addItemType(itemTypeLeftDoubtIntro, R.layout.item_layout_service_left_doubt_intro)
        addItemType(itemTypeRightDoubt, R.layout.item_layout_service_right_doubt)
        addItemType(itemTypeCustomerService, R.layout.item_layout_service_left_doubt_customer_service)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            //显示问题列表
            itemTypeLeftDoubtList -> {
                val d = item as DoubtListItem
                val list = helper.getView<RecyclerView>(R.id.rv_doubt_list)
                // A new nested adapter is built on every bind, so a recycled row never keeps the
                // categories of the item it showed before.
                val adapter = DoubtListAdapter(d.getDoubtList())

                adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                        // Passes the clicked category together with the item's categoryLevel,
                        // which the receiver gets as nextLevel.
                        categoryClick?.invoke(d.doubtList[position], d.categoryLevel)
                    }
                })

                adapter.removeAllHeaderView()
                // The header is added only when the title has visible text, so a null or blank
                // title gives a list with no header.
                if (!d.getTitle().isNullOrBlank()) {
                    val header = LayoutInflater.from(mContext).inflate(R.layout.item_header_text, null)
                    header.findViewById<TextView>(R.id.tv_title).setText(d.getTitle())
                    adapter.addHeaderView(header)
                }

                list.adapter = adapter
            }
            itemTypeLeftDoubtIntro -> {
                val item = item as DoubtContentItem
                helper.getView<TextView>(R.id.tv_doubt_intro).text = item.content
            }
            itemTypeRightDoubt -> {
                val item = item as DoubtContentItem
                helper.getView<TextView>(R.id.tv_doubt_intro).text = item.content
                // The right-hand bubble is the user's own message, so its avatar comes from the
                // header image stored in app preferences.
                load(helper.getView<ImageView>(R.id.iv_photo), AppPreferences.instance.headerImage)
            }
            
            itemTypeCustomerService -> {
                val item = item as DoubtConnectCustomerItem
                helper.getView<TextView>(R.id.tv_title).text = item.content
                val tv = helper.getView<TextView>(R.id.tv_connect_customer)
                tv.text = item.buttonText
                // The listener is replaced on every bind and captures the current item, so a
                // recycled button reports the item it now shows.
                tv.setOnClickListener {
                    onCustomerService?.invoke(item)
                }
            }
        }
    }

    /**
     * Null until setOnCategoryClick is called.
     */
    private var categoryClick:((data: HelpCategoriesBean.DataBean, nextLevel: Int)->Unit)?=null

    fun setOnCategoryClick(categoryClick:(data: HelpCategoriesBean.DataBean, level: Int)->Unit) {
        this.categoryClick = categoryClick
    }
    
    
    private var onCustomerService: ((DoubtConnectCustomerItem)->Unit)?=null

    fun setOnCustomerServiceListener(onCustomerService: (DoubtConnectCustomerItem)->Unit) {
        this.onCustomerService = onCustomerService
    }
}
