/*
 * Writes a nullable Int to a Parcel, using a default for null.
 */
package fm.castbox.utils.io

import android.os.Parcel

fun Parcel.writeIntEx(value: Int?, defaultNullValue: Int = 0) {
    writeInt(value ?: defaultNullValue)
}
