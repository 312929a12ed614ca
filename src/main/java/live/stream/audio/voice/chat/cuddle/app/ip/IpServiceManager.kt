/*
 * Prepares fallback IP addresses for three backend hosts, choosing debug or release host names
 * from the injected flag. For each host that is neither marked pingable nor has a saved IP, it
 * first queries IpService for the host's addresses and then pings the server through DataManager.
 * A ping result of "OK" marks the host as pingable, and any other result triggers a second IP
 * query. Each query saves the data of type-1 answers through IpService.IpSolution.saveIp. All work
 * runs on the io scheduler, and errors are only logged.
 */
package live.stream.audio.voice.chat.cuddle.app.ip

import app.log.Logger
import android.content.Context
import android.text.TextUtils
import fm.castbox.net.ip.Answer
import fm.castbox.net.ip.IpService
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import live.stream.audio.voice.chat.cuddle.engine.DataManager

@Singleton
class IpServiceManager @Inject constructor(private val context: Context,
                                           private val dataManager: DataManager,
                                           private val ipService: IpService,
                                           @Named("debug") private val debug: Boolean) {

    fun pingServers() {
        // A debug value of true selects the hosts with the 3 suffix, and false selects the plain
        // ones.
        val everestHost = if (debug) "everest3.app.example" else "everest.app.example"
        val uploadHost = if (debug) "data3.app.example" else "data.app.example"
        val syncHost = if (debug) "sync3.app.example" else "sync.app.example"

        // The whole chain is skipped when canPingServer is true or getIP already returns a value,
        // so a host that has either state recorded causes no network calls.
        if (!IpService.IpSolution.canPingServer(everestHost) && IpService.IpSolution.getIP(everestHost) == null) {
            dataManager.pingDataServer()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap { pingResult ->
                        Logger.v("ping everest server result: %s" + pingResult.result)
                        // TextUtils.equals accepts a null result without throwing, so a null or
                        // any value other than "OK" leads to an IP lookup.
                        if (TextUtils.equals(pingResult.result, "OK")) {
                            IpService.IpSolution.pingServerIsOk(everestHost)
                            // An empty Observable completes without emitting, so a successful ping
                            // adds no answers to the stream.
                            Observable.empty<Answer>()
                        } else {
                            queryIp(everestHost)
                        }
                    }
                    .observeOn(Schedulers.io())
                    .startWith(queryIp(everestHost))
                    .subscribe({ }) { throwable -> Logger.e(throwable) }
        }
        // This block follows the same flow as the block above, using the upload host and
        // pingUploadServer.
        if (!IpService.IpSolution.canPingServer(uploadHost) && IpService.IpSolution.getIP(uploadHost) == null) {
            dataManager.pingUploadServer()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap { pingResult ->
                        Logger.v("ping data server result: %s" + pingResult.result)
                        if (TextUtils.equals(pingResult.result, "OK")) {
                            IpService.IpSolution.pingServerIsOk(uploadHost)
                            Observable.empty<Answer>()
                        } else {
                            queryIp(uploadHost)
                        }
                    }
                    .observeOn(Schedulers.io())
                    .startWith(queryIp(uploadHost))
                    .subscribe({ }) { throwable -> Logger.e(throwable) }
        }
        // This block follows the same flow again, using the sync host and pingSyncServer.
        if (!IpService.IpSolution.canPingServer(syncHost) && IpService.IpSolution.getIP(syncHost) == null) {
            dataManager.pingSyncServer()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap { pingResult ->
                        Logger.v("ping sync server result: %s" + pingResult.result)
                        if (TextUtils.equals(pingResult.result, "OK")) {
                            IpService.IpSolution.pingServerIsOk(syncHost)
                            Observable.empty<Answer>()
                        } else {
                            queryIp(syncHost)
                        }
                    }
                    .observeOn(Schedulers.io())
                    .startWith(queryIp(syncHost))
                    .subscribe({ }) { throwable -> Logger.e(throwable) }
        }
    }

    private fun queryIp(name: String): Observable<Answer> {
        return ipService.ip(name)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter { ip -> ip.answer() != null }
                .flatMap { ip -> Observable.fromIterable(ip.answer()).filter { answer -> answer.type() == 1 }.repeat(1) }
                .doOnNext { answer ->
                    Logger.v("save ip " + name + " data " + answer.data())
                    val data = answer.data()
                    // Answers with null data are logged but not saved.
                    if (data != null) {
                        IpService.IpSolution.saveIp(name, data)
                    }
                }
    }
}
