package com.calratec.customer.session.extension

import com.google.gson.JsonObject

/**
 * A card with a title and an image. link is "type:value", e.g. "product_id:42" (see MsgViewHolderFind).
 */
class FeedAttachment : CustomAttachment(TYPE_FEED) {
    var title: String? = null
    var image: String? = null
    var link: String? = null

    override fun packData(): JsonObject {
        val data = JsonObject()
        data.addProperty("title", title)
        data.addProperty("image", image)
        data.addProperty("link", link)
        return data
    }

    override fun parseData(data: JsonObject) {
        title = data.string("title")
        image = data.string("image")
        link = data.string("link")
    }
}
