/*
 * Holds one boolean that Gson reads from the JSON key "processed", and lets it travel between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must stay in step:
 * both store the flag as a single byte, 1 for true and 0 for false.
 */
package live.stream.audio.voice.chat.cuddle.data.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeleteAccount implements Parcelable {
    @SerializedName(value = "processed")
    boolean processed;

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    protected DeleteAccount(Parcel in) {
        // Any nonzero byte reads back as true, so false comes back only from the 0 that
        // writeToParcel stores.
        processed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (processed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform calls createFromParcel, which goes through the protected constructor, to
     * rebuild instances.
     */
    public static final Creator<DeleteAccount> CREATOR = new Creator<DeleteAccount>() {
        @Override
        public DeleteAccount createFromParcel(Parcel in) {
            return new DeleteAccount(in);
        }

        @Override
        public DeleteAccount[] newArray(int size) {
            return new DeleteAccount[size];
        }
    };
}
