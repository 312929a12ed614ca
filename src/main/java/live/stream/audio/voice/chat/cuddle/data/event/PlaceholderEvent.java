/*
 * Declares an empty class whose instances carry no data beyond their type.
 */
package live.stream.audio.voice.chat.cuddle.data.event;

public class PlaceholderEvent {
}
