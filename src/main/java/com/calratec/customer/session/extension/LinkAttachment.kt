/*
 * packData writes the four product fields and parseData reads them back under the same keys, so a
 * card survives the send-and-parse round trip.
 */
package com.calratec.customer.session.extension

import com.google.gson.JsonObject

/**
 * A product card: name, image, formatted price and the product id that a tap opens.
 */
class LinkAttachment : CustomAttachment(TYPE_LINK) {
    var name: String? = null
    var imageUrl: String? = null
    var priceFormat: String? = null
    var product_id: Int = 0

    override fun packData(): JsonObject {
        val data = JsonObject()
        data.addProperty("name", name)
        data.addProperty("imageUrl", imageUrl)
        data.addProperty("priceFormat", priceFormat)
        data.addProperty("product_id", product_id)
        return data
    }

    override fun parseData(data: JsonObject) {
        name = data.string("name")
        imageUrl = data.string("imageUrl")
        priceFormat = data.string("priceFormat")
        // The id goes through the string helper and is then parsed. A JSON number 42 gives "42"
        // and so 42, while a missing, non-primitive or non-integer value such as 42.5 gives 0.
        product_id = data.string("product_id")?.toIntOrNull() ?: 0
    }
}
