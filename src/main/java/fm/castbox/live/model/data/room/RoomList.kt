package fm.castbox.live.model.data.room

import com.google.gson.annotations.SerializedName

/**
 * Response body of the room API: the rooms it found (one, when asked for a room id).
 */
class RoomList {
    @SerializedName("rooms")
    var rooms: List<Room>? = null
}
