/*
 * Shows the avatar and nickname of a social account received as JSON under the "entity" extra, and
 * lets the user either register a new account or link an existing one with it. Both buttons
 * forward the same provider type, uid and nickname to the next screen. A LoginSuccess event on the
 * RxBus closes this screen once sign-in completes elsewhere.
 */
package com.calratec.customer.ui.account

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.calratec.customer.R
import com.calratec.customer.bean.local.LoginEntity
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.widget.TitleToolbar

import de.hdodenhof.circleimageview.CircleImageView

/**
 *  Handle third party social login logic.
 */
class ConnectActivity : AbstractActivity() {

    override fun initActivity() {}

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.account_connect)
        // Without extras nothing below runs, so the buttons get no listeners and the bus is not
        // observed.
        val bundle = intent.extras ?: return
        val entityStr = bundle.getString("entity")
        val entity = Gson().fromJson(entityStr, LoginEntity::class.java)
        // The placeholder also serves as the error image when the avatar fails to load.
        Glide.with(this)
            .load(entity.avatar)
            .placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder)
            .into(findViewById<CircleImageView>(R.id.connect_img))

        val tvNickname = findViewById<TextView>(R.id.connect_tv_nickname)
        tvNickname.text = entity.nickname

        findViewById<Button>(R.id.connect_btn_register).setOnClickListener {
            val loginBundle = Bundle()
            // ConnectSignInActivity reads socialProvider and socialUid under these keys; firstName
            // is sent along as well.
            loginBundle.putString("socialProvider", entity.type)
            loginBundle.putString("socialUid", entity.uid)
            loginBundle.putString("firstName", entity.nickname)
            launchActivity(SignUpPhoneActivity::class.java, loginBundle)
        }

        findViewById<Button>(R.id.connect_btn_connect).setOnClickListener {
            val loginBundle = Bundle()
            loginBundle.putString("socialProvider", entity.type)
            loginBundle.putString("socialUid", entity.uid)
            loginBundle.putString("firstName", entity.nickname)
            launchActivity(ConnectSignInActivity::class.java, loginBundle)
        }

        val disposable = RxBus.receive(RxEvents.LoginSuccess::class.java)
            .subscribe {
                finish()
            }
        subscribeEvent(disposable)
    }

    override fun setContentLayout(): Int = R.layout.activity_connect
}
