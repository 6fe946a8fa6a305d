/*
 * Carries four optional image strings between Android components by writing them into a Parcel and
 * rebuilding them from one.
 */
package com.calratec.customer.bean.local

import android.os.Parcel
import android.os.Parcelable

data class BeenNetImage(
    var file: String?,
    var thumb: String?,
    var image_large: String?,
    var message: String?
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them; if only one of the two
     * orders changes, values land in the wrong fields on the receiving side.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(file)
        dest.writeString(thumb)
        dest.writeString(image_large)
        dest.writeString(message)
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no special content flags are reported.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BeenNetImage> = object : Parcelable.Creator<BeenNetImage> {
            override fun createFromParcel(source: Parcel): BeenNetImage {
                return BeenNetImage(source)
            }

            override fun newArray(size: Int): Array<BeenNetImage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
