/*
 * Chooses between a fetched RtcToken and a fallback source. A token that passes
 * isValid(checkValidity) is re-emitted as a one-item Observable, and any other token is replaced
 * by the fallback Observable supplied at construction.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.token.RtcToken
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class RtcTokenFallbackMapper(
    private val checkValidity: Boolean,
    private val fallback: Observable<RtcToken>,
) : Function<RtcToken, Observable<RtcToken>> {
    override fun apply(token: RtcToken): Observable<RtcToken> = validateToken(token)

    private fun validateToken(token: RtcToken): Observable<RtcToken> =
        if (token.isValid(checkValidity)) Observable.just(token) else fallback
}
