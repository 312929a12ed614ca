package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * A token to sign in to Firebase as the app's user.
 */
public class FirebaseCustomToken {
    @SerializedName(value = "token")
    private String token;

    public String getToken() {
        return token;
    }
}
