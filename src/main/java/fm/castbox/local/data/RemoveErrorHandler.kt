/*
 * Rx error consumer that logs the throwable through Timber at error level.
 */
package fm.castbox.local.data

import timber.log.Timber
import io.reactivex.functions.Consumer

object RemoveErrorHandler : Consumer<Throwable> {

    override fun accept(err: Throwable) {
        Timber.e(err, "removeValue error!")
    }
}
