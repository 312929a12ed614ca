/*
 * Gson maps uid, name and picture_url onto read-only fields, the same keys AnonymInfo uses. Absent
 * keys leave uid at 0 and the strings null.
 */
package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * A video-chat profile as Flutter passes it.
 */
public class ViViProfile {
    @SerializedName(value = "uid")
    private int uid;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "picture_url")
    private String pictureUrl;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
