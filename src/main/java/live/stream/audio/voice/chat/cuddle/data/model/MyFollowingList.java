package live.stream.audio.voice.chat.cuddle.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import fm.castbox.live.model.data.room.Room;

/**
 * Rooms of the users I follow that are live now.
 */
public class MyFollowingList {
    @SerializedName(value = "rooms")
    List<Room> rooms;

    public List<Room> getRooms() {
        return rooms;
    }
}
