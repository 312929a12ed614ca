/*
 * Gson fills the listener level from the top-level keys and the host level from the nested host
 * object. The constructor lets code build one without parsing.
 */
package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * A user's level (as a listener and as a host), from live/user/experience.
 */
public class UserExperience {
    @SerializedName(value = "level")
    private int level;
    @SerializedName(value = "exp")
    private int exp;
    @SerializedName(value = "level_exp")
    private int levelExp;
    @SerializedName(value = "next_level_exp")
    private int nextLevelExp;
    /**
     * Holds the same four level numbers for hosting. It is null when the response has no host
     * object, so callers of getHost must check for null.
     */
    @SerializedName(value = "host")
    private HostExperience host;

    public UserExperience(int level, int exp, int levelExp, int nextLevelExp, HostExperience host) {
        this.level = level;
        this.exp = exp;
        this.levelExp = levelExp;
        this.nextLevelExp = nextLevelExp;
        this.host = host;
    }

    public int getLevel() {
        return level;
    }

    public int getExp() {
        return exp;
    }

    public int getLevelExp() {
        return levelExp;
    }

    public int getNextLevelExp() {
        return nextLevelExp;
    }

    public HostExperience getHost() {
        return host;
    }
}
