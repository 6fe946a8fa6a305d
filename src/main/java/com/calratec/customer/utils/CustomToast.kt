/*
 * Shows one reused toast whose text is replaced on each call, and hides it after a caller-given
 * delay in milliseconds.
 */
package com.calratec.customer.utils

import android.content.Context
import android.os.Handler
import android.widget.Toast

object CustomToast {
    private var mToast: Toast? = null
    /**
     * Created on first use of the object, so it posts to that thread's Looper.
     */
    private val mHandler = Handler()
    private val cancelToastTask = Runnable { mToast!!.cancel() }
    fun showToast(mContext: Context?, text: String?, duration: Int) {
        // Dropping the pending cancel restarts the timer, so rapid calls keep the toast up until
        // duration after the last one.
        mHandler.removeCallbacks(cancelToastTask)
        if (mToast != null) {
            mToast!!.setText(text)
        } else {
            mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT)
        }
        mHandler.postDelayed(cancelToastTask, duration.toLong())
        mToast!!.show()
    }

    fun showToast(mContext: Context, resId: Int, duration: Int) {
        showToast(mContext, mContext.resources.getString(resId), duration)
    }
}
