/*
 * Holds a single public constant flag, a boxed Boolean set to true.
 */
package live.stream.audio.voice.chat.cuddle;

public final class FeatureFlags {
    public static final Boolean ENABLED = true;
}
