/*
 * Gson model for an account with an id, a name and a picture URL, each mapped from its own JSON
 * key and exposed through a getter and a setter. It implements Serializable, and all three fields
 * are Strings, so instances can go through Java serialization.
 */
package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LinkedAccount implements Serializable {
    @SerializedName(value = "id")
    String id;

    @SerializedName(value = "name")
    String name;

    @SerializedName(value = "picture_url")
    String pictureUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * Returns the same value as getName; both read the name field.
     */
    public String getUserName() {
        return name;
    }
}
