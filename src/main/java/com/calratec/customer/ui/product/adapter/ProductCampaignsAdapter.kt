/*
 * Binds campaign rows and spaces them by layout position. With content enabled, rows stack
 * vertically with an 8dp top gap and show their content text. Otherwise only the start margin gets
 * a 4dp gap. In both modes the first row gets no gap.
 */
package com.calratec.customer.ui.product.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CampaignsBean

class ProductCampaignsAdapter(private val isEnableContent: Boolean = false, data: List<CampaignsBean>) : BaseQuickAdapter<CampaignsBean, BaseViewHolder>(R.layout.item_product_campaigns, data) {


    override fun convert(helper: BaseViewHolder, item: CampaignsBean) {
        helper.getView<TextView>(R.id.tv_name).text = item.text
        val tvContent = helper.getView<TextView>(R.id.tv_content)
        val container = helper.itemView
        // The cast holds because RecyclerView item params extend MarginLayoutParams.
        val containerParams = container.layoutParams as ViewGroup.MarginLayoutParams

        if (isEnableContent) {
            tvContent.visibility = View.VISIBLE
            tvContent.text = item.content
            // Recycled views keep old params, so the first row must be reset to 0 and not just
            // skipped.
            containerParams.topMargin = if (helper.layoutPosition > 0) ConvertUtils.dp2px(8f) else 0
        } else {
            containerParams.marginStart = if (helper.layoutPosition > 0) ConvertUtils.dp2px(4f) else 0
        }

        // Assigning the params again makes the view apply the changed margin.
        container.layoutParams = containerParams
    }

}
