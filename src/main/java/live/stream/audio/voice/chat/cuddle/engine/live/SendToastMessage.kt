/*
 * Wraps a toast string in a ToastContent and sends it through the wrapper's sendMessage each time
 * it is invoked.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.event.im.message.content.network.ToastContent

internal class SendToastMessage(private val toast: String) : (LiveEngineWrapper) -> Unit {

    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.sendMessage(ToastContent(toast))
    }
}
