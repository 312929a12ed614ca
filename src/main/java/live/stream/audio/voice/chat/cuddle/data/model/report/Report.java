package live.stream.audio.voice.chat.cuddle.data.model.report;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * The report reasons the app offers, by id.
 */
public class Report {
    @SerializedName(value = "reason_dict")
    private HashMap<String, String> reasonDict;

    public HashMap<String, String> getReasonDict() {
        return reasonDict;
    }
}
