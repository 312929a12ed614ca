/*
 * Error callback for the reject request that shows the throwable's text in a toast.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.randommatch

import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil

internal class RejectErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        ToastUtil.show(it.toString())
    }
}
