package live.stream.audio.voice.chat.cuddle.data.model;

import com.google.gson.a.c;

/**
 * The c annotation names the key "processed"; the field is false until set.
 */
public class ProcessedResult {

    @c(a = "processed")
    boolean processed;

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }
}
