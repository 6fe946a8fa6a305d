/*
 * Room DAO for the account table: inserting, deleting, updating single fields, logging out and
 * reading back account rows.
 */
package com.calratec.customer.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calratec.customer.database.entity.Account

@Dao
interface AccountDao {

    /**
     * A row whose primary key already exists is overwritten instead of causing a failure.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAccount(user : Account)

    @Delete
    fun deleteAccount(user : Account)

    @Query("UPDATE account SET avatar =:avatar WHERE _id = :id")
    fun updateAvatar(id:Long,avatar: String)

    @Query("UPDATE account SET cart_num =:num WHERE token = :token")
    fun updateCartNum(token:String,num: Long)

    @Query("UPDATE account SET first_name =:userName ,email =:email ,phone =:telephone WHERE _id = :userId")
    fun updateInfo(userId:Int,userName:String,email:String,telephone:String,token:String)

    @Query("UPDATE account SET password =:password WHERE _id = :userId")
    fun updatePassword(userId:Int, password:String)

    /**
     * Picks the row with the lowest _id, whatever its is_login value.
     */
    @Query("SELECT * FROM account ORDER BY _id ASC LIMIT 1")
    fun getLoginUser():Account

    @Query("SELECT * FROM account WHERE _id = :userId ORDER BY _id ASC LIMIT 1")
    fun getUserAccount(userId:Int):Account

    @Query("UPDATE account SET is_login = 0 WHERE token = :token")
    fun logoutUser(token:String)

    /**
     * Affects every row still marked as logged in, and sets its token to a single space.
     */
    @Query("UPDATE account SET token = ' ' ,is_login=0 WHERE is_login = 1")
    fun clearLogin()

    /**
     * Reads from the highest-_id row, while getLoginUser reads the lowest, so with several rows
     * the two can differ.
     */
    @Query("SELECT password FROM account WHERE _id = (Select max(_id) From account)")
    fun getPassword():String
}
