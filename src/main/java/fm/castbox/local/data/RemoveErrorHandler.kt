package fm.castbox.local.data

import a.a.a_2
import io.reactivex.functions.Consumer

object RemoveErrorHandler : Consumer<Throwable> {

    /**
     * Handles errors from the asynchronous removal so they don't reach RxJava's global error
     * handler.
     */
    override fun accept(err: Throwable) {
        a_2.a(err, "removeValue error!")
    }
}
