/*
 * Embeds the NetEase IM kit's recent-contacts list and wires its callbacks: unread counts go to
 * the reminder manager, taps on one-to-one sessions open a chat, and digests for tip messages and
 * custom attachments are supplied here. A service button opens the service message screen behind a
 * login check. When MainActivity is the host, that activity's search button opens search. initView
 * relies on requireView, so it must run after the fragment's view exists.
 */
package com.calratec.customer.ui.message

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.netease.nim.uikit.business.recent.RecentContactsCallback
import com.netease.nim.uikit.business.recent.RecentContactsFragment
import com.netease.nim.uikit.common.ToastHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.calratec.customer.R
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.remind.ReminderManager
import com.calratec.customer.session.StartChatHelper
import com.calratec.customer.session.extension.FeedAttachment
import com.calratec.customer.session.extension.LinkAttachment
import com.calratec.customer.session.extension.StickerAttachment
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.ui.main.SearchActivity
import com.calratec.customer.ui.personal.vm.PersonalViewModel
import com.calratec.customer.utils.setOnCheckLoginClickListener

class MessageFragment : ArchFragment<PersonalViewModel>() {

    private var contactsFragment: RecentContactsFragment? = null

    companion object {
        /**
         * Sets an empty argument bundle, so arguments is non-null for every fragment built here.
         */
        fun newInstance(): MessageFragment {
            val fragment = MessageFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun setLazyData() {
    }

    override fun setOnPause() {
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_message
    }

    override fun initView() {
        contactsFragment = RecentContactsFragment()
        // Using the child fragment manager ties the contacts list to this fragment's lifecycle
        // instead of the activity's.
        childFragmentManager.beginTransaction().replace(R.id.recent_contacts_fragment, contactsFragment!!).commit()

        requireView().findViewById<LinearLayoutCompat>(R.id.service_btn).setOnCheckLoginClickListener {
            launchActivity(ServiceMessageActivity::class.java)
        }

        contactsFragment!!.setCallback(object : RecentContactsCallback {
            override fun onRecentContactsLoaded() {
            }

            override fun onUnreadCountChange(unreadCount: Int) {
                // Forwards each new unread total to the reminder manager.
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount)
            }

            override fun onItemClick(recent: RecentContact?) {
                // recent must be non-null or this throws. P2P sessions open a chat with the
                // contact id, team and super-team sessions only show a toast, and other session
                // types do nothing.
                when (recent!!.sessionType) {
                    SessionTypeEnum.P2P -> StartChatHelper.startP2PMessageCheckInfo(context!!, recent.contactId)
                    SessionTypeEnum.Team -> ToastHelper.showToast(lifecycleActivity, "全聊")
                    SessionTypeEnum.SUPER_TEAM -> ToastHelper.showToast(lifecycleActivity, "超大群开发者按需实现")
                    else -> {
                    }
                }
            }

            // The tip digest is taken from the "content" remote extension of the latest message
            override fun getDigestOfTipMsg(recent: RecentContact?): String? {
                // Queries only the latest message, by its uuid. A null or empty result, or a
                // missing or empty remote extension, yields null.
                val msgId = recent!!.recentMessageId
                val uuids: MutableList<String> =
                    ArrayList(1)
                uuids.add(msgId)
                val msgs: List<IMMessage>? = NIMClient.getService(MsgService::class.java)
                    .queryMessageListByUuidBlock(
                        uuids
                    )
                if (msgs != null && !msgs.isEmpty()) {
                    val msg = msgs[0]
                    val content = msg.remoteExtension
                    if (content != null && content.isNotEmpty()) {
                        // The cast requires the stored value to be a String or null, and any other
                        // type throws ClassCastException.
                        return content["content"] as String?
                    }
                }
                return null
            }

            override fun getDigestOfAttachment(recentContact: RecentContact?, attachment: MsgAttachment?): String? {
                // Feed attachments show their title, links show their name and stickers show a
                // fixed label. Any other attachment is logged and returns null.
                if (attachment is FeedAttachment) {
                    return attachment.title
                } else if (attachment is LinkAttachment) {
                    return attachment.name
                } else if (attachment is StickerAttachment) {
                    return "[贴图]"
                } else {
                    Log.i("打印", "聊天消息: $attachment")
                }
                return null
            }

        })

        val activity =  lifecycleActivity
        // Only a MainActivity host gets its search button wired, and other hosts skip this step.
        if (activity is MainActivity) {
            activity.findViewById<ImageView>(R.id.search_btn).setOnClickListener {
                launchActivity(SearchActivity::class.java)
            }
        }
    }

    override fun initFragment() {

    }
}
