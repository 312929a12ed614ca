/*
 * Maps a Result wrapping AnonymInfo to its data field as an RxJava Function, passing a null
 * payload through unchanged instead of rejecting it.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.account.AnonymInfo

internal object AnonymInfoExtractor : Function<Result<AnonymInfo>, AnonymInfo?> {
    override fun apply(t: Result<AnonymInfo>): AnonymInfo? = unwrapAnonymInfo(t)

    private fun unwrapAnonymInfo(result: Result<AnonymInfo>): AnonymInfo? =
        result.data
}
