package live.stream.audio.voice.chat.cuddle.engine.iap

import android.util.Pair
import com.android.billingclient.api.Purchase
import io.reactivex.functions.Predicate
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal class PairFilter(private val purchaseInfo: PurchaseInfo) :
    Predicate<Pair<Purchase, Result<*>>> {

    override fun test(it: Pair<Purchase, Result<*>>): Boolean {
        return shouldKeep(it)
    }

    // When the flag is set, only results with a non-zero code pass
    fun shouldKeep(it: Pair<Purchase, Result<*>>): Boolean {
        // With the flag off every pair passes, including code 0; short-circuiting means code is
        // then never read.
        return (!purchaseInfo.isReplenish
                || it.second.code != 0)
    }
}
