package live.stream.audio.voice.chat.cuddle.util.glide;

public class GlideRequestUtils {

    /**
     * The same size value goes to all three calls. options must be non-null.
     */
    public static com.bumptech.glide.request.a_2<?> applySizeOverrides(com.bumptech.glide.request.a_2<?> options, int size) {
        return options.a(size)
                .c(size)
                .b(size);
    }

}
