/*
 * Base type for one share target: each subclass sends ShareParams to its target and reports the
 * result through IShareCallback.
 */
package com.calratec.customer.share.base

import com.calratec.customer.bean.local.ShareParams
import com.calratec.customer.ui.AbstractActivity

abstract class AbstractShare {

    /***
     * 执行分享
     */
    abstract fun executeShare(activity: AbstractActivity, params: ShareParams, callback: IShareCallback)
}
