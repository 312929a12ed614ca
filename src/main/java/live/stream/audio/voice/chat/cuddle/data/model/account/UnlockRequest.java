package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * Pays to unlock one video or photo of a user.
 */
public class UnlockRequest {
    @SerializedName(value = "uid")
    private int uid;
    @SerializedName(value = "type")
    private String type;
    @SerializedName(value = "id")
    private String id;

    public UnlockRequest(int uid, String type, String id) {
        this.uid = uid;
        this.type = type;
        this.id = id;
    }
}
