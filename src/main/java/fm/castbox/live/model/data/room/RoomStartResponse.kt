package fm.castbox.live.model.data.room

import com.google.gson.annotations.SerializedName

/**
 * Answer of the room start request: when the room can't start (a non-zero code), uri names the
 * page that tells the host why (LiveSetupActivity routes to it).
 */
class RoomStartResponse(
    @SerializedName("uri")
    val uri: String? = null
)
