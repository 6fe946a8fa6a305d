package com.calratec.customer.session.extension

import com.google.gson.JsonObject
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment

/**
 * A custom message attachment: a type and its data. It is sent as {"type": …, "data": {…}} and kept
 * locally as the data alone. A plain CustomAttachment is the text-and-images message (data shaped
 * like session.file.ImageBean) or a type this app has no class for.
 */
open class CustomAttachment(val type: Int) : MsgAttachment {

    private var data = JsonObject()

    open fun packData(): JsonObject = data

    open fun parseData(data: JsonObject) {
        this.data = data
    }

    override fun toJson(send: Boolean): String {
        if (!send) return packData().toString()
        val json = JsonObject()
        json.addProperty("type", type)
        json.add("data", packData())
        return json.toString()
    }

    protected fun JsonObject.string(key: String): String? =
        get(key)?.takeIf { it.isJsonPrimitive }?.asString

    companion object {
        const val TYPE_TEXT_IMAGE = 1
        const val TYPE_FEED = 2
        const val TYPE_LINK = 3
        const val TYPE_STICKER = 4
    }
}
