/*
 * Base for the app's fragments that inflates a layout supplied by each subclass and runs a fixed
 * setup sequence: initFragment once the view exists, then initView, initListener and initLiveData
 * when the host activity is created. It holds per-fragment resources that onDetach releases
 * together: Rx subscriptions gathered through subscribeEvent and one lazily created loading
 * dialog. Pager visibility hints become setLazyData and setOnPause calls, and helpers wrap
 * keyboard control and activity launches.
 */
package com.calratec.customer.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.widget.dialog.LoadingDialog

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class AbstractFragment : Fragment() {

    /**
     * Collects every subscription passed to subscribeEvent so onDetach can dispose them in one
     * call; per RxJava, anything added after that dispose is disposed immediately.
     */
    private val rxEvents: CompositeDisposable = CompositeDisposable()

    /**
     * Created on the first showLoadingDialog and reused afterwards; onDetach dismisses and clears
     * it, so a later show builds a fresh one.
     */
    private var loadingDialog: LoadingDialog? = null

    /** The activity this fragment is attached to, or null before attach and after detach. */
    val lifecycleActivity: FragmentActivity? get() = activity

    protected abstract fun setContentLayout(): Int

    protected abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setContentLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before initView, because onViewCreated precedes onActivityCreated.
        initFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Subclasses can rely on this order: views are set up before the listeners and LiveData
        // observers that may use them.
        initView()
        initListener()
        initLiveData()

    }

    protected open fun initFragment() {}

    open fun initListener() {}

    open fun initLiveData() {}

    protected fun subscribeEvent(event: Disposable) {
        rxEvents.add(event)
    }

    /**
     * Without a distinct JVM name this extension would compile to the same
     * subscribeEvent(Disposable) signature as the method above and clash.
     */
    @JvmName("subscribeEventOf")
    protected fun Disposable.subscribeEvent() = subscribeEvent(this)

    protected fun isLogin(): Boolean = AppPreferences.instance.getIsLogin()

    /**
     *  Display the loading spinner.
     */
    fun showLoadingDialog() {
        // Reuses an existing dialog and skips show() when it is already visible; otherwise it
        // builds one from the fragment's context, which must be attached or context!! throws.
        if (loadingDialog != null) {
            if (!loadingDialog!!.isShowing)
                loadingDialog?.show()
        } else {
            loadingDialog = LoadingDialog(context!!)
            loadingDialog?.show()
        }
    }

    /**
     * Dismiss the loading spinner.
     */
    fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing)
                loadingDialog?.dismiss()
        } else {
            loadingDialog = LoadingDialog(context!!)
            loadingDialog?.dismiss()
        }
    }

    /**
     * Hide keyboard.
     */
    protected fun hideKeyboard() {
        (lifecycleActivity?.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager).hideSoftInputFromWindow(lifecycleActivity?.window?.peekDecorView()?.windowToken, 0)
    }

    /**
     * Display keyboard.
     */
    protected fun showKeyboard() {
        (lifecycleActivity?.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager).toggleSoftInput(2, 0)
    }

    /**
     * Jump to the target activity with bundle.
     */
    fun launchActivity(targetActivity: Class<*>, bundle: Bundle) {
        val intent = Intent(lifecycleActivity, targetActivity)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun launchActivity(targetActivity: Class<*>) {
        startActivity(Intent(lifecycleActivity, targetActivity))
    }

    /**
     * Launch the target activity and wait for its result.
     */
    protected fun launchActivityForResult(targetActivity: Class<*>, requestCode: Int) {
        val intent = Intent(lifecycleActivity, targetActivity)
        startActivityForResult(intent, requestCode)
    }

    protected fun launchActivityForResult(targetActivity: Class<*>, bundle: Bundle, requestCode: Int) {
        val intent = Intent(lifecycleActivity, targetActivity)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }


    override fun onDetach() {
        // Disposes all collected subscriptions first, then dismisses the dialog and drops the
        // reference to it, because it was built with the context being detached from.
        rxEvents.dispose()
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDetach()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Each time the hint is set, true triggers setLazyData and false triggers setOnPause.
        if (isVisibleToUser) setLazyData()
        else setOnPause()
    }

    /**
     *  Called when the fragment becomes visible to the user.
     */
    protected open fun setLazyData() {}

    /**
     *  Called when the fragment is no longer visible to the user.
     */
    protected open fun setOnPause() {}
}
