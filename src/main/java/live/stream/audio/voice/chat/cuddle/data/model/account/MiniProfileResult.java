package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * The short profile shown on a user card, and how the viewer relates to that user.
 */
public class MiniProfileResult {
    @SerializedName(value = "profile")
    private Account profile;
    @SerializedName(value = "is_following")
    private boolean following;
    @SerializedName(value = "is_followed")
    private boolean followed;

    public Account getProfile() {
        return profile;
    }

    public boolean isFollowing() {
        return following;
    }

    public boolean isFollowed() {
        return followed;
    }
}
