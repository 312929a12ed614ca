/*
 * A live room as Gson reads it from the server and as Android passes it between components in a
 * Parcel. The constructor fields fix the room's identity, owner and type; the body vars hold the
 * settings that stay editable. The Parcel constructor must read every field in exactly the order
 * writeToParcel writes it, so a field added to one side needs the same place on the other.
 * isEditRoom is hidden from Gson but still travels through the Parcel.
 */
package fm.castbox.live.model.data.room

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.data.info.UserInfo

/**
 * A live room as the server describes it. The setup screen and the edit response update the
 * editable fields in place.
 */
class Room(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("live_id")
    val liveId: String? = null,
    @SerializedName("post_id")
    val postId: String? = null,
    @SerializedName("show_type")
    val showType: String? = null,
    @SerializedName("user_info")
    val userInfo: UserInfo = UserInfo(0),
    @SerializedName("type")
    val type: Int = RoomKt.ROOM_TYPE_NORMAL,
    // ids of the room menu items the host has hidden
    @SerializedName("hide")
    val hide: List<Int>? = null
) : Parcelable {

    @SerializedName("vid")
    var vid: String? = null
    @SerializedName("room_id")
    var roomId: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("title")
    var title: String? = null
    @SerializedName("notice")
    var notice: String? = null
    @SerializedName("tag")
    var tag: String? = null
    @SerializedName("background_url")
    var backgroundUrl: String? = null
    @SerializedName("cover_url")
    var coverUrl: String? = null
    @SerializedName("explicit")
    var explicit: Boolean = false
    @SerializedName("multi_host")
    var isMultiHost: Boolean = false
    @SerializedName("call_switch")
    var callSwitch: Int = 0
    @SerializedName("live_from")
    var startTime: Long = 0
    @SerializedName("live_to")
    var endTime: Long = 0
    @SerializedName("private_type")
    var privateType: Int = 0
    @Transient
    var isEditRoom: Boolean = false

    /**
     * Every parameter has a default, so Gson can use the no-arg constructor, and a room without
     * "type" counts as normal.
     */
    val isNromalType: Boolean
        get() = type == RoomKt.ROOM_TYPE_NORMAL

    /**
     * A null list hides nothing; with hide = [2, 5], isHide(5) is true and isHide(3) is false.
     */
    fun isHide(item: Int): Boolean = hide?.contains(item) == true

    /**
     * A null hide is written as an empty list, so it comes back as [] rather than null; isHide
     * answers the same either way.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable<UserInfo>(UserInfo::class.java.classLoader) ?: UserInfo(0),
        parcel.readInt(),
        ArrayList<Int>().also { parcel.readList(it as MutableList<Any?>, Int::class.java.classLoader) }
    ) {
        vid = parcel.readString()
        roomId = parcel.readString()
        name = parcel.readString()
        title = parcel.readString()
        notice = parcel.readString()
        tag = parcel.readString()
        backgroundUrl = parcel.readString()
        coverUrl = parcel.readString()
        // Booleans travel as one byte: 1 reads as true, and anything else reads as false.
        explicit = parcel.readByte() == 1.toByte()
        isMultiHost = parcel.readByte() == 1.toByte()
        callSwitch = parcel.readInt()
        startTime = parcel.readLong()
        endTime = parcel.readLong()
        privateType = parcel.readInt()
        isEditRoom = parcel.readByte() == 1.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(liveId)
        parcel.writeString(postId)
        parcel.writeString(showType)
        parcel.writeParcelable(userInfo, flags)
        parcel.writeInt(type)
        parcel.writeList(hide ?: emptyList<Int>())
        parcel.writeString(vid)
        parcel.writeString(roomId)
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeString(notice)
        parcel.writeString(tag)
        parcel.writeString(backgroundUrl)
        parcel.writeString(coverUrl)
        parcel.writeByte(if (explicit) 1 else 0)
        parcel.writeByte(if (isMultiHost) 1 else 0)
        parcel.writeInt(callSwitch)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeInt(privateType)
        parcel.writeByte(if (isEditRoom) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Prints only the identity and owner fields, none of the editable settings.
     */
    override fun toString(): String = "Room(id=$id, liveId=$liveId, name=$name, userInfo=$userInfo)"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Room> {
            override fun createFromParcel(parcel: Parcel): Room = Room(parcel)
            override fun newArray(size: Int): Array<Room?> = arrayOfNulls(size)
        }
    }
}
