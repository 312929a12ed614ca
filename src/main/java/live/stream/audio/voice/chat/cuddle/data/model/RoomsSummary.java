package live.stream.audio.voice.chat.cuddle.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * How many rooms are live under a tag.
 */
public class RoomsSummary {
    @SerializedName(value = "tag")
    String tag;

    @SerializedName(value = "count")
    int count;

    public String getTag() {
        return tag;
    }

    public int getCount() {
        return count;
    }
}
