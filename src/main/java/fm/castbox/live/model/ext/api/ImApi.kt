package fm.castbox.live.model.ext.api

import fm.castbox.live.model.data.token.IMToken
import io.reactivex.Observable

/**
 * What the IM engine needs from the app: its IM domain and the IM login token.
 */
interface ImApi {

    fun getDomain(): String

    /** The IM token of the signed-in user; forceApi skips the cached one. */
    fun fetchToken(forceApi: Boolean): Observable<IMToken>
}
