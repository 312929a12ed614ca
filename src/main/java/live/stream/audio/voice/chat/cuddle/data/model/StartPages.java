/*
 * Gson reads the pages key into StartPage entries, each an image, the uri it opens and a start_ms
 * to end_ms window.
 */
package live.stream.audio.voice.chat.cuddle.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages shown at start (splash and promotion pages); empty until loaded.
 */
public class StartPages {
    /**
     * Starts empty, so getPages gives an empty list rather than null when the answer lacks a pages
     * key.
     */
    @SerializedName(value = "pages")
    List<StartPage> pages = new ArrayList<>();

    public List<StartPage> getPages() {
        return pages;
    }

    public static class StartPage {
        @SerializedName(value = "image_url")
        public String imageUrl;
        @SerializedName(value = "uri")
        public String uri;
        @SerializedName(value = "start_ms")
        public long startMs;
        @SerializedName(value = "end_ms")
        public long endMs;
    }
}
