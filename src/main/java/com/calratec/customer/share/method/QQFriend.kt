/*
 * Share target for QQ friends whose executeShare has an empty body. It never reads params and
 * never calls the callback, so the caller gets no outcome.
 */
package com.calratec.customer.share.method

import com.calratec.customer.bean.local.ShareParams
import com.calratec.customer.share.base.AbstractShare
import com.calratec.customer.share.base.IShareCallback
import com.calratec.customer.ui.AbstractActivity

class QQFriend : AbstractShare() {
    override fun executeShare(activity: AbstractActivity, params: ShareParams, callback: IShareCallback) {
    }
}
