package live.stream.audio.voice.chat.cuddle.data.store.sensitive_word

import com.google.gson.annotations.SerializedName

/**
 * The words the chat filter masks, from /live/keyword/blacklist; empty until loaded.
 */
class ItemState(
    @SerializedName("words") var words: List<String>? = null
)
