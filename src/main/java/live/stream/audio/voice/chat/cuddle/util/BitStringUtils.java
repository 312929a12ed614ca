/*
 * Encodes two flags as one digit, first as bit 0 and second as bit 1: true,true gives "3".
 */
package live.stream.audio.voice.chat.cuddle.util;

public final class BitStringUtils
{
    public static String toBitString(boolean first, boolean second){
        return String.valueOf((first ? 1 : 0) | (second ? 1 : 0) << 1);
    }
}
