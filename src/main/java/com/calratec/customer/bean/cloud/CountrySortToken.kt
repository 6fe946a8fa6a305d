/*
 * Holds three spelling forms of a name, each starting as an empty string.
 */
package com.calratec.customer.bean.cloud

class CountrySortToken {
    /**
     * 简拼
     */
    var simpleSpell: String = ""
    /**
     * 全拼
     */
    var wholeSpell: String = ""
    /**
     * 汉字
     */
    var chName: String  = ""
}
