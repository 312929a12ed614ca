package live.stream.audio.voice.chat.cuddle.flutter.method

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/**
 * One Flutter method channel of the app: its name, how it is set up on the engine's messenger and
 * how the platform calls into Dart on it.
 */
interface MethodChannelRegister {
    val channelName: String

    /** Builds the channel on the messenger; the default sets no handler (a platform-to-Dart channel). */
    fun register(messenger: BinaryMessenger): MethodChannel {
        return MethodChannel(messenger, channelName)
    }

    /** A platform-to-Dart call; channels that only receive calls from Dart ignore it. */
    fun invoke(channel: MethodChannel, method: String, arguments: Any?) {
    }
}
