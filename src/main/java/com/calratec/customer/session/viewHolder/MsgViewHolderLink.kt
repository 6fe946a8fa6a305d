/*
 * Shows a chat message carrying a LinkAttachment as a product card with a title, an optional image
 * and an optional price, and opens the product detail screen when tapped. The base holder asks
 * getContentResId for the layout, calls inflateContentView to look up the three views, then calls
 * bindContentView for each message. The later methods use those views with !!, so that order must
 * hold. bindContentView stores the attachment in a field, and onItemClick reads the product id
 * from it.
 */
package com.calratec.customer.session.viewHolder

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.calratec.customer.R
import com.calratec.customer.session.extension.LinkAttachment
import com.calratec.customer.ui.product.ProductDetailActivity
import com.calratec.customer.utils.DemoCache

class MsgViewHolderLink(adapter: BaseMultiItemFetchLoadAdapter<*, *>) : MsgViewHolderBase(adapter) {
    private var attachment: LinkAttachment? = null
    private var imageView: ImageView? = null
    private var titleView: TextView? = null
    private var price: TextView? = null
    override fun getContentResId(): Int {
        return R.layout.link_image
    }

    override fun inflateContentView() {
        imageView = view.findViewById<View>(R.id.link_image) as ImageView
        titleView = view.findViewById<View>(R.id.title) as TextView
        price = view.findViewById<View>(R.id.price) as TextView
    }

    override fun bindContentView() {
        // The cast throws ClassCastException if a message with any other attachment type is bound
        // here.
        attachment = message.attachment as LinkAttachment
        // Outgoing messages get a white title and price. Incoming ones get two blue shades. Any
        // other direction leaves the colors the views already have.
        if (message.direct == MsgDirectionEnum.Out) {
            val color = DemoCache.getContext().resources.getColor(R.color.white)
            titleView!!.setTextColor(color)
            price!!.setTextColor(color)
        } else if (message.direct == MsgDirectionEnum.In) {
            val color = DemoCache.getContext().resources.getColor(R.color.color_blue_0888ff)
            val color1 = DemoCache.getContext().resources.getColor(R.color.blue_4cc)
            titleView!!.setTextColor(color)
            price!!.setTextColor(color1)
        }
        titleView!!.text = attachment!!.name
        // A null or empty URL hides the image. Otherwise it is made visible again, so a view
        // hidden by an earlier bind shows once more. Glide shows the placeholder while loading and
        // on error.
        if (TextUtils.isEmpty(attachment!!.imageUrl)) {
            imageView!!.visibility = View.GONE
        } else {
            imageView!!.visibility = View.VISIBLE
            Glide.with(context)
                    .load(attachment!!.imageUrl)
                    .placeholder(R.drawable.img_place_holder)
                    .error(R.drawable.img_place_holder)
                    .into(imageView!!)
        }
        // Price follows the same rule: an empty or null priceFormat hides the view, and any other
        // value is set and shown.
        if (TextUtils.isEmpty(attachment!!.priceFormat)) {
            price!!.visibility = View.GONE
        } else {
            price!!.text = attachment!!.priceFormat
            price!!.visibility = View.VISIBLE
        }
    }

    /**
     * Sends product_id under the key "productId". It relies on bindContentView having set
     * attachment first.
     */
    override fun onItemClick() {
        val b = Bundle()
        b.putInt("productId", attachment!!.product_id)
        val i = Intent(context, ProductDetailActivity::class.java)
        i.putExtras(b)
        context.startActivity(i)
    }

    /**
     * Returning true reports the long press as handled.
     */
    override fun onItemLongClick(): Boolean {
        return true
    }
}
