/*
 * Gives each screen a view model typed by its class's generic argument and, while the screen is
 * started, reacts to two RxBus events. AppUpdate raises a dialog that sends the user to an app
 * store and then closes the screen. Login opens sign-in for a result. Subscriptions are added to
 * started in onStart and cleared in onStop. A successful sign-in makes screens other than
 * MainActivity rebuild through initView.
 */
package com.calratec.customer.arch

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.AppUtils
import com.lxj.xpopup.XPopup
import com.calratec.customer.R
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.utils.MarketTools
import com.calratec.customer.utils.toastShort
import io.reactivex.disposables.CompositeDisposable
import java.lang.reflect.ParameterizedType

abstract class ArchActivity<VM : BaseViewModel> : AbstractActivity(), IArchLifecycle {

    /**
     * Set in initActivity, and reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    /** Subscriptions made in onStart, dropped in onStop, so only a started screen reacts. */
    private val started = CompositeDisposable()

    /**
     * Renamed on the JVM because the property's own getter already takes the name getViewModel.
     */
    @JvmName("viewModelOf")
    fun getViewModel(): VM = viewModel

    override fun initActivity() {
        // The concrete class must directly extend ArchActivity with a concrete view model type, or
        // this cast fails.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        // Activity-scoped, so the instance survives configuration changes and fragments declaring
        // the same type can reuse it.
        viewModel = ViewModelProvider(this).get(type)
        // This registration is what makes the onStart and onStop overrides below run.
        lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        started.add(RxBus.receive(RxEvents.AppUpdate::class.java).subscribe {
            // Back press and outside touches cannot close the dialog, so it ends only through its
            // buttons; confirming opens a store and finishes the screen.
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm(getString(R.string.find_new_version),
                    getString(R.string.goto_update),
                    getString(R.string.cancel),
                    getString(R.string.ok),
                    {
                        // Build flavor check: only the Huawei flavor opens the Huawei market
                        if ("googlePlay" == "huawei") {
                            if (AppUtils.isAppInstalled("com.huawei.appmarket")) {
                                // If getTools() returns null nothing opens, though the screen
                                // still finishes below.
                                MarketTools.getTools()?.startMarket(
                                    this,
                                    packageName,
                                    "com.huawei.appmarket"
                                )
                            } else {
                                toastShort(this, getString(R.string.huawei_market))
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data =
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.calratec.customer")
                                startActivity(intent)
                            }
                        } else {
                            // Opens the store listing in whichever app handles the view intent.
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data =
                                Uri.parse("https://play.google.com/store/apps/details?id=com.calratec.customer")
                            startActivity(intent)
                        }

                        // Runs after the store is launched, so the outdated screen does not stay
                        // behind it.
                        finish()
                    }, {
                    }, true).show()
        })

        // BaseViewModel posts Login when a request comes back unauthorized, after clearing the login
        // flag; SignInViewModel posts it after a sign-in, with the flag set. The first opens sign-in,
        // once per start, with request code 401, which onActivityResult checks.
        started.add(RxBus.receive(RxEvents.Login::class.java).filter { !isLogin() }.take(1).subscribe {
            val intent = Intent(this, SignInActivity::class.java)
            // Reuses an existing sign-in activity in the task rather than stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivityForResult(intent, 401)
        })
    }

    /**
     * Empty hooks that subclasses may override.
     */
    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        // clear keeps the container usable for the next onStart, whereas dispose would reject
        // later additions.
        started.clear()
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onLifecycleChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // MainActivity is excluded, while other screens rebuild their views after the sign-in that
        // the Login event started.
        if (requestCode == 401 && resultCode == Activity.RESULT_OK && this !is MainActivity) {
            initView()
        }
    }

}
