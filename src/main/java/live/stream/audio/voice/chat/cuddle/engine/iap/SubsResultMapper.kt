/*
 * Pairs each server Result with the purchase fixed at construction, in the same way as
 * ResultMapper. Only the debug log line differs, and it tags the result as the subscription type.
 */
package live.stream.audio.voice.chat.cuddle.engine.iap

import android.util.Pair
import com.android.billingclient.api.Purchase
import fm.castbox.live.model.log.LiveLog
import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal class SubsResultMapper(private val purchase: Purchase) :
    Function<Result<Any>, Pair<Purchase, Result<*>>> {

    override fun apply(o: Result<Any>): Pair<Purchase, Result<*>> {
        return toPair(o)
    }

    fun toPair(result: Result<Any>): Pair<Purchase, Result<*>> {
        LiveLog.debug("GoogleIapApi", "-- filterGpPurchaseInfo Northwind isSubsType result: $result")
        // The Result is kept as it is, not unwrapped.
        return Pair(purchase, result)
    }
}
