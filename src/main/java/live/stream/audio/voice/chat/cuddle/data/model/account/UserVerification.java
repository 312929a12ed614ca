/*
 * Gson reads verified as the yes/no answer and status as an int code, which this class passes
 * through without interpreting it.
 */
package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a user's identity is verified.
 */
public class UserVerification {
    @SerializedName(value = "verified")
    private boolean verified;
    @SerializedName(value = "status")
    private int status;

    public boolean isVerified() {
        return verified;
    }

    public int getStatus() {
        return status;
    }
}
