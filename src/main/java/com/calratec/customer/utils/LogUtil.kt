/*
 * Thin wrapper over Orhanobut Logger. Each method forwards to the Logger call of the same level.
 * Tagged forms set a tag for that single call through Logger.t. init should run first, since it is
 * the only place here that adds an adapter.
 */
package com.calratec.customer.utils

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

object LogUtil {

    /**
     * debug 时添加 AndroidLogAdapter
     */
    fun init(debug: Boolean) {
        if (debug) {
            // Each call adds another adapter, so calling init(true) twice prints every line twice.
            Logger.addLogAdapter(AndroidLogAdapter())
        }
    }

    fun d(message : String){
        Logger.d(message)
    }

    fun d(tag : String, message : String?){
        Logger.t(tag).d(message)
    }

    fun i(message: String?){
        // The info and warning forms that take a String? log the literal "NULL" in place of a null
        // message, while tagged d passes null straight to Logger.
        if(message!=null) Logger.i(message) else Logger.i("NULL")
    }

    fun i(tag: String, message: String?){
        if(message!=null) Logger.t(tag).i(message) else Logger.t(tag).i("NULL")
    }

    fun w(message: String){
        Logger.w(message)
    }

    fun w(tag: String, message: String?){
        if(message!=null) Logger.t(tag).w(message) else Logger.t(tag).w("NULL")
    }

    fun e(message : String){
        Logger.e(message)
    }

    fun e(tag: String, message: String){
        Logger.t(tag).e(message)
    }

    fun wtf(message : String){
        Logger.wtf(message)
    }

    fun wtf(tag: String, message: String){
        Logger.t(tag).wtf(message)
    }

    /**
     * Logger formats the text as JSON before printing; xml below does the same for XML.
     */
    fun json(json : String){
        Logger.json(json)
    }

    fun json(tag: String, json: String){
        Logger.t(tag).json(json)
    }

    fun xml(xml : String){
        Logger.xml(xml)
    }


    fun xml(tag: String, xml: String){
        Logger.t(tag).xml(xml)
    }
}
