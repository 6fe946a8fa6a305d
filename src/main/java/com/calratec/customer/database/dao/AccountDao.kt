package com.calratec.customer.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calratec.customer.database.entity.Account

@Dao
interface AccountDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAccount(user : Account)

    @Delete
    fun deleteAccount(user : Account)

    @Query("UPDATE account SET avatar =:avatar WHERE id = :id")
    fun updateAvatar(id:Long,avatar: String)

    @Query("UPDATE account SET cart_number =:num WHERE token = :token")
    fun updateCartNum(token:String,num: Long)

    @Query("UPDATE account SET first_name =:userName ,email =:email ,telephone =:telephone WHERE customer_id = :userId")
    fun updateInfo(userId:Int,userName:String,email:String,telephone:String,token:String)

    @Query("UPDATE account SET password =:password WHERE customer_id = :userId")
    fun updatePassword(userId:Int, password:String)

    @Query("SELECT * FROM account ORDER BY id ASC LIMIT 1")
    fun getLoginUser():Account

    @Query("SELECT * FROM account WHERE customer_id = :userId ORDER BY id ASC LIMIT 1")
    fun getUserAccount(userId:Int):Account

    @Query("UPDATE account SET login = 0 WHERE token = :token")
    fun logoutUser(token:String)

    @Query("UPDATE account SET token = ' ' ,login=0 WHERE login = 1")
    fun clearLogin()

    @Query("SELECT password FROM account WHERE id = (Select max(id) From account)")
    fun getPassword():String
}
