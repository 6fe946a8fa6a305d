/*
 * Bottom sheet that shows every ShareMethod as a four-column icon grid and, when a tile is tapped,
 * hands the stored shareParams to the matching share class built by ShareFactory. Results come
 * back through one shared IShareCallback, which forwards success, failure and cancel to the
 * OnShareListener if one is set. Callers must set shareParams before the user taps a tile, because
 * share throws when it is null. The dialog's context must be an AbstractActivity, or taps do
 * nothing.
 */
package com.calratec.customer.widget.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.local.ShareParams
import com.calratec.customer.enums.ShareMethod
import com.calratec.customer.share.ShareFactory
import com.calratec.customer.share.base.IShareCallback
import com.calratec.customer.share.method.FaceBook
import com.calratec.customer.share.method.WechatSession
import com.calratec.customer.share.method.WechatTimeline
import com.calratec.customer.share.method.WhatsApp
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.widget.dialog.base.AbstractBottomDialog

class ShareDialog(context: Context) : AbstractBottomDialog(context) {


    /**
     * Nullable, so share results are dropped when no listener has been registered through
     * setOnShareListener.
     */
    private var onShareListener: OnShareListener? = null

    private lateinit var adapter: ShareAdapter

    var shareParams: ShareParams? = null

    /**
     * Renamed for the JVM because the public var already generates a setShareParams setter with
     * the same signature; Java callers see putShareParams.
     */
    @JvmName("putShareParams")
    fun setShareParams(params: ShareParams?) { shareParams = params }

    override fun setContentLayout(): Int = R.layout.dialog_share

    /**
     * One callback instance is passed to every share class; failure codes are dropped and only the
     * message reaches the listener.
     */
    private val iShareCallback = object : IShareCallback {
        override fun onShareDone(msg: String) {
            onShareListener?.onShareSuccess(msg)
        }

        override fun onShareFailed(msg: String, code: Int) {
            onShareListener?.onShareFailed(msg)
        }

        override fun onShareCanceled(msg: String) {
            onShareListener?.onShareCancel(msg)
        }

    }

    override fun onCreate() {
        super.onCreate()
        // The grid lists every ShareMethod constant in declaration order, so a new enum value adds
        // a tile, but share only acts on the four types its when handles.
        adapter = ShareAdapter(ShareMethod.values().asList())
        findViewById<RecyclerView>(R.id.dialog_share_rv).run {
            layoutManager = GridLayoutManager(this@ShareDialog.context, 4)
            adapter = this@ShareDialog.adapter
        }
        // The lambda's adapter parameter shadows the field; the item is cast back to ShareMethod
        // and dispatched by its type string.
        adapter.setOnItemClickListener { adapter, _, position ->
            val method = adapter.getItem(position) as ShareMethod
            share(method.type)
        }
        findViewById<TextView>(R.id.dialog_share_tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    fun setOnShareListener(listener: OnShareListener) {
        onShareListener = listener
    }

    interface OnShareListener {
        fun onShareSuccess(msg: String)
        fun onShareFailed(msg: String)
        fun onShareCancel(msg: String)
    }

    private val shareFactory: ShareFactory = ShareFactory()

    /**
     * Guard order matters: missing params throw even when the context is not an AbstractActivity,
     * and otherwise a non-activity context returns without sharing; a type matching no branch is
     * ignored.
     */
    private fun share(type: String) {
        if (shareParams == null) {
            throw RuntimeException("ShareParams Must Not Null")
        }
        if (context !is AbstractActivity) {
            return
        }
        val activity = context as AbstractActivity
        when (type) {
            ShareMethod.WECHAT.type -> {
                val wechatShare = shareFactory.createShare(WechatSession::class.java)
                wechatShare.executeShare(activity, shareParams!!, iShareCallback)
            }
            ShareMethod.WECHAT_MOMENTS.type -> {
                val wechatTimeline = shareFactory.createShare(WechatTimeline::class.java)
                wechatTimeline.executeShare(activity, shareParams!!, iShareCallback)
            }
            ShareMethod.FACEBOOK.type -> {
                val facebook = shareFactory.createShare(FaceBook::class.java)
                facebook.executeShare(activity, shareParams!!, iShareCallback)
            }
            ShareMethod.WHATSAPP.type -> {
                val whatsappShare = shareFactory.createShare(WhatsApp::class.java)
                whatsappShare.executeShare(activity, shareParams!!, iShareCallback)
            }
        }
    }

    inner class ShareAdapter(data: List<ShareMethod>)  : BaseQuickAdapter<ShareMethod, ShareAdapter.ViewModel>(R.layout.item_share,data) {

        /**
         * Binds each tile from its enum constant, using icon as a drawable resource id and
         * displayId as a string resource id.
         */
        override fun convert(holder: ViewModel, item: ShareMethod) {
            holder.img.setImageResource(item.icon)
            holder.tvName.setText(item.displayId)
        }

        inner class ViewModel(itemView: View) : BaseViewHolder(itemView) {
            val img: ImageView = itemView.findViewById(R.id.item_share_img)
            val tvName: TextView = itemView.findViewById(R.id.item_share_tv_name)
        }

    }

}
