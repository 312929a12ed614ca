/*
 * Success callback for the reject request. Code 0 puts the activity back into search mode, shows
 * the matching panel and requests a new match; other codes show msg in a toast.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.randommatch

import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil

internal class RejectResultHandler(
    private val activity: RandomMatchActivity
) : (Result<*>) -> Unit {
    override fun invoke(result: Result<*>) {
        if (result.code == 0) {
            // Set before refreshContainerByStates, which reads it to choose the panel.
            activity.isSearch = true
            activity.refreshContainerByStates()
            activity.randomMatch()
        } else {
            ToastUtil.show(result.msg.toString())
        }
    }
}
