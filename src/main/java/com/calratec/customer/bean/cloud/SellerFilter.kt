/*
 * A sectioned list item that is either a header with a title or a row that wraps one seller label.
 */
package com.calratec.customer.bean.cloud

import com.chad.library.adapter.base.entity.SectionEntity

class SellerFilter : SectionEntity<SellerFilterBean.SellerLabelBean> {
    constructor(isHeader: Boolean, head: String) : super(isHeader, head)
    constructor(bean: SellerFilterBean.SellerLabelBean) : super(bean)
}
