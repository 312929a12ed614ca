/*
 * Gson maps uid, score and rank onto int fields that have getters only; any key the response omits
 * reads as 0.
 */
package live.stream.audio.voice.chat.cuddle.data.model.pk;

import com.google.gson.annotations.SerializedName;

/**
 * A host's standing in the qualifying PK.
 */
public class PkUserQualifyInfo {
    @SerializedName(value = "uid")
    private int uid;
    @SerializedName(value = "score")
    private int score;
    @SerializedName(value = "rank")
    private int rank;

    public int getUid() {
        return uid;
    }

    public int getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }
}
