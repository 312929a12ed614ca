/*
 * A user's uid, rank, name and picture, written field by field into a Parcel so it can ride inside
 * a Room Parcel.
 */
package fm.castbox.live.model.data.info

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A user as rooms and message contents carry it: uid, level rank, name and picture.
 */
data class UserInfo(
    @SerializedName("uid")
    val uid: Int,
    @SerializedName("rank")
    val rank: Int = 0,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("picture_url")
    val portraitUrl: String? = null
) : Parcelable {

    /**
     * Reads uid, rank, name and portraitUrl in the order writeToParcel writes them; changing the
     * order on either side misreads every later field.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(uid)
        parcel.writeInt(rank)
        parcel.writeString(name)
        parcel.writeString(portraitUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(parcel: Parcel): UserInfo = UserInfo(parcel)
            override fun newArray(size: Int): Array<UserInfo?> = arrayOfNulls(size)
        }
    }
}
