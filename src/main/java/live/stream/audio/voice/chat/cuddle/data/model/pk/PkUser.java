/*
 * Gson maps four keys onto read-only fields. roomId is a string, not a number, and it stays null,
 * like name and pictureUrl, when the response omits it.
 */
package live.stream.audio.voice.chat.cuddle.data.model.pk;

import com.google.gson.annotations.SerializedName;

/**
 * A host that can be invited to a PK.
 */
public class PkUser {
    @SerializedName(value = "uid")
    private int uid;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "picture_url")
    private String pictureUrl;
    @SerializedName(value = "room_id")
    private String roomId;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getRoomId() {
        return roomId;
    }
}
