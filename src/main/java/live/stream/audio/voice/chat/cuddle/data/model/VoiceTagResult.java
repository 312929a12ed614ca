package live.stream.audio.voice.chat.cuddle.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The voice tags a user has chosen.
 */
public class VoiceTagResult {
    @SerializedName(value = "voice_tags")
    List<String> voiceTags;

    public List<String> getVoiceTags() {
        return voiceTags;
    }
}
