/*
 * Formats a millisecond duration as zero-padded days, hours, minutes and seconds through an app
 * string resource.
 */
package com.calratec.customer.utils

import com.calratec.customer.App
import com.calratec.customer.R

object TimeUtil {

    /**
     * 将毫秒数转换为天、时、分、秒格式的文本
     */
    fun getTimeFormMillis(timeMillis: Long): String {
        // Sub-second remainders are dropped. For example, 90061000 ms is 90061 s, which gives 1
        // day, 1 hour, 1 minute and 1 second, each shown as "01".
        var secondNum = timeMillis / 1000
        val dayNum = secondNum / 86400
        secondNum %= 86400
        val hoursNum = secondNum / 3600
        secondNum %= 3600
        val minutesNum = secondNum / 60
        secondNum %= 60
        // Padding is added only below 10, so 100 or more days print in full.
        val dayText = if (dayNum < 10) "0$dayNum" else dayNum.toString()
        val hoursText = if (hoursNum < 10) "0$hoursNum" else hoursNum.toString()
        val minutesText = if (minutesNum < 10) "0$minutesNum" else minutesNum.toString()
        val secondText = if (secondNum < 10) "0$secondNum" else secondNum.toString()
        return String.format(
            App.instance.getString(R.string.data_fromat),
            dayText,
            hoursText,
            minutesText,
            secondText
        )
    }
}
