package live.stream.audio.voice.chat.cuddle.data.model.ranking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import fm.castbox.live.model.data.topfans.LiveUser;

/**
 * A top list of users or rooms for one period.
 */
public class RankingList {
    @SerializedName(value = "list")
    private List<LiveUser> list;
    @SerializedName(value = "date")
    private String date;

    public List<LiveUser> getList() {
        return list;
    }

    public String getDate() {
        return date;
    }
}
