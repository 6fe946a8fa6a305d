/*
 * Holds one lazily built Room database and writes login responses into its account table. Both
 * saveAccount overloads map a LoginBean to an Account and insert it with replace-on-conflict. The
 * 1-to-2 migration is registered at build time so that older database files can be opened.
 */
package com.calratec.customer.database

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.calratec.customer.App
import com.calratec.customer.bean.cloud.LoginBean
import com.calratec.customer.database.entity.Account

object DBHelper {

    /**
     * Stays null until the first getRoom call, then caches the built database.
     */
    private var appRoom: AppRoom? = null

    @get:JvmName("room")
    val room: AppRoom get() = getRoom()

    @Synchronized
    fun getRoom(): AppRoom {
        // The lock keeps two threads from each building a database on a concurrent first call.
        // Main-thread queries are allowed, so the DAO calls made here block whichever thread calls
        // them.
        return appRoom ?: Room.databaseBuilder(App.instance, AppRoom::class.java, "OpenCart.db")
            .allowMainThreadQueries()
            .addMigrations(merge1To2)
            .build()
            .also { appRoom = it }
    }

    private val merge1To2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // All existing rows are deleted first, so no saved login survives the upgrade.
            // first_name gets a default because SQLite will not add a NOT NULL column without one.
            database.execSQL("delete from account")
            database.execSQL("alter table account add column first_name text not null default ''")
            database.execSQL("alter table account add column last_name text")
            database.execSQL("alter table account add column calling_code text")

        }
    }

    fun saveAccount(loginBean: LoginBean){
        // Reads the first stored row only to carry its password into the new record.
        val user = getRoom().accountDao().getLoginUser()
        // The display name joins first and last name with a space. For example, "Ann" and "Lee"
        // give "Ann Lee", and an empty last name gives just "Ann".
        val account = Account(
            loginBean.customer_id,
            loginBean.firstname,
            loginBean.lastname,
            if (loginBean.lastname.isNotEmpty())loginBean.firstname + " " +loginBean.lastname else loginBean.firstname ,
            user.password,
            loginBean.telephone,
            loginBean.calling_code,
            loginBean.email,
            loginBean.access_token,
            loginBean.avatar,
            loginBean.unpaid_orders,
            loginBean.paid_orders,
            loginBean.shipped_orders,
            loginBean.unreviewed_order_products,
            loginBean.cart_number.toLong(),
            true
        )
        getRoom().accountDao().insertAccount(account)
    }

    /**
     * Builds the same record as the other overload, except that the password column is written as
     * null.
     */
    fun saveAccount(loginBean: LoginBean,password:String?){
        val account = Account(
            loginBean.customer_id,
            loginBean.firstname,
            loginBean.lastname,
            if (loginBean.lastname.isNotEmpty())loginBean.firstname + " " +loginBean.lastname else loginBean.firstname ,
            // The password is not kept on the device.
            null,
            loginBean.telephone,
            loginBean.calling_code,
            loginBean.email,
            loginBean.access_token,
            loginBean.avatar,
            loginBean.unpaid_orders,
            loginBean.paid_orders,
            loginBean.shipped_orders,
            loginBean.unreviewed_order_products,
            loginBean.cart_number.toLong(),
            true
        )
        getRoom().accountDao().insertAccount(account)
    }

}
