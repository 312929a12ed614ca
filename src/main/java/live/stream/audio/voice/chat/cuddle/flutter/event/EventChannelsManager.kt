package live.stream.audio.voice.chat.cuddle.flutter.event

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

/**
 * Sets up the app's event channels on a Flutter engine, in list order.
 */
class EventChannelsManager(private val registers: List<EventChannelRegister>) {

    fun register(messenger: BinaryMessenger): List<EventChannel> {
        return registers.map { it.register(messenger) }
    }
}
