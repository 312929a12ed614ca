package live.stream.audio.voice.chat.cuddle.flutter.method

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/**
 * Sets up the app's method channels on a Flutter engine, in list order, and keeps the channels so
 * the platform can call into Dart through them by channel name.
 */
class MethodChannelsManager(private val registers: List<MethodChannelRegister>) {
    private val channels = HashMap<String, MethodChannel>()

    fun register(messenger: BinaryMessenger) {
        for (register in registers) {
            channels[register.channelName] = register.register(messenger)
        }
    }

    fun invoke(channelName: String, method: String, arguments: Any?) {
        val channel = channels[channelName] ?: return
        registers.firstOrNull { it.channelName == channelName }?.invoke(channel, method, arguments)
    }
}
