/*
 * Declares the Room database, version 2, whose only table holds Account rows, and exposes its
 * account DAO.
 */
package com.calratec.customer.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.calratec.customer.database.dao.AccountDao
import com.calratec.customer.database.entity.Account

@Database(entities = [Account::class],version = 2)
abstract class AppRoom: RoomDatabase() {

    abstract fun accountDao(): AccountDao

}
