/*
 * Exposes build-time values from BuildConfig, plus a fixed Global.INTERNATIONAL setting, as
 * read-only properties.
 */
package com.calratec.customer

import com.calratec.customer.enums.Global

/**
 * Build-wide settings.
 */
object AppConfig {
    val debug: Boolean = BuildConfig.AppDebug

    val international: Global = Global.INTERNATIONAL

    val buildNumber: Int = BuildConfig.BuildVersion
}
