/*
 * Shows a customer-service help screen as a growing chat-like list. Top-level help categories load
 * first; tapping one appends the user's choice and its sub-categories, and tapping a sub-category
 * appends its answer plus, when available, a contact-agent card. All rows live in one list that
 * the activity mutates and the adapter renders, so each change is followed by notifyDataSetChanged
 * and a scroll to the end. Contacting an agent asks for storage, camera and microphone permissions
 * before opening a peer-to-peer chat.
 */
package com.calratec.customer.ui.message

import android.Manifest
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lxj.xpopup.XPopup
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.HelpCategoriesBean
import com.calratec.customer.bean.local.DoubtConnectCustomerItem
import com.calratec.customer.bean.local.DoubtContentItem
import com.calratec.customer.bean.local.DoubtListItem
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.session.StartChatHelper
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.message.adapter.DoubtAdapter
import com.calratec.customer.ui.message.vm.ChatViewModel
import com.calratec.customer.utils.JumpPermissionManagement
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.widget.TitleToolbar
import com.tbruyelle.rxpermissions2.RxPermissions

class ServiceMessageActivity : ArchActivity<ChatViewModel>() {
    private var isAccountPeriod = false
    private val categoryLevel1 = 1
    private val categoryLevel2 = 2
    /**
     * The adapter is built on this same list instance, so rows added or cleared here are what it
     * shows, but only after a notify call.
     */
    private val data = java.util.ArrayList<MultiItemEntity>()
    private val adapter: DoubtAdapter = DoubtAdapter(data)

    override fun setContentLayout(): Int {
        return R.layout.activity_service_message
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(getString(R.string.service_castomer))
        // Written by start below; when true, an extra account-period card is appended once the
        // first category list arrives.
        isAccountPeriod = intent.getBooleanExtra("isAccountPeriod", false)
        val rvContent: RecyclerView = findViewById(R.id.rv_content)
        rvContent.adapter = adapter
        // The level says which list the tapped item came from: rows tagged categoryLevel1 in the
        // doubt1Data observer, or categoryLevel2 in the doubtContentData observer.
        adapter.setOnCategoryClick { item, categoryLevel ->
            if (categoryLevel == categoryLevel1) {
                data.add(DoubtContentItem(adapter.itemTypeRightDoubt, item.name))
                adapter.notifyDataSetChanged()
                // The sub-categories arrive later through doubtContentData, whose observer appends
                // them after the echoed choice added above.
                viewModel.doubt2(item.id)
                findViewById<RecyclerView>(R.id.rv_content).smoothScrollToPosition(adapter.itemCount)
            } else if (categoryLevel == categoryLevel2) {
                data.add(DoubtContentItem(adapter.itemTypeRightDoubt, item.name))
                data.add(DoubtContentItem(adapter.itemTypeLeftDoubtIntro, item.content))
                // The contact card is added only for a non-blank im_account, which is what makes
                // the !! on the next line hold.
                if (!item.im_account.isNullOrBlank()) {
                    val doubtConnectCustomerItem = DoubtConnectCustomerItem(item.chat_text, item.im_account!!)
                    doubtConnectCustomerItem.buttonText=item.chat_button
                    data.add(doubtConnectCustomerItem)
                }
                adapter.notifyDataSetChanged()
                findViewById<RecyclerView>(R.id.rv_content).smoothScrollToPosition(adapter.itemCount)
            }
        }
        adapter.setOnCustomerServiceListener {
            // Posted before permissions are requested, so it fires whether or not they are
            // granted.
            RxBus.post(RxEvents.UpdateMessage())
            val rxPermissions = RxPermissions(this)
            val subscribe = rxPermissions.request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO)
                    .subscribe { granted: Boolean? ->
                        if (granted!!) {
                            StartChatHelper.startP2PMessage(this@ServiceMessageActivity,it.accessId)
                        } else { //显示无授权的处理方式
                            XPopup.Builder(this)
                                    .asConfirm(getString(R.string.dialog_tips), getString(R.string.no_authority), getString(R.string.cancel), getString(R.string.ok), {
                                        JumpPermissionManagement.GoToSetting(this)
                                    }, {}, false)
                                    .show()
                        }
                    }
            subscribeEvent(subscribe)
        }
    }

    override fun liveData() {
        // The request is issued before the observers below are registered; LiveData still hands
        // its latest value to a newly active observer.
        viewModel.doubt1()
        viewModel.doubt1Data.observe(this, { helpCategoriesBean: HelpCategoriesBean? ->
            if (helpCategoriesBean!!.errorCode == HttpCode.SUCCESS.code) {
                Log.i("打印", "title: " + helpCategoriesBean.title)
                // Clearing resets the whole conversation, so any repeated doubt1Data emission
                // discards every earlier row, including answers and contact cards.
                data.clear()
                data.add(DoubtListItem().apply {
                    this.title = helpCategoriesBean.title
                    val dataList = helpCategoriesBean.data
                    dataList.forEach {
                        // Top-level rows get line = false while sub-category rows get line = true;
                        // the adapter reads this flag per item.
                        it.line = false
                    }
                    doubtList = dataList
                    categoryLevel = categoryLevel1
                })

                adapter.notifyDataSetChanged()
                if (isAccountPeriod) {
                    // This card uses the fixed account "billing_001" instead of an account from
                    // the server response.
                    val doubtConnectCustomerItem = DoubtConnectCustomerItem(getString(R.string.costomer_service_account_period_msg), "billing_001")
                    doubtConnectCustomerItem.buttonText=getString(R.string.start_apply)
                    data.add(doubtConnectCustomerItem)
                    adapter.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.rv_content).smoothScrollToPosition(adapter.itemCount)
                }
            }
        })
        viewModel.doubtContentData.observe(this, { helpCategoriesBean: HelpCategoriesBean? ->
            if (helpCategoriesBean!!.errorCode == HttpCode.SUCCESS.code) {
                // An empty sub-category list appends nothing, so the user's echoed choice stays as
                // the last row.
                if (helpCategoriesBean.data.isNotEmpty()) {
                    data.add(DoubtListItem().apply {
                        this.title = helpCategoriesBean.title
                        helpCategoriesBean.apply {
                            val dataList = helpCategoriesBean.data
                            dataList.forEach {
                                it.line = true
                            }
                            doubtList = dataList
                        }
                        categoryLevel = categoryLevel2
                    })
                    adapter.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.rv_content).smoothScrollToPosition(adapter.itemCount)
                }
            }
        })
    }

    companion object {
        fun start(context: Context, isAccountPeriod: Boolean) {
            // Without a login the sign-in screen opens instead, and the isAccountPeriod flag is
            // not passed on.
            if (AppPreferences.getInstance().getIsLogin()) {
                val intent = Intent(context, ServiceMessageActivity::class.java)
                intent.putExtra("isAccountPeriod", isAccountPeriod)
                context.startActivity(intent)
            } else {
                context.startActivity(Intent(context, SignInActivity::class.java))
            }
        }
    }
}
