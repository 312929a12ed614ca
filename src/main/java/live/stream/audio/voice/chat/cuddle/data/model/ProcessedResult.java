/*
 * Gson model mapping the JSON key "processed" onto a boolean with a getter and setter; if the key
 * is absent, the value stays false.
 */
package live.stream.audio.voice.chat.cuddle.data.model;

import com.google.gson.annotations.SerializedName;

public class ProcessedResult {

    @SerializedName(value = "processed")
    boolean processed;

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }
}
