package com.calratec.customer.remind

/**
 * Holds the unread chat count that the recent-contacts list reports.
 */
object ReminderManager {

    var unreadSessionNum = 0
        private set

    fun getInstance(): ReminderManager = this

    fun updateSessionUnreadNum(unreadNum: Int) {
        unreadSessionNum = unreadNum
    }
}
