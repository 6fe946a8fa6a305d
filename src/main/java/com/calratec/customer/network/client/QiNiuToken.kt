/*
 * Response type of the upload-token request; token starts as an empty string.
 */
package com.calratec.customer.network.client

import com.calratec.customer.bean.cloud.BaseBean

class QiNiuToken : BaseBean() {
    var token : String = ""
}
