/*
 * Receives a share's outcome: done, canceled, or failed with a message and code.
 */
package com.calratec.customer.share.base

interface IShareCallback {
    fun onShareDone(msg: String)
    fun onShareCanceled(msg: String)
    fun onShareFailed(msg: String, code: Int)
}
