package live.stream.audio.voice.chat.cuddle.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a user is muted in a room.
 */
public class RoomMuteData {
    @SerializedName(value = "is_muted")
    boolean muted;

    public boolean isMuted() {
        return muted;
    }
}
