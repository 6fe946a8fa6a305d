/*
 * Keeps search keywords in a records table keyed by user name, and tells at most one registered
 * listener after each add or full clear. The username given to the constructor scopes every
 * insert, query and delete. addRecords removes any matching keyword before inserting it with the
 * current time, and getRecordsByNumber orders by time, then _id, both descending, with a row
 * limit.
 */
package com.calratec.customer.database.dao

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Search history of one user name, newest first, in its own SQLite file (the Room database holds
 * only the account).
 */
class RecordsDao(context: Context, private val username: String) {

    interface NotifyDataChanged {
        fun notifyDataChanged()
    }

    /**
     * The records table is created on the first open of records.db, at schema version 1.
     */
    private class Helper(context: Context) : SQLiteOpenHelper(context, "records.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT NOT NULL, keyword TEXT NOT NULL, time INTEGER NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /**
     * The application context is kept instead of the caller's, so the helper does not hold a
     * shorter-lived context.
     */
    private val helper = Helper(context.applicationContext)
    /**
     * Only one listener is held, so a second setNotifyDataChanged replaces the first.
     */
    private var notifyDataChanged: NotifyDataChanged? = null

    fun setNotifyDataChanged(listener: NotifyDataChanged) {
        notifyDataChanged = listener
    }

    fun removeNotifyDataChanged() {
        notifyDataChanged = null
    }

    /** A repeated keyword moves to the top instead of being stored twice. */
    fun addRecords(record: String) {
        val db = helper.writableDatabase
        // Removing the same user and keyword first means the fresh insert is the only copy, with
        // the newest time.
        db.delete("records", "username = ? AND keyword = ?", arrayOf(username, record))
        db.insert("records", null, ContentValues().apply {
            put("username", username)
            put("keyword", record)
            put("time", System.currentTimeMillis())
        })
        // The listener is called synchronously on the calling thread after the insert.
        notifyDataChanged?.notifyDataChanged()
    }

    fun getRecordsByNumber(number: Int): ArrayList<String> {
        val list = ArrayList<String>()
        helper.readableDatabase.query(
            "records", arrayOf("keyword"), "username = ?", arrayOf(username),
            null, null, "time DESC, _id DESC", number.toString()
        ).use { while (it.moveToNext()) list.add(it.getString(0)) }
        return list
    }

    fun deleteUsernameAllRecords() {
        // Only rows for this user name are removed, and other users' history stays.
        helper.writableDatabase.delete("records", "username = ?", arrayOf(username))
        notifyDataChanged?.notifyDataChanged()
    }

    fun closeDatabase() {
        helper.close()
    }
}
