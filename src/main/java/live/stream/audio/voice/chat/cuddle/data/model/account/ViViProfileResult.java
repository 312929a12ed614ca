package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.annotations.SerializedName;

import fm.castbox.live.model.data.account.SocialData;

/**
 * A user's video-chat profile page.
 */
public class ViViProfileResult {
    @SerializedName(value = "profile")
    private Account profile;
    @SerializedName(value = "is_following")
    private boolean following;
    /** How many users this one follows and how many follow it. */
    @SerializedName(value = "follow_data")
    private SocialData followData;

    public Account getProfile() {
        return profile;
    }

    public boolean isFollowing() {
        return following;
    }

    public SocialData getFollowData() {
        return followData;
    }

    /** Age in years from a yyyyMMdd birthday, 0 when unknown. */
    public static int getAge(String birthday) {
        Integer age = Account.getAge(birthday);
        return age == null ? 0 : age;
    }
}
