/*
 * Gson model mapping the JSON key "deleted" onto a boolean behind isDeleted and setDeleted; an
 * absent key leaves it false.
 */
package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.annotations.SerializedName;

public class DeleteResult {
    @SerializedName(value = "deleted")
    boolean mIsDeleted;

    public boolean isDeleted() {
        return mIsDeleted;
    }

    public void setDeleted(boolean deleted) {
        this.mIsDeleted = deleted;
    }
}
