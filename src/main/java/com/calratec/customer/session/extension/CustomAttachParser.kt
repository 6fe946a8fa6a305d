/*
 * Rebuilds a custom attachment from its sent JSON. The "type" field picks the subclass, and the
 * "data" object is then handed to that subclass's parseData.
 */
package com.calratec.customer.session.extension

import com.google.gson.JsonParser
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser

/**
 * Turns the sent form of a custom attachment back into its class (registered by SessionHelper.init).
 */
class CustomAttachParser : MsgAttachmentParser {
    override fun parse(attach: String): MsgAttachment {
        val json = JsonParser.parseString(attach).asJsonObject
        // A missing "type" becomes 0. That matches no constant, so it falls to a plain
        // CustomAttachment(0).
        val type = json.get("type")?.asInt ?: 0
        val attachment = when (type) {
            CustomAttachment.TYPE_FEED -> FeedAttachment()
            CustomAttachment.TYPE_LINK -> LinkAttachment()
            CustomAttachment.TYPE_STICKER -> StickerAttachment()
            else -> CustomAttachment(type)
        }
        // Without a "data" object the attachment keeps its defaults: empty data for the plain and
        // sticker kinds, null fields for FeedAttachment.
        json.getAsJsonObject("data")?.let { attachment.parseData(it) }
        return attachment
    }
}
