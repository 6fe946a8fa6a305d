/*
 * Gives each fragment a view model once its view exists. It reuses the host activity's instance
 * when both declare the same view model type and otherwise creates one scoped to the fragment. It
 * then registers the fragment on its own lifecycle, whose hooks here are all empty.
 */
package com.calratec.customer.arch

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.calratec.customer.ui.AbstractFragment
import java.lang.reflect.ParameterizedType

abstract class ArchFragment<VM : BaseViewModel> : AbstractFragment(), IArchLifecycle {
    /**
     * Assigned only in onViewCreated, so code running before the view exists must not read it.
     */
    lateinit var viewModel: VM

    @JvmName("viewModelOf")
    fun getViewModel(): VM = viewModel
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hard cast: the fragment class must directly extend ArchFragment with a concrete type
        // argument.
        val currentType =
            ((javaClass.genericSuperclass as ParameterizedType)
                .actualTypeArguments[0])
        // The host activity's view model can only be shared when its class has a parameterized
        // generic superclass.
        val activityType =
            (lifecycleActivity!!.javaClass.genericSuperclass as? ParameterizedType)
                ?.actualTypeArguments?.get(0)
        // Share the activity's view model when both use the same type
        viewModel =
            if (lifecycleActivity is ArchActivity<*> && activityType == currentType)
                (lifecycleActivity as ArchActivity<*>).viewModel as VM
            else
                ViewModelProvider(this).get(currentType as Class<VM>)
        lifecycle.addObserver(this)
    }

    /**
     * Empty hooks that subclasses may override.
     */
    override fun onResume(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onLifecycleChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
    }


}
