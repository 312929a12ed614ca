/*
 * Maps a server Result into a pair with the purchase given at construction, after logging the
 * result. This is the Pair<Purchase, Result> shape that PairFilter tests.
 */
package live.stream.audio.voice.chat.cuddle.engine.iap

import android.util.Pair
import com.android.billingclient.api.Purchase
import fm.castbox.live.model.log.LiveLog
import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal class ResultMapper(private val purchase: Purchase) :
    Function<Result<Any>, Pair<Purchase, Result<*>>> {

    override fun apply(o: Result<Any>): Pair<Purchase, Result<*>> {
        return toPair(o)
    }

    fun toPair(result: Result<Any>): Pair<Purchase, Result<*>> {
        LiveLog.debug("GoogleIapApi", "-- filterGpPurchaseInfo Northwind result: $result")
        // Every pair from one mapper holds the same purchase.
        return Pair(purchase, result)
    }
}
