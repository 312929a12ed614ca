/*
 * Sets one resource id as the placeholder, error and fallback drawable of the given options and
 * returns the resulting options.
 */
package live.stream.audio.voice.chat.cuddle.util.glide;

public class GlideRequestUtils {

    public static com.bumptech.glide.request.BaseRequestOptions<?> applySizeOverrides(com.bumptech.glide.request.BaseRequestOptions<?> options, int size) {
        return options.placeholder(size)
                .error(size)
                .fallback(size);
    }

}
