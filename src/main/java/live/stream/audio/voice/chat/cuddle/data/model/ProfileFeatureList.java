/*
 * Gson reads the features key into pid and category pairs, with each Feature's fields public for
 * direct reads; the list stays null when the key is absent.
 */
package live.stream.audio.voice.chat.cuddle.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The features (badges, frames) shown on a user's profile.
 */
public class ProfileFeatureList {
    @SerializedName(value = "features")
    List<Feature> features;

    public List<Feature> getFeatures() {
        return features;
    }

    public static class Feature {
        @SerializedName(value = "pid")
        public int pid;
        @SerializedName(value = "category")
        public int category;
    }
}
