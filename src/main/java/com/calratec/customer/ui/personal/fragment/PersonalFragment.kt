/*
 * Account tab screen that shows the signed-in user's profile and stats, a paged list of store
 * updates, and shortcuts to order, coupon, reward and other screens. A refresh asks the view model
 * for user info and the first page of store updates, and a load-more asks for the next page.
 * LiveData observers bind the results and stop the refresh or load-more spinner. RxBus Login,
 * Logout and UpdatePersonal events switch between the logged-in and login/register layouts or
 * fetch the profile again. It also wires the settings and language icons that live in the host
 * MainActivity's layout.
 */
package com.calratec.customer.ui.personal.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.calratec.customer.R
import com.calratec.customer.StaticData
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.bean.cloud.SellerZoneBean
import com.calratec.customer.bean.local.ShareParams
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.cart.CartActivity
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.ui.message.ServiceMessageActivity
import com.calratec.customer.ui.order.OrderListActivity
import com.calratec.customer.ui.personal.CouponActivity
import com.calratec.customer.ui.personal.LanguageActivity
import com.calratec.customer.ui.personal.MyRewardActivity
import com.calratec.customer.ui.personal.PersonalInfoActivity
import com.calratec.customer.ui.personal.SignActivity
import com.calratec.customer.ui.personal.WishListActivity
import com.calratec.customer.ui.personal.vm.PersonalViewModel
import com.calratec.customer.ui.sellerzone.adapter.SellerZoneListAdapter
import com.calratec.customer.ui.web.WebActivity
import com.calratec.customer.utils.setOnCheckLoginClickListener
import com.calratec.customer.utils.toastShort
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.widget.load
import com.calratec.customer.widget.dialog.ShareDialog
import kotlinx.android.synthetic.main.fragment_personal.*

class PersonalFragment : ArchFragment<PersonalViewModel>() {

    companion object {
        /**
         * Creates a fragment with no arguments, so no Bundle needs reading on restore.
         */
        fun getInstance(): PersonalFragment {
            return PersonalFragment()
        }
    }

    // Shared by the refresh and load-more listeners and the store-update observer. True means the
    // next result replaces the list and decides the visibility of the seller section; false means
    // it is appended.
    private var isFirst = true
    // The adapter holds this same list object, and the observer changes it in place. Assigning a
    // new list here would leave the adapter showing the old one.
    private var sellerData = ArrayList<SellerZoneBean.DataBean>()
    private var sellerAdapter = SellerZoneListAdapter(sellerData, true, true)

    override fun setContentLayout(): Int {
        return R.layout.fragment_personal
    }

    // Logged out, both gestures are turned off and login_register is shown. Logged in, autoRefresh
    // starts a refresh that loads both data sets through the listener set in initListener.
    override fun initView() {
        rv_seller.adapter = sellerAdapter
        if (isLogin()) {
            refresh.apply {
                setEnableLoadMore(true)
                setEnableRefresh(true)
                autoRefresh()
            }
        } else {
            refresh.apply {
                setEnableLoadMore(false)
                setEnableRefresh(false)
            }
            user_view.visibility = View.GONE
            login_register.visibility = View.VISIBLE
        }
    }

