/*
 * Shows a shared-link message with a title and an optional image, and turns a tap into navigation.
 * bindContentView stores the FeedAttachment that onItemClick later reads, so a tap relies on a
 * bind having run. The link is read as a prefix and a value split by a colon. The prefix picks a
 * seller page, a substation web page, a category search or a product page; any other link does
 * nothing.
 */
package com.calratec.customer.session.viewHolder

import android.content.Intent
import android.net.Uri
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
import com.calratec.customer.network.config.ServerUrl
import com.calratec.customer.session.extension.FeedAttachment
import com.calratec.customer.ui.product.ProductDetailActivity
import com.calratec.customer.ui.product.ProductSearchListActivity
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.ui.web.WebActivity
import com.calratec.customer.utils.DemoCache
import com.calratec.customer.utils.preferences.AppPreferences

class MsgViewHolderFind(adapter: BaseMultiItemFetchLoadAdapter<*, *>) :
    MsgViewHolderBase(adapter) {

    private var imageView: ImageView? = null
    private var titleView: TextView? = null
    private var attachment: FeedAttachment? = null

    override fun inflateContentView() {
        imageView = view.findViewById<View>(R.id.link_image) as ImageView
        titleView = view.findViewById<View>(R.id.title) as TextView
    }

    override fun onItemClick() {
        val link: String? = attachment!!.link
        if (!link.isNullOrBlank()) {
            // Splits at every colon and uses only the first two parts, so product_id:42 gives
            // product_id and 42. A link with no colon yields one part and opens nothing.
            val urls = link.split(":")
            if (urls.isNotEmpty() && urls.size > 1) {
                when (urls[0]) {
                    "seller_id" -> {   //店铺首页
                        // A non-numeric seller id falls back to 0 rather than cancelling the tap.
                        SellerCenterActivity.start(
                            context,
                            (urls[1].toIntOrNull() ?: 0),
                            0
                        )
                    }
                    "partner_id" -> {  //分站
                        // Builds the base URL, the encoded partner value as one path segment, then
                        // locale, currency and access token as query parameters. For example, shop
                        // 1 becomes shop%201.
                        val stringBuilder = StringBuilder("")
                            .append(ServerUrl.Substation_WEB_URL)
                            .append(Uri.encode(urls[1])).append("?locale=")
                            .append(AppPreferences.instance.language)
                            .append("&currency=")
                            .append(AppPreferences.instance.currency)
                            .append("&access_token=")
                            .append(AppPreferences.instance.token)
                        val baseHost = Uri.parse(ServerUrl.Substation_WEB_URL.toString()).host
                        // The page opens only when the built URL keeps the base URL's host;
                        // otherwise the tap does nothing.
                        if (Uri.parse(stringBuilder.toString()).host == baseHost) {
                            val bundle = Bundle()
                            bundle.putString("url", stringBuilder.toString())
                            val intent = Intent(
                                context,
                                WebActivity::class.java
                            )
                            intent.putExtras(bundle)
                            context.startActivity(intent)
                        }
                    }
                    "category_id" -> {  //分类
                        val gridata = Bundle()
                        // The category value is passed as the raw string after the colon.
                        gridata.putString("griddata", urls[1])
                        val intent = Intent(context, ProductSearchListActivity::class.java)
                        intent.putExtras(gridata)
                        context.startActivity(intent)
                    }
                    "product_id" -> {  //产品
                        val bundle = Bundle()
                        // A non-numeric product id returns from onItemClick, so no page opens.
                        bundle.putInt("productId", urls[1].toIntOrNull() ?: return)
                        val intent = Intent(context, ProductDetailActivity::class.java)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    override fun bindContentView() {
        attachment = message.attachment as FeedAttachment
        // Both directions get the same black title; messages of any other direction keep the
        // current color.
        if (message.direct == MsgDirectionEnum.Out) {
            titleView!!.setTextColor(DemoCache.getContext().resources.getColor(R.color.text_black))
        } else if (message.direct == MsgDirectionEnum.In) {
            titleView!!.setTextColor(DemoCache.getContext().resources.getColor(R.color.text_black))
        }
        titleView!!.text = attachment!!.title
        // isEmpty covers both null and an empty string and hides the image in either case;
        // otherwise Glide shows the placeholder while loading and on failure.
        if (TextUtils.isEmpty(attachment!!.image)) {
            imageView!!.visibility = View.GONE
        } else {
            imageView!!.visibility = View.VISIBLE
            Glide.with(context)
                .load(attachment!!.image)
                .placeholder(R.drawable.img_place_holder)
                .error(R.drawable.img_place_holder)
                .into(imageView!!)
        }
    }

    override fun getContentResId(): Int {
        return R.layout.feed_message
    }

    override fun onItemLongClick(): Boolean {
        return true
    }
}
