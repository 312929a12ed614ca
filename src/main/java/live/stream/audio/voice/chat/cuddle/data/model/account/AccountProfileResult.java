package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * A user's profile page: the profile, the MCN flag and the privilege (lord level) beside it.
 */
public class AccountProfileResult {
    @SerializedName(value = "profile")
    private Account profile;
    @SerializedName(value = "is_mcn")
    private Boolean mcn;
    @SerializedName(value = "privilege")
    private PrivilegeDataInfo privilegeDataInfo;

    public Account getProfile() {
        return profile;
    }

    public Boolean isMCN() {
        return mcn;
    }

    public PrivilegeDataInfo getPrivilegeDataInfo() {
        return privilegeDataInfo == null ? new PrivilegeDataInfo() : privilegeDataInfo;
    }

    /** The user's privileges; a lord level of -1 means none. */
    public static class PrivilegeDataInfo {
        @SerializedName(value = "lord_level")
        private int lordLevel = -1;

        public int getLordLevel() {
            return lordLevel;
        }
    }
}
