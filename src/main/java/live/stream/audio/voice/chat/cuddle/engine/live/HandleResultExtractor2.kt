/*
 * Maps a Result<HandleResult> to its HandleResult payload for an RxJava mapping step; when the
 * Result carries no data, null is returned as is.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.utils.HandleResult
import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object HandleResultExtractor2 : Function<Result<HandleResult>, HandleResult?> {
    override fun apply(t: Result<HandleResult>): HandleResult? {
        return unwrapHandleResult(t)
    }

    fun unwrapHandleResult(it: Result<HandleResult>) = it.data
}
