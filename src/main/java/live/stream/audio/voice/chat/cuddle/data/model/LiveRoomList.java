/*
 * Gson fills this page from the rooms and total keys; total is read on its own and need not match
 * the list's size.
 */
package live.stream.audio.voice.chat.cuddle.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import fm.castbox.live.model.data.room.Room;

/**
 * One page of live rooms.
 */
public class LiveRoomList {
    @SerializedName(value = "rooms")
    List<Room> rooms;

    @SerializedName(value = "total")
    int total;

    public List<Room> getRooms() {
        return rooms;
    }

    public int getTotal() {
        return total;
    }
}
