/*
 * Turns a Result<HandleResult> into its payload's boolean result flag, asserting data non-null
 * with !!, so this step belongs after a non-null filter.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.utils.HandleResult
import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object HandleResultStatusUnwrapper : Function<Result<HandleResult>, Boolean> {
    override fun apply(t: Result<HandleResult>): Boolean {
        return unwrapHandleStatusFlag(t)
    }

    fun unwrapHandleStatusFlag(it: Result<HandleResult>) = it.data!!.result
}
