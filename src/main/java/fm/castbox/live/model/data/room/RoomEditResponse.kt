package fm.castbox.live.model.data.room

import com.google.gson.annotations.SerializedName

/**
 * Answer of the room create / edit request: the saved room fields, and the whole room when the
 * server sends it.
 */
class RoomEditResponse(
    @SerializedName("room")
    val roomInfo: Room? = null,
    @SerializedName("room_id")
    val roomId: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("tag")
    val tag: String? = null,
    @SerializedName("cover_url")
    val coverUrl: String? = null,
    @SerializedName("background_url")
    val background: String? = null,
    @SerializedName("notice")
    val notice: String? = null,
    @SerializedName("call_switch")
    val callSwitch: Int? = null,
    @SerializedName("live_from")
    val liveFrom: Long? = null,
    @SerializedName("live_to")
    val liveTo: Long? = null,
    @SerializedName("explicit")
    val explicit: Boolean? = null,
    @SerializedName("multi_host")
    val multiHost: Boolean? = null,
    @SerializedName("private_type")
    val privateType: Int? = null
)
