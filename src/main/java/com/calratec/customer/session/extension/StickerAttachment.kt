package com.calratec.customer.session.extension

/**
 * A sticker; its data is kept as it came.
 */
class StickerAttachment : CustomAttachment(TYPE_STICKER)
