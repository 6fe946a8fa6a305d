/*
 * String helpers for the customer app. Each method works only on its argument. They check an email
 * against Android's address pattern and a password by minimum length. They also mask the middle of
 * a phone number, join an address's non-blank parts into one line, strike through a whole text,
 * and print a byte count in the largest unit whose value reaches 1.
 */
package com.calratec.customer.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.util.Patterns
import com.calratec.customer.bean.cloud.AddressBean
import java.math.BigDecimal

object FormatUtil {

    fun confirmPhoneLegal() {

    }

    /**
     * 验证邮箱
     */
    fun confirmEmailLegal(email: String): Boolean {
        //只有验证成功才返回真
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * 校验密码格式
     */
    fun confirmPasswordLegal(password: String): Boolean {
        // Only the length counts, so any six or more characters pass, spaces included; "abc12"
        // fails.
        if (password.length < 6) {
            return false
        }
        return true
    }


    /**
     * 隐藏手机号并以*代替中间40%位数
     *
     * @param phoneNumber 需要隐藏中间40%位数的电话号码
     * @return 隐藏中间40%位数后的电话号码
     */
    fun hidePhoneNumber(phoneNumber: String): String {
        // The copy is reassigned only after masking succeeds, so on any exception the caller gets
        // the input back unchanged.
        var phoneNumber = phoneNumber
        // Hides 40% of the length, rounded down, so 11 digits give 4 stars. Below 3 characters
        // that is 0, and nothing is hidden.
        try {
            //隐藏长度
            val hideLength = (phoneNumber.length * 0.4f).toInt()
            // For "13812345678", modelNumber is (11 - 4) / 2 = 3, so indices 3 to 6 become "****",
            // giving "138****5678".
            val modelNumber = (phoneNumber.length - hideLength) / 2
            //替换字符串
            val builder = StringBuilder()
            (0 until hideLength).mapTo(ArrayList()) { builder.append("*") }
            //获取替换后的字符串
            phoneNumber = phoneNumber.replaceRange(modelNumber, modelNumber + hideLength, builder.toString())
        } catch (ignored: Exception) {
        }
        return phoneNumber
    }

    /**
     * 显示地址
     */
    fun displayAddress(bean: AddressBean.AddressesBean): String {
        // Each present field is followed by ", " and the postcode is put in parentheses, so "1
        // Main St", "Leeds", "LS1" gives "1 Main St, Leeds, (LS1)". With a blank postcode the text
        // ends in ", ", and with every field blank it is empty.
        return StringBuilder().apply {
            append(if (!bean.address_1.isNullOrBlank()) "${bean.address_1}, " else "")
            append(if (!bean.address_2.isNullOrBlank()) "${bean.address_2}, " else "")
            append(if (!bean.city.isNullOrBlank()) "${bean.city}, " else "")
            append(if (!bean.zone_name.isNullOrBlank()) "${bean.zone_name}, " else "")
            append(if (!bean.country_name.isNullOrBlank()) "${bean.country_name}, " else "")
            append(if (!bean.postcode.isNullOrBlank()) "(${bean.postcode})" else "")
        }.toString()
    }

    //Text文字设置删除线并转换为SpannableString

    /**
     * 删除线
     * */
    fun getStrikeString(str: String): SpannableString {
        val strikeString = SpannableString(str)
        // The span runs from 0 to the full length, so every character is struck through; an empty
        // string gets a zero-length span.
        strikeString.setSpan(StrikethroughSpan(), 0, strikeString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return strikeString
    }


    /****
     * 单位转换
     */
    fun getFormatSize(size: Double): String {
        // Each step divides by 1024 and returns at the first unit whose value is at least 1. For
        // example, 1536.0 gives kiloByte 1.5, and since megaByte is under 1 the result is "1.50
        // KB".
        val kiloByte = size / 1024

        if (kiloByte < 1) {
            // Below 1024 the raw Double is printed without rounding, so 512.0 gives "512.0 Byte".
            return "$size Byte"
        }

        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // Building the BigDecimal from toString() rounds the Double's shortest decimal text
            // half-up to two places, not its exact binary value.
            val result1 = BigDecimal(kiloByte.toString())
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + " KB"
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + " MB"
        }

        // From 1024 MB up, the size is given in GB, e.g. "1.00 GB".
        val result3 = BigDecimal(gigaByte.toString())
        return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + " GB"
    }
}
