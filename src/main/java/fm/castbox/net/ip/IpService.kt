/*
 * Resolves a host name through a Retrofit GET to resolve and keeps a thread-safe cache keyed by
 * name beside it. Each cache slot holds either an address or the ping marker, so saveIp and
 * pingServerIsOk overwrite each other.
 */
package fm.castbox.net.ip

import android.text.TextUtils
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.concurrent.ConcurrentHashMap

interface IpService {

    object Creator {
        fun newInstance(retrofit: Retrofit): IpService =
                retrofit.create(IpService::class.java)
    }

    @GET("resolve")
    fun ip(@Query("name") name: String): Observable<Ip>

    object IpSolution {

        // Holds either a resolved IP or the marker "ok" once the server answered a ping
        val ipMap = ConcurrentHashMap<String, String>()

        fun canPingServer(name: String): Boolean = TextUtils.equals(ipMap[name], "ok")

        fun getIP(name: String): String? {
            val value = ipMap[name]
            // Filters out the marker, so callers get null rather than "ok"; unknown names also
            // give null.
            return if (TextUtils.equals(value, "ok")) {
                null
            } else value

        }

        fun saveIp(name: String, ip: String) {
            ipMap[name] = ip
        }

        fun pingServerIsOk(name: String) {
            ipMap[name] = "ok"
        }

    }

}
