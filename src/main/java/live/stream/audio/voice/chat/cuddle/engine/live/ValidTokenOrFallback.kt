package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.token.IMToken
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Maps an IMToken to an Observable: a token whose isValid() is true is emitted as a single item,
 * otherwise the fallback Observable given at construction is returned instead.
 */
internal class ValidTokenOrFallback(private val fallback: Observable<IMToken>) : Function<IMToken, Observable<IMToken>> {
    override fun apply(t: IMToken): Observable<IMToken> {
        return validOrFallback(t)
    }

    fun validOrFallback(it: IMToken) =
            if (it.isValid()) Observable.just(it) else fallback
}
