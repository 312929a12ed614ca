/*
 * Extensions that write nullable values to a Parcel by substituting a default, and read them back
 * as non-null. Reads must match writes in order and width; booleans travel as one byte.
 */
package fm.castbox.live.model.parcel

import android.os.Parcel
import android.os.Parcelable

fun Parcel.readStringEx() = this.readString() ?: ""

/**
 * A null written here reads back as the default, indistinguishable from a real value.
 */
fun Parcel.writeStringEx(value: String?, defaultNullValue: String = "") = writeString(value ?: defaultNullValue)

fun Parcel.writeIntEx(value: Int?, defaultNullValue: Int = 0) {
    this.writeInt(value ?: defaultNullValue)
}

fun Parcel.readIntEx(): Int {
    return this.readInt()
}

fun Parcel.writeLongEx(value: Long?, defaultNullValue: Long = 0) {
    this.writeLong(value ?: defaultNullValue)
}

fun Parcel.readLongEx(): Long {
    return this.readLong()
}

fun Parcel.writeBooleanEx(value: Boolean?, defaultNullValue: Boolean = false) {
    writeByte(if (value ?: defaultNullValue) 1.toByte() else 0.toByte())
}

fun Parcel.readBooleanEx(): Boolean {
    // Any byte other than 1 reads as false.
    return readByte() == 1.toByte()
}

fun Parcel.writeParcelableEx(p: Parcelable, parcelableFlags: Int) {
    this.writeParcelable(p, parcelableFlags)
}

fun <T : Parcelable> Parcel.readParcelableEx(cls: Class<T>, def: T): T {
    // Returns def when the parcel holds null.
    return this.readParcelable(cls.classLoader) ?: def
}
