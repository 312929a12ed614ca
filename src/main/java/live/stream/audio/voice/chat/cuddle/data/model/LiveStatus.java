package live.stream.audio.voice.chat.cuddle.data.model;

import com.google.gson.annotations.SerializedName;

import fm.castbox.live.model.data.room.Room;

/**
 * The room the user has joined and the IM connection state, as sent to Flutter.
 */
public class LiveStatus {
    @SerializedName(value = "room")
    Room room;

    @SerializedName(value = "im_state")
    int imState;

    public LiveStatus(Room room, int imState) {
        this.room = room;
        this.imState = imState;
    }

    public Room getRoom() {
        return room;
    }

    public int getImState() {
        return imState;
    }
}
