/*
 * Unwraps the IMToken from a Result as an RxJava Function with a non-null return type, so a null
 * payload throws at the non-null assertion.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.token.IMToken
import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object ImTokenExtractor : Function<Result<IMToken>, IMToken> {
    override fun apply(t: Result<IMToken>): IMToken = unwrapToken(t)

    private fun unwrapToken(result: Result<IMToken>): IMToken = result.data!!
}
