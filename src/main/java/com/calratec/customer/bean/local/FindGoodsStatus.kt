/*
 * Lists request states, each paired with the lowercase string that identifies it.
 */
package com.calratec.customer.bean.local

enum class FindGoodsStatus(val code: String){
    pending("pending"),rejected("rejected"),approved("approved"),cancelled("cancelled"),completed("completed"),closed("closed");

    @JvmName("codeOf")
    fun getCode() = code
}
