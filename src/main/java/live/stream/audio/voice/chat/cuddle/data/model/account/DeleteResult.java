package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.a.c;

/**
 * The field mIsDeleted and the accessors isDeleted and setDeleted map to the key "deleted".
 */
public class DeleteResult {
    @c(a = "deleted")
    boolean mIsDeleted;

    public boolean isDeleted() {
        return mIsDeleted;
    }

    public void setDeleted(boolean deleted) {
        this.mIsDeleted = deleted;
    }
}
