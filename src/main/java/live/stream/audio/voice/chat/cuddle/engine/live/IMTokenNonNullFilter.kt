/*
 * Predicate that keeps a Result<IMToken> only when it carries a token, dropping Results whose data
 * is null.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.token.IMToken
import io.reactivex.functions.Predicate
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object IMTokenNonNullFilter : Predicate<Result<IMToken>> {
    override fun test(t: Result<IMToken>): Boolean {
        return hasToken(t)
    }

    fun hasToken(it: Result<IMToken>) = it.data != null
}
