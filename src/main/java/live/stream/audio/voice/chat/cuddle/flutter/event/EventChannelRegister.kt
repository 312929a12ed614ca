package live.stream.audio.voice.chat.cuddle.flutter.event

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

/**
 * One Flutter event channel of the app. While Dart listens, the sink it opened is kept in
 * [eventSink]; subclasses add what a listen or a cancel starts and stops.
 */
open class EventChannelRegister(val channelName: String) : EventChannel.StreamHandler {
    var eventSink: EventChannel.EventSink? = null
        private set

    fun register(messenger: BinaryMessenger): EventChannel {
        return EventChannel(messenger, channelName).also { it.setStreamHandler(this) }
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }
}