    override fun initLiveData() {
        // finishRefresh runs on every result, so the spinner stops even on failure. Views are
        // rebound only on success, and a failed profile load shows no toast.
        viewModel.userInfoData.observe(this, Observer {
            refresh.finishRefresh()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                login_register.visibility = View.GONE
                user_view.visibility = View.VISIBLE
                f_personal_img_avatar.load(it.avatar)
                f_personal_tv_name.text = it.company
                f_personal_tv_phone.text = it.telephone_with_calling_code
                order_level.text = it.stats.order.toString()
                answer_rate.text = it.stats.shop.toString()
                violation_num.text = it.stats.violation.toString()
                // A violation count of 0 gets the gray badge. Any other value, for example 3, gets
                // the gray-yellow one.
                if (it.stats.violation == 0) {
                    violation_num.setBackgroundResource(R.drawable.gray_signle)
                } else {
                    violation_num.setBackgroundResource(R.drawable.gray_yellow_signle)
                }

            }
        })
        // finishLoadMore runs on every result. On success with isFirst true the list is cleared
        // before the new page is added; with false the page is appended. Errors show the server
        // message as a toast.
        viewModel.storeUpdateData.observe(this, Observer {
            refresh.finishLoadMore()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                if (isFirst) {
                    sellerData.clear()
                }
                sellerData.addAll(it.data)
                sellerAdapter.notifyDataSetChanged()
                // Visibility is decided only for the first page. An empty first page hides
                // ll_seller, but an empty later page leaves it as it is.
                if (isFirst) {
                    if (sellerData.size > 0 && isLogin()) {
                        ll_seller.visibility = View.VISIBLE
                    } else {
                        ll_seller.visibility = View.GONE
                    }
                }
            } else {
                context!!.toastShort(it.message)
            }
        })
        // Fetches only the profile again. The store-update list is not reloaded.
        subscribeEvent(RxBus.receive(RxEvents.UpdatePersonal::class.java).subscribe {
            viewModel.getUserInfo()
        })

        // Hides the seller section without clearing sellerData, so the old entries stay in the
        // adapter until the next first-page load replaces them.
        subscribeEvent(RxBus.receive(RxEvents.Logout::class.java).subscribe {
            user_view.visibility = View.GONE
            ll_seller.visibility = View.GONE
            login_register.visibility = View.VISIBLE
            f_personal_img_avatar.setImageResource(R.drawable.img_place_holder)
            refresh.apply {
                setEnableLoadMore(false)
                setEnableRefresh(false)
            }
        })

        // Turns the gestures back on and starts a refresh, which loads both the profile and the
        // first page again.
        subscribeEvent(RxBus.receive(RxEvents.Login::class.java).subscribe {
            refresh.apply {
                setEnableLoadMore(true)
                setEnableRefresh(true)
            }
            login_register.visibility = View.GONE
            user_view.visibility = View.VISIBLE
            refresh.autoRefresh()
        })
    }

    override fun initListener() {
        // isFirst is set before the call so the view model gets the first-page flag and the
        // observer clears the list. Logged out, no request is made, so finishRefresh is called
        // here to stop the spinner.
        refresh.setOnRefreshListener {
            if (isLogin()) {
                viewModel.getUserInfo()
                isFirst = true
                viewModel.getStoreUpdates(isFirst)

            } else {
                refresh.finishRefresh()
            }
        }

        // Has no login check of its own. It relies on load-more being turned off while logged out.
        refresh.setOnLoadMoreListener {
            isFirst = false
            viewModel.getStoreUpdates(isFirst)
        }


        // 个人信息
        ll_personal.setOnCheckLoginClickListener {
            launchActivity(PersonalInfoActivity::class.java)
        }

        // 账期账户
        item_account_Period.setOnCheckLoginClickListener {
            context!!.let { it1 -> ServiceMessageActivity.start(it1, true) }
        }

        // 在线采购
        cl_buy.setOnCheckLoginClickListener {
            // Uses the same extras as the order-history and order-header entries below: page 0
            // with a null current status.
            launchActivity(OrderListActivity::class.java, Bundle().apply {
                putInt("page", 0)
                putString("current", null)

            })
        }
        // 我的收藏
        cl_favorites.setOnCheckLoginClickListener {
            launchActivity(WishListActivity::class.java, Bundle().apply {
                putInt("page", 0)
            })
        }

        // 优惠券
        f_personal_v_coupon.setOnCheckLoginClickListener {
            launchActivity(CouponActivity::class.java)
        }

        // My points
        f_personal_v_reward.setOnCheckLoginClickListener {
            launchActivity(MyRewardActivity::class.java)
        }

        // Daily check-in
        f_personal_v_sign.setOnCheckLoginClickListener {
            launchActivity(SignActivity::class.java)
        }

        f_personal_v_order_hoisty.setOnCheckLoginClickListener {
            launchActivity(OrderListActivity::class.java, Bundle().apply {
                putInt("page", 0)
                putString("current", null)
            })
        }


        // 客服
        f_personal_v_service.setOnClickListener {
            // Uses a plain click listener, so customer service opens without the login gate the
            // other entries use.
            launchActivity(ServiceMessageActivity::class.java)


        }

        f_personal_v_find_rfq.setOnClickListener {
            // Login state makes no difference: both branches open WebActivity with the same "url"
            // extra.
            if (!isLogin()) {
                launchActivity(WebActivity::class.java, Bundle().apply {
                    putString(
                        "url",
                        "https://www.market.example//h5/seller/quotation_request/intro"
                    )
                })
            } else {
                launchActivity(WebActivity::class.java, Bundle().apply {
                    putString(
                        "url",
                        "https://www.market.example//h5/seller/quotation_request/intro"
                    )
                })
            }

        }




        f_personal_ll_order.setOnCheckLoginClickListener {
            launchActivity(OrderListActivity::class.java, Bundle().apply {
                putInt("page", 0)
                putString("current", null)
            })
        }


        // 待付款
        f_personal_v_pay.setOnCheckLoginClickListener {
            // OrderListActivity gets a page index together with a status string. The pairs used
            // here are 0/null, 1/"paid", 2/"shipped" and 3/"unpaid".
            launchActivity(OrderListActivity::class.java, Bundle().apply {
                putInt("page", 3)
                putString("current", "unpaid")
            })
        }
        // 待发货
        f_personal_v_non_shipped.setOnCheckLoginClickListener {
            launchActivity(OrderListActivity::class.java, Bundle().apply {
                putString("current", "paid")
                putInt("page", 1)
            })
        }
        // 已发货
        f_personal_v_shipped.setOnCheckLoginClickListener {
            launchActivity(OrderListActivity::class.java, Bundle().apply {
                putInt("page", 2)
                putString("current", "shipped")
            })
        }


        // 购物车
        f_personal_v_cart.setOnCheckLoginClickListener {
            launchActivity(CartActivity::class.java)
        }

        // 我关注的卖家-分享
        sellerAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as SellerZoneBean.DataBean
            when (view.id) {
                // Only the share icon is handled. Clicks on other child views do nothing.
                R.id.iv_share -> {
                    val dialog = ShareDialog(context!!)
                    // Success, failure and cancel all just show the message from the dialog as a
                    // toast, using the dialog's context.
                    dialog.setOnShareListener(object : ShareDialog.OnShareListener {
                        override fun onShareSuccess(msg: String) {
                            dialog.context!!.toastShort(msg)
                        }

                        override fun onShareFailed(msg: String) {
                            dialog.context!!.toastShort(msg)
                        }

                        override fun onShareCancel(msg: String) {
                            dialog.context!!.toastShort(msg)
                        }

                    })
                    // The store name fills both of the first two arguments, followed by the avatar
                    // and the share URL.
                    val params = ShareParams(
                        bean.store_name,
                        bean.store_name,
                        bean.avatar,
                        bean.share_url
                    )
                    dialog.setShareParams(params)
                    dialog.showDialog()
                }
            }
        }

        // These views are looked up in the host activity. The cast throws if the fragment is
        // attached to any activity other than MainActivity.
        with(lifecycleActivity as MainActivity) {
            findViewById<ImageView>(R.id.iv_settings).setOnCheckLoginClickListener {
                launchActivity(PersonalInfoActivity::class.java)
            }
            var flag = findViewById<ImageView>(R.id.iv_country)
            // The saved language code is compared with each entry's code and its shortName, and
            // the first match wins. With no match, the flag keeps whatever image it already has.
            var mLanguage =
                StaticData.languageList.find { it.code == AppPreferences.instance.languageCode || it.shortName == AppPreferences.instance.languageCode }
            if (mLanguage != null) {
                // Looks up the same iv_country view that flag already holds and sets the matched
                // language's icon on it.
                findViewById<ImageView>(R.id.iv_country).setImageDrawable(mLanguage.icon)
            }
            // Opening the language screen is not gated on login.
            flag.setOnClickListener {
                launchActivity(LanguageActivity::class.java)
            }
        }
    }
}
