/*
 * Splash screen that waits briefly, requests the site base settings, and then routes the user.
 * Before the timer starts, it makes sure a token exists in preferences and clears stored login
 * accounts when isLogin() is false. Navigation happens on any settings response, but only a
 * success code also caches the bean in StaticData. gotoMain picks the target: deep-link queries
 * open product detail or seller center, and otherwise the first flag picks MainActivity or
 * GuideActivity.
 */
package com.calratec.customer.ui.welcome

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import com.calratec.customer.R
import com.calratec.customer.StaticData
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.SettingsBaseBean
import com.calratec.customer.database.DBHelper
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.ui.product.ProductDetailActivity
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.utils.LogUtil
import com.calratec.customer.utils.TokenUtil
import com.calratec.customer.utils.preferences.AppPreferences

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 欢迎页面
 */
class WelcomeActivity : ArchActivity<WelcomeViewModel>() {
    /**
     * 停留的时间
     */
    private val standByDuration: Long = 2

    private val imageStandByDuration: Long = 2000

    override fun setContentLayout(): Int = R.layout.activity_welcome


    override fun initView() {
        fullScreenStyle()
        // When the launch only brings an existing task to the front, this instance finishes at
        // once and skips the whole splash flow.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
            return
        }
        // A token is generated locally only when none is stored, and it is then kept across
        // launches.
        if (AppPreferences.getInstance().token.isEmpty()) {
            AppPreferences.getInstance().token = TokenUtil.generateToken()
        }
        // 如果没有缓存登录状态，清除数据库中的登录账号
        if (!isLogin() ) {
            DBHelper.room.accountDao().clearLogin()
        }

        // 延迟两秒打开主界面
        val disposable = Observable.timer(standByDuration, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { getSettingsBaseData()}

        // The timer waits standByDuration seconds (2) on the io scheduler, then calls
        // getSettingsBaseData on the main thread. The result comes back through the
        // settingsBaseData observer below.
        subscribeEvent(disposable)

        // 网站配置信息获取
        viewModel.settingsBaseData.observe(this, Observer<SettingsBaseBean> {
            it!!.run {
                // Both branches call gotoMain, so leaving the splash does not depend on the
                // request succeeding.
                if (errorCode == HttpCode.SUCCESS.code) {
                    //成功获取基本信息然后跳转到main页面
                    gotoMain()
                    //后续作为静态变量，全局使用，不用频繁去获取这一个配置信息
                   StaticData.settingsBaseBean=it
                } else {
                    gotoMain()
                }
            }
        })
    }

    private fun getSplashImage() {
        viewModel.getSettings()
    }

    private fun getSettingsBaseData() {
        viewModel.getSettingsBase()
    }


    private fun gotoMain() {
        //获取分享链接活deep link(Universal links)的跳转
        if (intent.data != null) {
            val data = intent.data
            // The raw query string is matched with contains, and the branches are checked in
            // order: product, then seller, then partner.
            val query = data!!.query
            LogUtil.i("query", "商品详情地址数据：$query")
            when {
                query != null -> when {
                    query.contains("type=product") -> {
                        // 商品跳转：?type=product&id=2
                        val id = data.getQueryParameter("id")
                        val bundle = Bundle()
                        // Example: ?type=product&id=2 opens product 2. A missing or non-numeric id
                        // becomes 0.
                        bundle.putInt("productId", id?.toIntOrNull() ?: 0)
                        bundle.putBoolean("isShow", false)
                        launchActivity(ProductDetailActivity::class.java, bundle)
                        finish()
                    }
                    query.contains("type=seller") -> {
                        // 企业馆跳转：?type=seller&id=1
                        val id = data.getQueryParameter("id")
                        // Example: ?type=seller&id=1 opens seller 1 with partner id 0. A missing
                        // or non-numeric id becomes 0.
                        SellerCenterActivity.start(this, (id?.toIntOrNull()?:0),0)
                        finish()
                    }
                    // Partner links carry their id in partner_id, or after the colon of partner_id:N,
                    // and pass it as the last argument, with seller id 0.
                    query.contains("partner_id:") || query.contains("type=partner") -> {
                        //分享给买家的也是企业馆跳转
                        val id = data.getQueryParameter("partner_id") ?: query.substring(query.lastIndexOf(":") + 1)
                        SellerCenterActivity.start(this, 0, id?.toIntOrNull()?:0)
                        finish()
                    }
                    // A query with no known marker falls back to the same first-flag choice used
                    // when there is no link.
                    AppPreferences.getInstance().first -> {
                        launchActivity(MainActivity::class.java)
                        finish()
                    }
                    else -> {
                        launchActivity(GuideActivity::class.java)
                        finish()
                    }
                }
                AppPreferences.getInstance().first -> {
                    launchActivity(MainActivity::class.java)
                    finish()
                }
                else -> {
                    launchActivity(GuideActivity::class.java)
                    finish()
                }
            }

        } else if (AppPreferences.getInstance().first) {
            launchActivity(MainActivity::class.java)
            finish()
        } else {
            launchActivity(GuideActivity::class.java)
            finish()
        }
    }
}
