package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * A host's level: the level, the experience earned, and the experience where this level starts and
 * the next begins.
 */
public class HostExperience {
    @SerializedName(value = "level")
    private int level;
    @SerializedName(value = "exp")
    private int exp;
    @SerializedName(value = "level_exp")
    private int levelExp;
    @SerializedName(value = "next_level_exp")
    private int nextLevelExp;

    public HostExperience(int level, int exp, int levelExp, int nextLevelExp) {
        this.level = level;
        this.exp = exp;
        this.levelExp = levelExp;
        this.nextLevelExp = nextLevelExp;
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
}
