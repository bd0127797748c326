/*
 * Parcelable cache key pairing a string with string extras. writeToParcel writes the key, the
 * extras count, then each key/value pair, and the parcel constructor reads them back in that same
 * order, so the two must change together.
 */
package app.cache2

import android.os.Parcel
import android.os.Parcelable

/**
 * A cache key that uniquely identifies a cacheable item.
 */
data class CacheKey(
    val key: String,
    val extras: Map<String, String>,
) : Parcelable {
    /**
     * Reading fails with an exception if the key or any extra read back is null.
     */
    constructor(parcel: Parcel) : this(
        key = requireNotNull(parcel.readString()),
        extras = (0 until parcel.readInt()).associate { parcel.readString()!! to parcel.readString()!! },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        // The count comes first so the constructor knows how many pairs to read.
        parcel.writeInt(extras.size)
        for ((k, v) in extras) {
            parcel.writeString(k)
            parcel.writeString(v)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "Key(key=$key, extras=$extras)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CacheKey> {
            override fun createFromParcel(parcel: Parcel): CacheKey = CacheKey(parcel)

            override fun newArray(size: Int): Array<CacheKey?> = arrayOfNulls(size)
        }
    }
}
