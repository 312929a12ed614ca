/*
 * Creator builds a Retrofit client whose ip call GETs json relative to the base URL and emits a
 * Location.
 */
package fm.castbox.net.ip

import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.http.GET

interface LocationApi {

    object Creator {
        fun newInstance(retrofit: Retrofit): LocationApi = retrofit.create(LocationApi::class.java)
    }

    @GET("json")
    fun ip(): Observable<Location>
}
