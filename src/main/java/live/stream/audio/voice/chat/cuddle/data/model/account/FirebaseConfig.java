/*
 * Holds three strings that Gson reads from the JSON keys app_id, api_key and database_url, and
 * lets them travel between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel handle the fields in the same order: application id, API key, database URL. Parcel
 * strings carry no names, so reordering only one side would swap values. Any of the fields may be
 * null, because Parcel can write and read null strings.
 */
package live.stream.audio.voice.chat.cuddle.data.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FirebaseConfig implements Parcelable {
    @SerializedName(value = "app_id")
    String applicationId;

    @SerializedName(value = "api_key")
    String apiKey;

    @SerializedName(value = "database_url")
    String databaseUrl;

    protected FirebaseConfig(Parcel in) {
        applicationId = in.readString();
        apiKey = in.readString();
        databaseUrl = in.readString();
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public void setDatabaseUrl(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(applicationId);
        dest.writeString(apiKey);
        dest.writeString(databaseUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel reads the three strings back in the order writeToParcel wrote them.
     */
    public static final Creator<FirebaseConfig> CREATOR = new Creator<FirebaseConfig>() {
        @Override
        public FirebaseConfig createFromParcel(Parcel in) {
            return new FirebaseConfig(in);
        }

        @Override
        public FirebaseConfig[] newArray(int size) {
            return new FirebaseConfig[size];
        }
    };
}
