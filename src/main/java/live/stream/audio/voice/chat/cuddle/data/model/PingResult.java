package live.stream.audio.voice.chat.cuddle.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of a server's ping: "OK" in result when the server is reachable, and its clock in milliseconds.
 */
public class PingResult {
    @SerializedName(value = "result")
    String result;

    @SerializedName(value = "ts")
    long timestamp;

    public String getResult() {
        return result;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
