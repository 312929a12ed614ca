/*
 * Gson fills one long from the timestamp key; it stays 0 if the key is absent.
 */
package live.stream.audio.voice.chat.cuddle.data.model.pk;

import com.google.gson.annotations.SerializedName;

/**
 * The server's clock in milliseconds.
 */
public class CurrentTime {
    @SerializedName(value = "timestamp")
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }
}
