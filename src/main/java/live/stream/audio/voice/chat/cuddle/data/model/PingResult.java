package live.stream.audio.voice.chat.cuddle.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of a server's ping: its clock in milliseconds.
 */
public class PingResult {
    @SerializedName(value = "ts")
    long timestamp;

    public long getTimestamp() {
        return timestamp;
    }
}
