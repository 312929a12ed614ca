package live.stream.audio.voice.chat.cuddle.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * An uploaded file: where it can now be read.
 */
public class UploadFile {
    /** The res_type values the upload takes. */
    public static final class TYPE {
        public static final String IMAGE = "image";
        public static final String AUDIO = "audio";
        public static final String VIDEO = "video";
    }

    @SerializedName(value = "url")
    String url;

    public String getUrl() {
        return url;
    }
}
