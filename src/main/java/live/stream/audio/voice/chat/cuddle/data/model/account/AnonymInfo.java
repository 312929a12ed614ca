/*
 * Gson maps the JSON keys uid, name and picture_url onto these fields. With only getters, the
 * values stay as parsed, and a missing uid reads as 0.
 */
package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * The identity an anonymous visitor gets in live rooms.
 */
public class AnonymInfo {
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
