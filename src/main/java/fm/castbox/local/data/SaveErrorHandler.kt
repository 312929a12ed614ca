/*
 * Rx error consumer for failed preference saves: prints the stack trace, then logs it at debug
 * level.
 */
package fm.castbox.local.data

import android.util.Log
import io.reactivex.functions.Consumer

object SaveErrorHandler : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        Log.d("Preference", "====> jdoe saveNewValue error!", throwable)
    }
}
