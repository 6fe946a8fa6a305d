/*
 * Shows a settings list with a version row, a cache-size row and, in debug builds, a debug row,
 * and handles change-password and logout. initView fills the list and adapter, then asks the IM
 * SDK for the size of its cache directories; that async callback and the clear callback both
 * overwrite index 1 and refresh the adapter, so the cache row must stay at position 1. listener
 * maps position 0 to viewModel.getSettings and position 1 to clearing the cache, and the logout
 * button opens a bottom dialog whose confirm button calls logout. listener and both callbacks read
 * the lateinit adapter, so they depend on initView having run first.
 */
package com.calratec.customer.ui.personal

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.ResponseCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.misc.DirCacheFileType
import com.netease.nimlib.sdk.misc.MiscService
import com.pedaily.yc.ycdialoglib.fragment.BottomDialogFragment
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.local.OptionsItemBean
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.database.DBHelper
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.ui.personal.adapter.SettingsAdapter
import com.calratec.customer.ui.personal.vm.SettingsViewModel
import com.calratec.customer.utils.TokenUtil
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.widget.decoration.Decoration
import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : ArchActivity<SettingsViewModel>() {
    // Assigned only in initView; reading it earlier throws because it is lateinit.
    private lateinit var adapter: SettingsAdapter
    // 初始化集合
    private var settingsList: MutableList<OptionsItemBean> = mutableListOf()

    override fun setContentLayout() = R.layout.activity_settings

    override fun initView() {
        immersiveStyle()
        showToolbar()
        abstract_tool_bar.setTitle(R.string.setting)

        // 初始化数据
        if (settingsList.isNotEmpty()) {
            // Clearing first stops a second initView call on the same instance from duplicating
            // rows, which would break the fixed index-1 cache row.
            settingsList.clear()
        }
        // The version text is a fixed literal here, not read from the build.
        settingsList.add(OptionsItemBean(getString(R.string.version_check), null, "v3.8.4"))
        // Shown until the cache-size callback replaces this row with the measured size.
        settingsList.add(OptionsItemBean(getString(R.string.clear_cache), null, "0.00 M"))
        // The debug row lands at index 2, which the click handler in listener does not handle, so
        // tapping it does nothing.
        if (AppConfig.debug) {
            settingsList.add(OptionsItemBean("debug", null, null))
        }


        // 初始化适配器实例
        adapter = SettingsAdapter(settingsList)
        // 配置 recyclerView
        settings_rv.run {
            layoutManager = LinearLayoutManager(this@SettingsActivity)
            // Inside run the bare name adapter means the RecyclerView's property, so the activity
            // field must be qualified to assign the list adapter.
            adapter = this@SettingsActivity.adapter
            addItemDecoration(
                Decoration(
                    ContextCompat.getColor(this@SettingsActivity, R.color.line_color_light),
                    DimensionCompat.dp2px(this@SettingsActivity, 0.5F)
                )
            )
        }

        // 修改密码 设置点击事件
        item_change_password.setOnClickListener {
            launchActivity(ChangePasswordActivity::class.java)
        }

        // The size arrives asynchronously and is written into row 1 by the callback.
        getSDKDirCacheSize()

    }

    override fun listener() {
        // The lambda's adapter parameter shadows the activity field inside this block.
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as OptionsItemBean
            // Branching is by position, not by row content, so reordering rows in initView changes
            // which action each row triggers.
            when (position) {
                0 -> {
                    viewModel.getSettings()
                }
                1 -> {
                    clearSDKDirCache()
                }
            }
        }

        tv_logout.setOnClickListener {
            showCustomBottomDialog()
        }
    }

    /**
     * @param oldToken 旧token
     * @param newToken 随机生成的新token
     */
    fun logout(oldToken: String, newToken: String) {
        // The token is replaced with a newly generated one rather than blanked, while the old
        // value is kept to find the account record below.
        AppPreferences.getInstance().token = newToken
        AppPreferences.getInstance().isLogin = false
        AppPreferences.getInstance().userName = ""
        AppPreferences.getInstance().customID = 0L
        AppPreferences.getInstance().phone = ""
        AppPreferences.getInstance().imToken = ""
        AppPreferences.getInstance().imAccID = ""
        AppPreferences.getInstance().headerImage = ""
        AppPreferences.getInstance().companyName = ""
        AppPreferences.getInstance().callingCode = ""

        // The old token identifies which stored account to log out, since the preferences now hold
        // the new one.
        DBHelper.room.accountDao().logoutUser(oldToken)
        // The preferences are already reset at this point, so code reached from these events or
        // from MainActivity reads the logged-out values.
        RxBus.post(RxEvents.Logout())
        RxBus.post(RxEvents.UpdateCart())
        launchActivity(MainActivity::class.java)

        // 退出IM登录状态
        NIMClient.getService(AuthService::class.java).logout()

        // Finishing after launching MainActivity removes the settings screen from the back stack.
        finish()

    }

    override fun liveData() {

    }

    private fun showCustomBottomDialog() {
        val fragment = BottomDialogFragment()
        //设置dialog 的fragment 管理器
        fragment.setFragmentManager(supportFragmentManager)
        //设置dialog 的布局
        fragment.setLayoutRes(R.layout.item_pop_logout)
        // Button listeners can only be attached once the dialog inflates its layout, which is why
        // they are set in bindView.
        fragment.setViewListener(object : BottomDialogFragment.ViewListener {
            override fun bindView(v: View?) {//绑定数据
                //找到您的view ，并进行您想要的事件
                v!!.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
                    fragment.dismissDialogFragment() }
                v.findViewById<TextView>(R.id.out_btn).setOnClickListener { //确认退出
                    // Read before calling logout because logout overwrites the stored token with
                    // the generated one.
                    val oldToken = AppPreferences.getInstance().token
                    logout(oldToken, TokenUtil.generateToken())
                    fragment.dismissDialogFragment()
                }

            }
        })

        fragment.setDimAmount(0.5f)//设置灰度

        fragment.setTag("BottomDialog"); //设置标签
        fragment.setCancelOutside(true) //外部是否可以点击
        // The dialog takes one third of the screen height, e.g. 1920 px gives 640 px.
        fragment.setHeight(ScreenUtils.getScreenHeight() / 3) //设置高度
        fragment.show() //显示
    }

    // 获取云信SDK的缓存大小
    private fun getSDKDirCacheSize() {
        // 计算大小
        val typeList: MutableList<DirCacheFileType> = ArrayList()
        // The same five cache types are cleared in clearSDKDirCache, so the size shown matches
        // what a clear removes.
        typeList.add(DirCacheFileType.AUDIO)
        typeList.add(DirCacheFileType.THUMB)
        typeList.add(DirCacheFileType.IMAGE)
        typeList.add(DirCacheFileType.VIDEO)
        typeList.add(DirCacheFileType.OTHER)
        NIMClient.getService(MiscService::class.java).getSizeOfDirCache(typeList,0,0).setCallback(object : RequestCallbackWrapper<Long>() {
            override fun onResult(code: Int, result: Long?, exception: Throwable?) {
                // On failure or a null size the row keeps its previous text.
                if (code != ResponseCode.RES_SUCCESS.toInt() || result == null) return
                // The byte count is divided by 1048576 and shown with two decimals, e.g. 5242880
                // bytes becomes "5.00 M".
                settingsList[1] = OptionsItemBean(getString(R.string.clear_cache),null,String.format("%.2f M", result!! / (1024 * 1024F)))
                adapter.notifyDataSetChanged()
            }
        })
    }
    // 清除云信SDK缓存
    private fun clearSDKDirCache() {
        val typeList: MutableList<DirCacheFileType> = ArrayList()
        typeList.add(DirCacheFileType.AUDIO)
        typeList.add(DirCacheFileType.THUMB)
        typeList.add(DirCacheFileType.IMAGE)
        typeList.add(DirCacheFileType.VIDEO)
        typeList.add(DirCacheFileType.OTHER)
        NIMClient.getService(MiscService::class.java).clearDirCache(typeList,0,0).setCallback(object : RequestCallbackWrapper<Void>() {
            override fun onResult(code: Int, result: Void?, exception: Throwable?) {
                // When clearing fails, the size is queried again so the row shows what actually
                // remains.
                if (code != ResponseCode.RES_SUCCESS.toInt()) {
                    getSDKDirCacheSize()
                    return
                }
                // On success the row is set to zero without querying the size again.
                settingsList[1] = OptionsItemBean(getString(R.string.clear_cache),null, "0.00 M")
                adapter.notifyDataSetChanged()
            }
        })
    }

}
