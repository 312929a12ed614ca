/*
 * Maps the JSON key is_bound to a boolean, written by Gson or through setBound.
 */
package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.annotations.SerializedName;

public class LinkedAccountData {
    @SerializedName(value = "is_bound")
    boolean bound;

    public void setBound(boolean bound) {
        this.bound = bound;
    }
}
