/*
 * Trims surrounding whitespace and passes null through unchanged.
 */
package live.stream.audio.voice.chat.cuddle.util;

public class StringUtils {
    public static String trimOrNull(String str) {
        return str == null ? null : str.trim();
    }
}
