package live.stream.audio.voice.chat.cuddle.data.model.game;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a posted game result.
 */
public class GameResult {
    @SerializedName(value = "processed")
    private boolean processed;

    public boolean isProcessed() {
        return processed;
    }
}
