/*
 * Lists supported languages, each pairing a language and country code with an API code, a currency
 * and a display title.
 */
package com.calratec.customer.enums

enum class Language(val code: String, val country: String, val apiCode: String, val currency: String, val title: String) {
    ENGLISH("en", "", "en", "EUR", "English"),
    CHINESE_SIMPLIFIED("zh", "cn", "zh_cn", "EUR", "简体中文"),
    ITALIANO("it", "it", "it_it", "EUR", "Italiano"),
    SPANISH("es", "es", "es_es", "EUR", "Español")
}
