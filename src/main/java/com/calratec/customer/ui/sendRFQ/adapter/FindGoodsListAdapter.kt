/*
 * Fills each request row with its localized title, creation time, status name and reply count.
 */
package com.calratec.customer.ui.sendRFQ.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.calratec.customer.App
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.FindGoodsBean

class FindGoodsListAdapter(data:ArrayList<FindGoodsBean.DataBean>):BaseQuickAdapter<FindGoodsBean.DataBean, FindGoodsHolder>(R.layout.item_find_goods,data){

    override fun convert(helper: FindGoodsHolder, item: FindGoodsBean.DataBean) {
        helper.tvContent.text = item.i18n.title
        helper.tvDate.text = item.created_at
        helper.tv_status.text = item.status_name
        // The count is joined to the app-wide replies string with no separator, so any spacing
        // must come from that string resource.
        helper.tv_reply_num.text = "${item.replies}"+App.instance.getString(R.string.replies_num)
    }
}
